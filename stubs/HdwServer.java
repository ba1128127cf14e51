/*
 * Stand-in for the Handicapper's Data Warehouse (HDW) download service, a subscription
 * server that can't be had here. It serves the requests FastCapper makes, over HTTPS,
 * from a folder on this machine (run from the project's root):
 *
 *   java stubs/HdwServer.java PORT USER:PASSWORD FOLDER
 *
 * then set indexIP=localhost\:PORT in fastcapper.jpf and the same username and password
 * in Extras > Settings. Every request needs "Authorization: Basic <base64 USER:PASSWORD>".
 * Its certificate, for localhost, is in stubs/localhost.p12 (password hdwstand); FastCapper
 * trusts it when started with -Djavax.net.ssl.trustStore=stubs/localhost.p12
 * -Djavax.net.ssl.trustStorePassword=hdwstand.
 *   /_retrieve/cpcindex.asp    the index: yyyyMMdd, then a TRK+status chunk per race day,
 *                              built from FOLDER's race-file zips <TRK><MMDD>a.zip; status
 *                              'B' where <TRK><MMDD>c.zip (charts) is there too, else 'C'
 *   /_Retrieve/CPC-Stakes.asp  FOLDER/stakes.txt
 *   /<dir>/<name>.zip          FOLDER/<name>.zip as it is, 404 when there is none
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HdwServer
{
	public static void main(String[] args) throws Exception
	{
		String credential = "Basic " + Base64.getEncoder().encodeToString(args[1].getBytes());
		File folder = new File(args[2]);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/localhost.p12")) { keys.load(in, "hdwstand".toCharArray()); }
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "hdwstand".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			try
			{
				if (!credential.equals(exchange.getRequestHeaders().getFirst("Authorization")))
					answer(exchange, 401, "Unauthorized".getBytes());
				else
					serve(exchange, folder);
			}
			catch (Exception e)
			{
				answer(exchange, 500, e.toString().getBytes());
			}
		});
		server.start();
		System.out.println("HDW stand-in serving " + folder.getAbsolutePath() + " on port " + args[0]);
	}

	static void serve(HttpExchange exchange, File folder) throws Exception
	{
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		File file = new File(folder, name);
		if (path.equalsIgnoreCase("/_retrieve/cpcindex.asp"))
			answer(exchange, 200, index(folder).getBytes());
		else if (path.equalsIgnoreCase("/_retrieve/CPC-Stakes.asp"))
			answer(exchange, 200, Files.readAllBytes(new File(folder, "stakes.txt").toPath()));
		else if (name.toLowerCase().endsWith(".zip") && file.isFile())
			answer(exchange, 200, Files.readAllBytes(file.toPath()));
		else
			answer(exchange, 404, "Not Found".getBytes());
	}

	/** One line per date: yyyyMMdd, then the track padded to 3 and 'B' or 'C' for each race day. */
	static String index(File folder) throws Exception
	{
		Map<String, StringBuilder> days = new TreeMap<>();
		SimpleDateFormat in = new SimpleDateFormat("MM/dd/yy"), out = new SimpleDateFormat("yyyyMMdd");
		File[] zips = folder.listFiles();
		java.util.Arrays.sort(zips);
		for (File zip : zips)
		{
			String name = zip.getName();
			if (!name.matches("[A-Za-z]{2,3}\\d{4}a\\.zip")) continue;
			try (ZipFile zf = new ZipFile(zip))
			{
				ZipEntry race = zf.entries().nextElement();
				byte[] header;
				try (InputStream is = zf.getInputStream(race)) { header = is.readNBytes(11); }
				String track = new String(header, 0, 3).replace('\0', ' ').trim();
				String date = out.format(in.parse(new String(header, 3, 8)));
				char status = new File(folder, name.replace("a.zip", "c.zip")).isFile() ? 'B' : 'C';
				days.computeIfAbsent(date, d -> new StringBuilder(d)).append(String.format("%-3s%c", track, status));
			}
		}
		StringBuilder index = new StringBuilder();
		for (StringBuilder day : days.values()) index.append(day).append("\r\n");
		return index.toString();
	}

	static void answer(HttpExchange exchange, int code, byte[] body) throws java.io.IOException
	{
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream os = exchange.getResponseBody()) { os.write(body); }
	}
}
