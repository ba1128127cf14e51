/*
 * Lays out a race's past-performance report as text pages and sends them to a printer through the
 * Java print API. The no-argument print method hands this object to a PrinterJob, which then calls
 * the page method once per page index. Each call builds a fresh PrintableTextPage, fills it with
 * line strings from the Print helpers, sizes it to the imageable area and paints it. Each page
 * holds two 33-line blocks: page 0 holds the race overview and entry 0, and every later page holds
 * two consecutive entries.
 */
import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.PastPerformance;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.Text;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PastPerformancePrinter implements Printable {
  String[] eightyDashes;
  String[] thirtyThreeBlanks;
  Race myRace;
  RaceData myRaceData;
  PageFormat thePageFormat;
  int numPages;
  int pageHeight = 0;
  int pageWidth = 0;

  public PastPerformancePrinter(Race R, RaceData RD) {
    myRace = R;
    myRaceData = RD;
    // Page 0 carries entry 0 and page k carries entries 2k-1 and 2k, so 5 entries give (5+2)/2 = 3
    // pages covering indexes 0 to 4, while 4 entries also give 3 pages and the last page gets one
    // blank block.
    numPages = (R.entries.length+2)/2;
    eightyDashes = new String[1];
    eightyDashes[0]
      = "-------------------------------------------------------------------------------";
    // A ready-made 33-line blank block fills the half of a page that has no entry.
    thirtyThreeBlanks = new String[33];
    for (int b=0;b<33;b++) {
      thirtyThreeBlanks[b] = " ";
    }
  }


  void addEntryData(int which, PrintableTextPage thePage) {
    // Add the header, past performances and workouts for the given entry number,
    // padded to at least 33 lines.
    int numLines = 0;
    Entry E = myRace.entries[which];
    // Race data entries are read by the same index as the race's entries, so the two lists must
    // line up.
    EntryData ED = (EntryData)myRaceData.ppEntries.elementAt(which);
    TextPanel header = Print.entryHeader(myRace, E, ED);
    String[] theLines = header.getStrings();
    thePage.addLines(theLines);
    numLines += theLines.length;
    thePage.addLines(eightyDashes);
    numLines++;
    if (E.ppCount > 0) {
      for (int p=0;p<E.ppCount;p++) {
        PastPerformance PP = E.pastPerformances[p];
        TextPanel TP = Print.paceLine(PP);
        theLines = TP.getStrings();
        thePage.addLines(theLines);
        numLines += theLines.length;
      }
    } else {
      String[] noPP = new String[3];
      noPP[0] = " ";
      noPP[1] = Text.center("No past performances available", 80);
      noPP[2] = " ";
      thePage.addLines(noPP);
      numLines += noPP.length;
    }
    thePage.addLines(eightyDashes);
    numLines++;
    TextPanel W = Print.workouts(E, ED);
    theLines = W.getStrings();
    thePage.addLines(theLines);
    numLines += theLines.length;
    // Blocks longer than 33 lines are not cut, so they push the following block further down the
    // page.
    if (numLines < 33) {
      // Add additional empty lines
      int numBlanks = 33-numLines;
      String[] blankLines = new String[numBlanks];
      for (int b=0;b<numBlanks;b++) {
        blankLines[b] = " ";
      }
      thePage.addLines(blankLines);
    }
  }

  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    pageWidth = (int)pageFormat.getImageableWidth();
    pageHeight = (int)pageFormat.getImageableHeight();
    if (pageIndex < numPages) {
      PrintableTextPage thePage = new PrintableTextPage();
      if (pageIndex == 0) {
        TextPanel TP = Print.raceOverview(myRace, myRaceData);
        String[] theStrings = TP.getStrings();
        thePage.addLines(theStrings);
        int hdrCount = theStrings.length;
        if (hdrCount < 33) {
          int numBlanks = 33-hdrCount;
          String[] blankLines = new String[numBlanks];
          for (int b=0;b<numBlanks;b++) {
            blankLines[b] = " ";
          }
          thePage.addLines(blankLines);
        }
        addEntryData(0, thePage);
      } else {
        // Page 1 maps to entries 1 and 2, and page 2 maps to entries 3 and 4.
        int theEntry = pageIndex*2-1;
        if (theEntry < myRace.entries.length) {
          addEntryData(theEntry,thePage);
        } else {
          thePage.addLines(thirtyThreeBlanks);
        }
        theEntry = pageIndex*2;
        if (theEntry < myRace.entries.length) {
          addEntryData(theEntry,thePage);
        } else {
          thePage.addLines(thirtyThreeBlanks);
        }
      }
      thePage.setPageWidth(pageWidth);
      thePage.setPageHeight(pageHeight);
      ((Graphics2D) g).translate(pageFormat.getImageableX(), pageFormat.getImageableY());
      // The origin was just moved to the imageable corner, so the page paints inside the printer
      // margins.
      thePage.paint(g);
      return Printable.PAGE_EXISTS;
    } else {
      // Returning this for any index at or past numPages tells the printing system the job is
      // done.
      return Printable.NO_SUCH_PAGE;
    }
  }

  public void print() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(this);
    // Printing starts only if the user confirms the dialog, and a failure is only reported on
    // standard error.
    if (printJob.printDialog()) {
      try {
        thePageFormat = printJob.defaultPage();
        printJob.print();
      }
      catch (PrinterException pe) {
        System.err.println("Error printing: " + pe);
      }
    }
  }
}
