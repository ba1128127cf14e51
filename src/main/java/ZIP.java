/*
 * Unpacks the entries of a zip archive into a target directory, returning false after logging if
 * any exception occurs and true otherwise. Each entry is logged and then copied through an 8 KB
 * buffer.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZIP
{

	public static boolean extractFiles(File zipSource, File targetDirectory)
	{
		try
		{
			ZipFile ZF = new ZipFile(zipSource);
			int howMany = ZF.size();
			if (howMany > 0)
			{
				Enumeration e = ZF.entries();

				while (e.hasMoreElements())
				{
					ZipEntry ZE = (ZipEntry) e.nextElement();
					if (ZE != null)
					{
						String fn = ZE.getName();
						LOG.append(new StringBuffer().append("Extracting ").append(fn).toString());
						int zSize = (int) ZE.getSize();
						// Entries whose size is zero or unknown (getSize gives -1) are skipped,
						// which includes directory entries; folders are created through mkdirs for
						// the files inside them.
						if (zSize > 0)
						{
							File outF = new File(targetDirectory, fn);
							// skip entries whose names would place them outside the target directory
							File baseDir = (targetDirectory != null ? targetDirectory : new File("")).getCanonicalFile();
							if (!outF.getCanonicalFile().toPath().startsWith(baseDir.toPath()))
							{
								LOG.append(new StringBuffer().append("Skipping ").append(fn).toString());
								continue;
							}
							if (outF.exists()) outF.delete();
							outF.getParentFile().mkdirs();
							byte[] theBuffer = new byte[8192];
							InputStream in = ZF.getInputStream(ZE);
							FileOutputStream out = new FileOutputStream(outF);
							int numRead = 0;

							while ((numRead = in.read(theBuffer)) > 0)
							{
								out.write(theBuffer, 0, numRead);
							}
							in.close();
							out.close();
						}
					}
				}
			}
			ZF.close();
		} catch (Exception e)
		{
			LOG.append(new StringBuffer().append("digestZipFile caught Exception").append(e.toString()).toString());
			return false;
		}
		return true;
	}
}
