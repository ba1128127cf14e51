/*
 * Runs the program's index, stakes, selector, download and unzip code over HTTP against a local
 * server started from stubs/HdwServer.java. Once per class, a temporary folder is filled with
 * zipped race files for three race days, a chart archive for one of them and a stakes list. The
 * server is launched on a free port with that folder and a user:password pair, and each test then
 * gets a fresh data folder and library pointed at it.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the program's HDW parts against the stand-in in stubs/, started as the README says. */
public class HdwServiceTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static Process server;
	static int port;
	RaceLibrary RL;
	File data;

	@BeforeClass public static void startStandIn() throws Exception
	{
		File folder = tmp.newFolder("hdw");
		RaceFileWriter.zip(new File(folder, "AQU0616a.zip"), RaceFileWriter.field("AQU", "06/16/03", 1, "CLM"),
			RaceFileWriter.field("AQU", "06/16/03", 2, "CLM"));
		RaceFileWriter.zip(new File(folder, "SAR0616a.zip"), RaceFileWriter.field("SAR", "06/16/03", 1, "CLM"));
		ZipOutputStream chart = new ZipOutputStream(new FileOutputStream(new File(folder, "SAR0616c.zip")));
		chart.putNextEntry(new ZipEntry("SAR0616.CHT"));
		chart.write("Chart of the first race".getBytes());
		chart.close();
		RaceFileWriter.zip(new File(folder, "BEL0617a.zip"), RaceFileWriter.field("BEL", "06/17/03", 5, "CLM"));
		Files.write(new File(folder, "stakes.txt").toPath(), ("20030621\tBEL\t8\t1\t-\t8.0\tD\tBelmont Mile\n"
			+ "20030628\tSAR\t9\t2\tA\t9.0\tT\tSaratoga Turf Cup\n").getBytes());
		// Port 0 lets the system pick a free port. The socket is closed so the server process can
		// bind the same number.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Launches the server's source file with this JVM's own java executable and logs its
		// output to server.log in the temporary folder.
		server = new ProcessBuilder(java, "stubs/HdwServer.java", "" + port, "fan:secret1", folder.getPath())
			.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "server.log")).start();
		// Polls for a connection every 100 ms and rethrows after about 300 failures, roughly 30
		// seconds, so tests start only once the server is listening.
		for (int tries = 0; ; tries++)
		{
			try { new Socket("localhost", port).close(); break; }
			catch (Exception e) { if (tries > 300) throw e; Thread.sleep(100); }
		}
	}

	@AfterClass public static void stopStandIn()
	{
		server.destroy();
	}

	@Before public void connect() throws Exception
	{
		data = tmp.newFolder();
		RL = ProgramFixture.start(data);
		// These assignments must follow ProgramFixture.start, which sets the index address and
		// password to its own values.
		Settings.indexIP = "localhost:" + port;
		Settings.HDWPassword = Base64Encoder.encode("fan:secret1");
	}

	@Test public void indexListsEveryRaceDayTheLastOneIncluded()
	{
		HDWIndex index = new HDWIndex();
		assertTrue(index.loadIndex());
		// The three race days are AQU and SAR on 06/16 and BEL on 06/17, and they must be listed
		// in that order.
		assertEquals(3, index.dailyRaceFiles.size());
		String listed = "";
		for (Object o : index.dailyRaceFiles)
		{
			HDWIndexElement e = (HDWIndexElement) o;
			listed += e.date + " " + e.trackCode + " " + e.status + ";";
		}
		assertEquals("20030616 AQU C;20030616 SAR B;20030617 BEL C;", listed);
	}

	@Test public void wrongPasswordFailsTheIndex()
	{
		Settings.HDWPassword = Base64Encoder.encode("fan:wrong");
		HDWIndex index = new HDWIndex();
		assertFalse(index.loadIndex());
		// A rejected credential must show up as the server's 401 status inside the error message.
		assertTrue(index.getErrorMessage(), index.getErrorMessage().contains("401"));
	}

	@Test public void stakesPanelFillsItsTable()
	{
		StakesPanel stakes = new StakesPanel();
		assertEquals(2, stakes.theData.size());
		assertNotNull(stakes.myScroller);
	}

	@Test public void tickedRaceFilesAreDownloadedIntoTheLibrary() throws Exception
	{
		HDWIndex index = new HDWIndex();
		assertTrue(index.loadIndex());
		RaceFileSelectorByDate byDate = new RaceFileSelectorByDate(index.dailyRaceFiles);
		byDate.allList.setSelectedIndex(1); // Select All > Race Files, on the latest date
		byDate.dateList.setSelectedIndex(1);
		byDate.allList.setSelectedIndex(1); // and on the day before
		// doDownloads hands over the library before start runs the download thread. The thread is
		// a daemon so an unfinished one cannot keep the JVM alive.
		index.doDownloads(RL);
		index.setDaemon(true);
		index.start();
		// Waits up to 30 seconds for myRL to be cleared and for AQU race 2 to appear in the
		// library.
		for (int tries = 0; tries < 300 && (index.myRL != null || ProgramFixture.find(RL, "AQU", 2) == null); tries++)
			Thread.sleep(100);
		assertNotNull(ProgramFixture.find(RL, "AQU", 1));
		assertNotNull(ProgramFixture.find(RL, "AQU", 2));
		assertNotNull(ProgramFixture.find(RL, "SAR", 1));
		assertNotNull(ProgramFixture.find(RL, "BEL", 5));
		assertTrue(new File(data, "0616A01.AQU").isFile());
		assertFalse(index.hasErrors());
	}

	@Test public void selectorsTakeAnEmptyIndexAndLeaveUnavailableChartsOut()
	{
		// Empty index vectors must construct without throwing.
		new RaceFileSelectorByDate(new Vector());
		new RaceFileSelectorByTrack(new Vector());
		HDWIndex index = new HDWIndex();
		assertTrue(index.loadIndex());
		RaceFileSelectorByTrack byTrack = new RaceFileSelectorByTrack(index.dailyRaceFiles);
		byTrack.allList.setSelectedIndex(4); // Select All > Charts, for AQU
		byTrack.trackList.setSelectedIndex(2);
		byTrack.allList.setSelectedIndex(4); // and for SAR
		for (Object o : index.dailyRaceFiles)
		{
			HDWIndexElement e = (HDWIndexElement) o;
			assertEquals(e.trackCode, e.trackCode.equals("SAR"), e.wantCharts); // only SAR's race day has charts
		}
	}

	@Test public void archiveWithAFolderIsExtractedWhole() throws Exception
	{
		File zip = new File(tmp.getRoot(), "folder.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entry name holds a folder, and extraction must recreate 0617 under the data folder.
		out.putNextEntry(new ZipEntry("0617/0617A05.BEL"));
		out.write(RaceFileWriter.field("BEL", "06/17/03", 5, "CLM").bytes());
		out.close();
		assertTrue(ZIP.extractFiles(zip, data));
		assertTrue(new File(data, "0617/0617A05.BEL").isFile());
	}
}
