/*
 * Keeps program preferences in static fields shared by every instance, read from and written to a
 * properties file in the working directory. The first constructor call loads the file, and later
 * calls do nothing once a load has succeeded; a failed load installs defaults and is retried on
 * the next construction. save writes the current static values back, stamping version 1.3.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class Settings
{
public static boolean isLoaded = false;
public static boolean isDirty = false;

public static String version;
public static String dataDirectory;
public static boolean useBeyer;
public static boolean viewByDate;
public static String errorMessage;
public static String HDWPassword;
public static String indexIP;

static Properties props;

final static String propFileName = "./fastcapper.jpf";

public static String makeTF(boolean b)
{
if (b) return "true";
else return "false";
}
public static boolean getTF(String s)
{
// Only the exact, case-sensitive "true" yields true; a null argument throws, which inside the
// constructor's try sends loading to the defaults branch.
return (s.compareTo("true") == 0);
}

public boolean save()
{
Properties props = new Properties();
props.setProperty("version","1.3");
props.setProperty("dataDirectory",dataDirectory);
props.setProperty("useBeyer",makeTF(useBeyer));
props.setProperty("viewByDate",makeTF(viewByDate));
props.setProperty("HDWPassword",HDWPassword);
props.setProperty("indexIP",indexIP);

try
	{
	FileOutputStream out = new FileOutputStream(propFileName);
	props.store(out,"FastCapper properties file.");
	out.close();
	return true;
	}
catch(Exception E)
	{
	LOG.append("Unable to save settings because:" + E.toString());

	}
return false;

}

public Settings()
{
if (isLoaded == false)
	{
	LOG.append("Loading preferences");
	try
		{
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(propFileName);
		props.load(in);
		in.close();
		isLoaded = true;
		version = props.getProperty("version");		
		dataDirectory = props.getProperty("dataDirectory");
		useBeyer = getTF(props.getProperty("useBeyer"));
		viewByDate = getTF(props.getProperty("viewByDate"));
		HDWPassword = props.getProperty("HDWPassword");
		indexIP = props.getProperty("indexIP");

		// A file with no version key gets default HDWPassword and indexIP values and is saved
		// again, so the next load finds version 1.3.
		if (version == null)
			{
			LOG.append("Updating preference file.");
			// List any values or settings that the
			// new version might miss here
			HDWPassword = "none";
			indexIP = "index-server.example";
			if (save()) LOG.append("Update successful.");
			else LOG.append("Update failed!");
			}
		}
	catch(Exception E)
		{
		isLoaded = false;
		dataDirectory = "";
		useBeyer = false;
		viewByDate = true;
		indexIP = "index-server.example";
		HDWPassword = "none";
		LOG.append("Couldn't load settings because: " + E.toString());
		}
	}
}

}
