import static org.junit.Assert.*;

import com.ixronix.CallTime;
import com.ixronix.ParLibrary;
import com.ixronix.TrackLibrary;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped TRACKS.DAT and pars/, read as FastCapper reads them at start. */
public class DataFilesTest
{
	static ParLibrary PL;

	@BeforeClass public static void load()
	{
		PL = new ParLibrary(new File("./pars"));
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
		CallTime c15 = PL.getPar("AQU", 'D', 7f, ' ', 33);
		CallTime c10 = PL.getPar("AQU", 'D', 7f, ' ', 42);
		assertPar(c15, CallTime.REGRESSION);
		assertTrue(c25.finalTime < c15.finalTime && c15.finalTime < c10.finalTime);
	}
}
