/*
 * Loads the par library from ./pars and the track library from ./TRACKS.DAT once for the class. It
 * then checks three things: every listed track yields pars for a dirt sprint and a turf route, a
 * class between two listed ones gets an estimated par that falls between them, and a par file
 * listing a single class yields nothing for another class. Both paths are relative, so the tests
 * must run from the directory that holds those files.
 */
import static org.junit.Assert.*;

import com.ixronix.CallTime;
import com.ixronix.ParLibrary;
import com.ixronix.TrackLibrary;

import com.ixronix.ParHolder;
import com.ixronix.TrackPars;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped TRACKS.DAT and pars/, read as FastCapper reads them at start. */
public class DataFilesTest
{
	static ParLibrary PL;

	@BeforeClass public static void load()
	{
		PL = new ParLibrary(new File("./pars"));
		// The TrackLibrary instance is discarded. The tests reach what it loaded through the
		// static size and get methods.
		new TrackLibrary(new File("./TRACKS.DAT"));
		assertTrue(PL.errorMessage, PL.isValid);
	}

	static void assertPar(CallTime par, int source)
	{
		assertEquals(source, par.callSource);
		assertTrue(par.firstTime > 20 && par.firstTime < par.secondTime && par.secondTime < par.finalTime);
	}

	@Test public void everyTrackHasSprintAndRoutePars()
	{
		assertTrue(TrackLibrary.size() >= 3);
		for (int x = 0; x < TrackLibrary.size(); x++)
		{
			String code = TrackLibrary.get(x).trackCode;
			assertNotNull(code, PL.getTrackPars(code));
			assertPar(PL.getPar(code, 'D', 6f, ' ', 42), CallTime.PARTABLE);
			assertPar(PL.getPar(code, 'T', 8.5f, ' ', 6), CallTime.PARTABLE);
		}
		assertEquals("Saratoga", TrackLibrary.get("SAR").trackName);
	}

	@Test public void classBetweenListedOnesIsEstimated()
	{
		CallTime c25 = PL.getPar("AQU", 'D', 7f, ' ', 25);
		// Class 33 lies between the 25 and 42 asked for around it. Its par therefore comes from
		// REGRESSION, and its final time must fall between theirs.
		CallTime c15 = PL.getPar("AQU", 'D', 7f, ' ', 33);
		CallTime c10 = PL.getPar("AQU", 'D', 7f, ' ', 42);
		assertPar(c15, CallTime.REGRESSION);
		assertTrue(c25.finalTime < c15.finalTime && c15.finalTime < c10.finalTime);
	}

	@Test public void oneListedClassGivesNoEstimateForAnother() throws Exception
	{
		File par = File.createTempFile("TST", ".PAR");
		par.deleteOnExit();
		Files.write(par.toPath(), ("track\tsurface\tdistance\tabout\tclass\tfirst\tsecond\tfinal\n"
			+ "TST\tD\t7.0\t \t42\t22.8\t46.2\t84.0\n" + "TST\tD\t7.0\tA\t42\t22.9\t46.3\t84.2\n").getBytes());
		assertNull(new TrackPars(par).get(new ParHolder("TST", 'D', 7f, ' ', 25)));
	}
}
