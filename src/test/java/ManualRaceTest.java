/*
 * Saves a hand-entered three-horse race through the race library, then reopens it from disk and
 * rates it, once plainly and once with a scratch made in the changes panel. Each test gets a fresh
 * data folder. compute runs the steps both tests rely on: refresh, find, load as a manual race,
 * build RaceData, prePass and ResultPanel.
 */
import static org.junit.Assert.*;

import com.ixronix.EntryData;
import com.ixronix.FCManualEntry;
import com.ixronix.FCManualRace;
import com.ixronix.FileNameFactory;
import com.ixronix.Race;
import com.ixronix.RaceData;

import javax.swing.JCheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManualRaceTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	RaceLibrary RL;
	FCManualRace race;

	@Before public void saveRace() throws Exception
	{
		RL = ProgramFixture.start(tmp.newFolder("FCDATA"));
		race = new FCManualRace();
		race.trackCode = "AQU";
		race.date = "06/16/03";
		race.raceNumber = 4;
		race.distance = 6f;
		race.condition = 1;
		race.classCode = 42;
		race.sizeOfField = 3;
		String[] names = { "Manual One", "Manual Two", "Manual Three" };
		for (int x = 0; x < 3; x++)
		{
			FCManualEntry e = new FCManualEntry();
			e.horseName = names[x];
			e.postPosition = x + 1;
			// Pace types are 1, 2 and 4, one bit per horse. Calls, beaten lengths and speed
			// ratings all get worse as x grows.
			e.paceType = 1 << x;
			e.track = "SAR";
			e.date = "05/20/03";
			e.surface = 'D';
			e.trackCondition = 1;
			e.distance = 6f;
			e.classCode = 42;
			e.firstCall = 22.2f + 0.3f * x;
			e.secondCall = 45.6f + 0.3f * x;
			e.finalCall = 70.8f + 0.4f * x;
			e.firstCallBL = e.secondCallBL = e.finalCallBL = x;
			e.speedRating = 80 - x;
			e.trackVariant = 16;
			race.entries.addElement(e);
		}
		assertTrue(RL.save(race));
	}

	/** Reopens the saved race from the library and computes it as FastCapper.handleCompute does. */
	RaceData compute()
	{
		// The refresh is needed so the library lists the file that saveRace wrote.
		RL.refresh();
		RaceHolder h = ProgramFixture.find(RL, "AQU", 4);
		assertEquals(FileNameFactory.RF_MANUAL, h.type);
		assertEquals("06/16/03", h.date);
		Race r = new Race(RL.loadManual(h));
		RaceData rd = new RaceData(r);
		assertTrue(Print.raceOverview(r, rd).getStrings()[0].contains("manual entries"));
		Calculate.prePass(rd);
		new ResultPanel(r, rd);
		return rd;
	}

	@Test public void savedManualRaceIsListedAndRated()
	{
		RaceData rd = compute();
		assertEquals(3, rd.entries.size());
		for (int x = 0; x < 3; x++)
			assertTrue(((EntryData) rd.entries.elementAt(x)).rating[EntryData.PR] >= 60);
	}

	@Test public void scratchFromChangesIsLeftOutOfTheRatings()
	{
		// The panel is built on the in-memory manual race. Its save writes the scratch that
		// compute then reads back from disk.
		ChangePanel changes = new ChangePanel(race);
		((JCheckBox) changes.myEntries.elementAt(1)).setSelected(true);
		assertTrue(changes.save(RL));
		RaceData rd = compute();
		EntryData scratched = (EntryData) rd.ppEntries.elementAt(1);
		assertTrue(scratched.isScratched);
		assertEquals(0f, scratched.rating[EntryData.PR], 0f);
		assertTrue(((EntryData) rd.ppEntries.elementAt(0)).rating[EntryData.PR] >= 60);
		assertTrue(((EntryData) rd.ppEntries.elementAt(2)).rating[EntryData.PR] >= 60);
	}
}
