import static org.junit.Assert.*;

import com.ixronix.EntryData;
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
		RaceFileWriter.field("AQU", "06/16/03", 1, "CLM").write(data);
		RaceFileWriter.zip(new File(data, "BEL0616a.zip"), RaceFileWriter.field("BEL", "06/16/03", 2, "CLM"),
			RaceFileWriter.field("BEL", "06/16/03", 3, "ALW"));
		RL = ProgramFixture.start(data);
	}

	/** Loads a race as FastCapper's LoadRaceThread does. */
	RaceData open(RaceHolder h)
	{
		assertNotNull(h);
		assertTrue(RL.loadRace(h).isValid);
		return RL.loadRaceData(h);
	}

	@Test public void libraryOpensLooseAndZippedRacesWithEveryHorse()
	{
		assertEquals(3, RL.theRaces.size());
		for (String track : new String[] { "AQU", "BEL" })
		{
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
		assertTrue(RL.save(race, data));

		RaceData again = open(h);
		assertEquals(1, ((EntryData) again.ppEntries.elementAt(0)).selectedPaceLine);
		assertTrue(((EntryData) again.ppEntries.elementAt(2)).isScratched);
		assertEquals(4, again.trackConditionCode);
	}

	@Test public void changesAreAppliedAndKept()
	{
		RaceHolder h = ProgramFixture.find(RL, "AQU", 1);
		Race race = RL.loadRace(h);
		RaceData data = open(h);
		ChangePanel changes = new ChangePanel(race, data);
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
			if (ed.firstTimeStarter) continue;
			assertTrue(ed.horseName, ed.rating[EntryData.PR] >= 60 && ed.rating[EntryData.PR] <= 100);
			assertTrue(ed.horseName, ed.odds > 0 && ed.odds < 999);
			probability += ed.probability;
		}
		assertTrue(probability > 0.5f && probability <= 1.001f);
		// form factor: jockey/trainer 20% against trainer 14%, and nothing to compare for a 0% trainer
		assertEquals(20f / 14f, ((EntryData) data.ppEntries.elementAt(0)).ffValues[0], 0.0001f);
		assertEquals(1f, ((EntryData) data.ppEntries.elementAt(1)).ffValues[0], 0f);
		// layoff: Dusty Road's last race came 80 days after the one before
		assertEquals(80, ((PaceData) ((EntryData) data.ppEntries.elementAt(3)).paceLines.elementAt(0)).daysSinceLastRace);
		String line = String.join("\n", results.theBettingLine.getStrings());
		assertTrue(line.contains("Bold Ruler")); // the 0% trainer's horse
		assertTrue(String.join("\n", results.theSummary.getStrings()).contains("First Time Starter"));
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
		assertTrue(((EntryData) data.entries.elementAt(0)).rating[EntryData.PR] >= 60);
	}

	@Test public void bettingLineCentsAndWorkoutDates()
	{
		assertEquals("$7.80", Text.formatCurrency(7.75f));
		assertEquals("$2.50", Text.formatCurrency(2.5f));
		assertEquals("31Dec02", JulianDate.julian2DRF(JulianDate.parseString("12/31/02")));
		assertEquals("16Jun03", JulianDate.julian2DRF(JulianDate.parseString("06/16/03")));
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
		BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		assertEquals(Printable.PAGE_EXISTS, printable.print(g, format, 0));
		boolean headerInk = false;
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
