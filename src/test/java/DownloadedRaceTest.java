/*
 * Exercises race loading, saving, rating and printing over generated race files. Before each test,
 * a temporary data folder gets one loose AQU race and a zip holding two BEL races, and the fixture
 * opens a race library over it. Tests then do one of four things: load races through the library;
 * edit the in-memory RaceData, save it and reopen it; build a ResultPanel, whose constructor does
 * the rating and pricing; or decode hand-altered byte records directly. Others check date and
 * currency formatting and render print pages into an image to find stray ink.
 */
import static org.junit.Assert.*;

import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.HDW;
import com.ixronix.JulianDate;
import com.ixronix.PaceData;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.Text;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadedRaceTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	RaceLibrary RL;

	@Before public void library() throws Exception
	{
		File data = tmp.newFolder("FCDATA");
		// The race 2 and 3 files go into one archive, so the library must list races both from a
		// loose file and from inside a zip, three races in all.
		RaceFileWriter.field("AQU", "06/16/03", 1, "CLM").write(data);
		RaceFileWriter.zip(new File(data, "BEL0616a.zip"), RaceFileWriter.field("BEL", "06/16/03", 2, "CLM"),
			RaceFileWriter.field("BEL", "06/16/03", 3, "ALW"));
		RL = ProgramFixture.start(data);
	}

	/** Loads a race as FastCapper's LoadRaceThread does. */
	RaceData open(RaceHolder h)
	{
		assertNotNull(h);
		// Checks that the race decodes before the per-race data is built from the same holder.
		assertTrue(RL.loadRace(h).isValid);
		return RL.loadRaceData(h);
	}

	@Test public void libraryOpensLooseAndZippedRacesWithEveryHorse()
	{
		assertEquals(3, RL.theRaces.size());
		for (String track : new String[] { "AQU", "BEL" })
		{
			// AQU has only race 1 and BEL's race 3 is an allowance, so race 2 is the claimer
			// checked at BEL.
			RaceHolder h = ProgramFixture.find(RL, track, track.equals("AQU") ? 1 : 2);
			Race race = RL.loadRace(h);
			RaceData data = open(h);
			assertEquals(5, race.entryCount);
			assertEquals(42, race.classCode); // C10,000, not graded stakes
			assertTrue(data.parsValid);
			assertEquals(5, data.entries.size());
			String overview = String.join("\n", Print.raceOverview(race, data).getStrings());
			for (int x = 0; x < 5; x++) assertTrue(overview.contains(race.entries[x].horseName));
		}
	}

	@Test public void allowanceRaceHasNoValidPars()
	{
		assertFalse(open(ProgramFixture.find(RL, "BEL", 3)).parsValid);
	}

	@Test public void choicesSurviveSaveAndReload()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		((EntryData) data.ppEntries.elementAt(0)).selectedPaceLine = 1;
		((EntryData) data.ppEntries.elementAt(2)).isScratched = true;
		data.trackConditionCode = 4;
		// The pace line, scratch and track condition must come back from a fresh open of the same
		// holder, not from the objects changed above.
		assertTrue(RL.save(race, data));

		RaceData again = open(h);
		assertEquals(1, ((EntryData) again.ppEntries.elementAt(0)).selectedPaceLine);
		assertTrue(((EntryData) again.ppEntries.elementAt(2)).isScratched);
		assertEquals(4, again.trackConditionCode);

		// The panel is built on the reloaded data, so the cleared scratch shows the Eliminate
		// action working on state read back from disk.
		EntryPanel panel = new EntryPanel(race, again, race.entries[2], (EntryData) again.ppEntries.elementAt(2));
		panel.setEliminate(); // Eliminate after Scratched
		assertFalse(((EntryData) again.ppEntries.elementAt(2)).isScratched);
	}

	@Test public void changesAreAppliedAndKept()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		ChangePanel changes = new ChangePanel(race, data);
		// Picking 6 1/2 furlongs and ticking the fourth entry's box take effect on save. The
		// asserts after it check both the live RaceData and a reopened copy.
		changes.distBox.setSelectedItem("6 1/2 Furlongs");
		((javax.swing.JCheckBox) changes.myEntries.elementAt(3)).setSelected(true);
		assertTrue(changes.save(RL));
		assertEquals(6.5f, data.distance, 0.001f);
		assertTrue(((EntryData) data.ppEntries.elementAt(3)).isScratched);
		assertEquals(6.5f, open(h).distance, 0.001f);
	}

	@Test public void computeRatesEveryRunnerAndPricesTheField()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		ResultPanel results = new ResultPanel(race, data);
		assertEquals(5, data.entries.size());
		float probability = 0;
		for (int x = 0; x < 5; x++)
		{
			EntryData ed = (EntryData) data.entries.elementAt(x);
			// The first-time starter, index 4 in field, has no past performances and is skipped,
			// so only four runners' probabilities are summed.
			if (ed.firstTimeStarter) continue;
			assertTrue(ed.horseName, ed.rating[EntryData.PR] >= 60 && ed.rating[EntryData.PR] <= 100);
			assertTrue(ed.horseName, ed.odds > 0 && ed.odds < 999);
			probability += ed.probability;
		}
		// The four probabilities must add to more than one half and at most one, with a small
		// allowance for float rounding.
		assertTrue(probability > 0.5f && probability <= 1.001f);
		// form factor: jockey/trainer 20% against trainer 14%, and nothing to compare for a 0% trainer
		assertEquals(20f / 14f, ((EntryData) data.ppEntries.elementAt(0)).ffValues[0], 0.0001f);
		assertEquals(1f, ((EntryData) data.ppEntries.elementAt(1)).ffValues[0], 0f);
		// layoff: Dusty Road's last race came 80 days after the one before
		assertEquals(80, ((PaceData) ((EntryData) data.ppEntries.elementAt(3)).paceLines.elementAt(0)).daysSinceLastRace);
		String line = String.join("\n", results.theBettingLine.getStrings());
		assertTrue(line.contains("Bold Ruler")); // the 0% trainer's horse
		assertTrue(String.join("\n", results.theSummary.getStrings()).contains("First Time Starter"));
		// the factors file's line for a horse reads back
		assertTrue(new EDHolder(new EDHolder((EntryData) data.entries.elementAt(0)).toTDT().trim()).isValid);
	}

	@Test public void loneRatedHorseIsRatedAndPriced()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		// Scratching indexes 1 to 3 leaves horse 0 and the first-time starter at index 4, so horse
		// 0 is the only runner with a rating.
		for (int x = 1; x < 4; x++) ((EntryData) data.ppEntries.elementAt(x)).isScratched = true;
		new ResultPanel(race, data);
		EntryData lone = (EntryData) data.ppEntries.elementAt(0);
		assertTrue(lone.rating[EntryData.PR] >= 60 && lone.rating[EntryData.PR] <= 100);
		assertTrue(lone.odds > 0 && lone.odds < 999);
	}

	/** Decodes a race from its bytes, as RaceLibrary.loadRace does for a zipped one. */
	static Race decode(RaceFileWriter w)
	{
		Race race = new Race(2, w.bytes());
		assertTrue(race.errorMessage, race.isValid);
		return race;
	}

	@Test public void trainerStatsAndWorkoutConditionAreDecoded()
	{
		RaceFileWriter w = RaceFileWriter.field("AQU", "06/16/03", 5, "CLM");
		byte[] horse = w.horses.get(0);
		horse[435] = '2'; // claimed category and the trainer's win % with claims, then with blinkers on
		HDW.setInt(horse, 438, 18);
		horse[440] = '+';
		HDW.setInt(horse, 443, 24);
		horse[3950 + 22] = 'F'; // first workout: fast, a quality one
		horse[3950 + 23] = '*';
		Race race = decode(w);
		EntryData ed = new EntryData(race, race.entries[0]);
		assertEquals(2, ed.ffComments[2]);
		assertEquals(18f / 12, ed.ffValues[2], 0.0001f);
		assertEquals(1, ed.ffComments[6]);
		assertEquals(2f, ed.ffValues[6], 0.0001f);
		assertEquals("F", race.entries[0].workouts[0].condition);
		assertTrue(race.entries[0].workouts[0].quality);
	}

	@Test public void foreignRaceIsLeftOutOfPaceLinesAndLayoff()
	{
		RaceFileWriter w = RaceFileWriter.field("AQU", "06/16/03", 5, "CLM");
		byte[] horse = w.horses.get(0);
		horse[450 + 61] = 'Y'; // the last race, 05/20/03, was abroad
		// The added third slot is dated 04/05/03. With the 05/20/03 race dropped, the 04/25/03
		// race comes first, and its gap back to 04/05/03 is 20 days.
		RaceFileWriter.pastPerformance(horse, 2, "04/05/03", "AQU", 6f, 'D', 10000, 22.6f, 46.1f, 71.8f, 2, 2, 1f, 77);
		Entry entry = decode(w).entries[0];
		assertEquals(2, entry.ppCount);
		assertEquals("04/25/03", entry.pastPerformances[0].date);
		assertEquals(20, entry.pastPerformances[0].daysSinceLastRace);
	}

	@Test public void wireToWireWinnerByDaylightGetsItsFormFactor()
	{
		for (float distance : new float[] { 6f, 8.5f }) // a dirt sprint, then a dirt route
		{
			RaceFileWriter w = new RaceFileWriter("AQU", "06/16/03", 5, distance, 'D', "CLM", 10000);
			byte[] horse = w.horse("Front Runner", "2/1", 14);
			// A secondPos of 1 writes 1 at both call positions and 0 lengths at both. The line
			// below then puts four lengths at offset 133.
			RaceFileWriter.pastPerformance(horse, 0, "05/20/03", "AQU", distance, 'D', 10000, 22.4f, 45.9f, 71.2f, 1, 1, 0f, 85);
			HDW.setSingle(horse, 450 + 133, 4f); // four lengths clear at the second call
			w.horse("Also Eligible", "5/1", 14);
			Race race = decode(w);
			// The expected comment code depends on distance: 3 for the 6-furlong sprint, 5 for the
			// 8.5-furlong route.
			assertEquals(distance < 8 ? 3 : 5, new EntryData(race, race.entries[0]).ffComments[3]);
		}
	}

	@Test public void recentSpeedOfALoneRaceWithoutAFigureIsZero()
	{
		RaceFileWriter w = RaceFileWriter.field("AQU", "06/16/03", 5, "CLM");
		// field already made five horses, so this one is index 5. Its single race has both speed
		// fields set to 999.
		byte[] horse = w.horse("One Start", "4/1", 14);
		RaceFileWriter.pastPerformance(horse, 0, "05/20/03", "AQU", 6f, 'D', 10000, 22.4f, 45.9f, 71.2f, 2, 2, 1f, 999);
		assertEquals(0f, EntryData.ComputeRecentSpeed(decode(w).entries[5]), 0f);
	}

	@Test public void raceWithAnUnreadableDateOpensWithoutPars()
	{
		// An empty date still decodes as a valid race, so the failure must come from the par
		// lookup in prePass.
		RaceData data = new RaceData(decode(RaceFileWriter.field("AQU", "", 5, "CLM")));
		Calculate.prePass(data); // as RaceLibrary.loadRaceData does
		assertFalse(data.parsValid);
	}

	@Test public void cleanUpRemovesOldRaceFilesOfEveryVersion() throws Exception
	{
		// The version-3 layout as built here is a 1500-byte header and two 7204-byte records,
		// which the Race constructor counts as two entries.
		byte[] v3 = new byte[1500 + 7204 * 2];
		HDW.setString(v3, 0, 3, "AQU");
		HDW.setString(v3, 3, 8, "01/02/99");
		HDW.setInt(v3, 133, 7 * (v3[1] + v3[7])); // the version-3 checksum
		// Settings.dataDirectory is this test's FCDATA folder, so refresh finds this file next to
		// the three races already there.
		File file = new File(Settings.dataDirectory, "0102601.AQU");
		Files.write(file.toPath(), v3);
		assertEquals(2, new Race(3, file.getPath()).entryCount);
		RL.refresh();
		assertEquals(4, RL.theRaces.size());
		// cleanup(30) must delete every listed race, this loose version-3 file included, and leave
		// the library empty.
		RL.cleanup(30);
		assertFalse(file.exists());
		assertEquals(0, RL.theRaces.size());
	}

	@Test public void scratchedHorseIsLeftOutOfTheRatings()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		EntryData scratched = (EntryData) data.ppEntries.elementAt(0);
		scratched.isScratched = true;
		new ResultPanel(race, data);
		assertEquals(0f, scratched.rating[EntryData.PR], 0f);
		// data.entries no longer starts with the scratched horse, so its first element is another
		// rated runner.
		assertTrue(((EntryData) data.entries.elementAt(0)).rating[EntryData.PR] >= 60);
	}

	@Test public void bettingLineCentsAndWorkoutDates()
	{
		assertEquals("$7.80", Text.formatCurrency(7.75f));
		assertEquals("$2.50", Text.formatCurrency(2.5f));
		assertEquals("$2.00", Text.formatCurrency(1.96f));
		assertEquals("31Dec02", JulianDate.julian2DRF(JulianDate.parseString("12/31/02")));
		assertEquals("16Jun03", JulianDate.julian2DRF(JulianDate.parseString("06/16/03")));
	}

	@Test public void datesAreTheSameDaysInEveryTimeZone()
	{
		TimeZone home = TimeZone.getDefault();
		// The default time zone is process-wide, so the finally block restores it for the tests
		// that follow.
		try
		{
			// Tokyo is ahead of UTC and New York behind it, so offsets in both directions are
			// tried.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
			assertEquals("16Jun03", JulianDate.julian2DRF(JulianDate.parseString("06/16/03")));
			assertEquals("16Jun03", JulianDate.julian2DRF(JulianDate.mdy2Julian("06/16/03")));
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			assertEquals(2003, JulianDate.getYear(JulianDate.parseString("01/01/03")));
			assertEquals("0115", JulianDate.getMMDD(JulianDate.parseString("01/15/03")));
		}
		finally
		{
			TimeZone.setDefault(home);
		}
	}

	/** Prints page 0 onto blank paper with 1-inch margins, measuring fonts as a printer does (fractional metrics),
	 * fails on ink outside the imageable area, and tells whether the top 40 points of it hold ink. */
	static boolean printsInside(Printable printable, int width, int height) throws Exception
	{
		Paper paper = new Paper();
		paper.setSize(width, height);
		paper.setImageableArea(72, 72, width - 144, height - 144);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		// The whole page is painted white first, so any pixel still non-white afterwards is ink
		// from print.
		BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		assertEquals(Printable.PAGE_EXISTS, printable.print(g, format, 0));
		boolean headerInk = false;
		// Every pixel is scanned. The first one outside the margins fails with its coordinates,
		// and header ink is any ink in rows 72 to 111.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				if (page.getRGB(x, y) != Color.white.getRGB())
				{
					assertTrue("ink at " + x + "," + y, x >= 72 && x < width - 72 && y >= 72 && y < height - 72);
					headerInk |= y < 72 + 40;
				}
		return headerInk;
	}

	@Test public void printedFirstPageStaysInsideTheImageableArea() throws Exception
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		assertTrue(printsInside(new PastPerformancePrinter(RL.loadRace(h), open(h)), 612, 792));
	}

	@Test public void printedResultsStayInsideTheImageableAreaOfA4() throws Exception
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		ResultPanel results = new ResultPanel(RL.loadRace(h), open(h));
		PrintableTextPage page = new PrintableTextPage(); // as printThis does on the Input Data tab
		page.addLines(results.theHeader.getStrings());
		page.addLines(results.theInputData.getStrings());
		assertTrue(printsInside(page, 595, 842));
	}
}
