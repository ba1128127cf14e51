/*
 * Sets the program's static settings for a test data directory and loads the shared par and track
 * libraries from paths relative to the working directory. It returns a new race library, and find
 * picks a race out of it.
 */
import com.ixronix.ParLibrary;
import com.ixronix.TrackLibrary;

import java.io.File;

/** Test helper: joins the program's parts as the FastCapper constructor does, over a given data directory. */
public class ProgramFixture
{
	static RaceLibrary start(File dataDirectory)
	{
		new LOG();
		new ErrorLog();
		Settings.isLoaded = true;
		Settings.dataDirectory = dataDirectory.getAbsolutePath();
		Settings.viewByDate = true;
		Settings.useBeyer = false;
		Settings.HDWPassword = "none";
		Settings.indexIP = "localhost";
		new ParLibrary(new File("./pars"));
		new TrackLibrary(new File("./TRACKS.DAT"));
		return new RaceLibrary();
	}

	static RaceHolder find(RaceLibrary RL, String track, int race)
	{
		for (int x = 0; x < RL.theRaces.size(); x++)
		{
			RaceHolder h = (RaceHolder) RL.theRaces.elementAt(x);
			// Returns the first valid holder matching track and race number, or null when none
			// does.
			if (h.isValid && h.trackCode.equals(track) && h.raceNumber == race) return h;
		}
		return null;
	}
}
