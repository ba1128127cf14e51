/*
 * Builds a read-only Swing table of stakes races fetched over HTTPS when the panel is constructed.
 * The constructor reads the response line by line. digestLine turns each tab-separated line into a
 * StakesHolder, reformatting dates and mapping the distance through getShortName, and the accepted
 * rows are collected in theData. MyTableModel then serves theData to a JTable, right-aligning some
 * columns with padLeft.
 */
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class StakesPanel extends JPanel
{
	/**
	 * Assigned only after the data loads; if loading throws, it stays null and nothing is added to
	 * the panel.
	 */
	JScrollPane myScroller;
	JLabel errorNotification;
	Settings S = new Settings();

	/**
	 * Holds StakesHolder rows in the order their lines arrived; MyTableModel reads this vector
	 * directly, so an index here is the same row index in the table.
	 */
	Vector theData;

	/**
	 * Input dates arrive as yyyyMMdd; the other two formats produce the DAY and DATE columns and
	 * are upper-cased after formatting, with day and month names following the default locale.
	 */
	SimpleDateFormat SDFIn = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat SDFOut = new SimpleDateFormat("ddMMMyy");
	SimpleDateFormat SDFDay = new SimpleDateFormat("EEE");
	static final String[] columnNames = { "DAY","DATE","TRK", "R#", "DIST", "D/T", "GD", "RACE NAME"};
	/**
	 * Each entry is multiplied by the pixel width of 'X' to get a preferred column width; there
	 * are seven entries for eight columns, so RACE NAME keeps the JTable default width.
	 */
	static final int[] columnWidths = { 3, 7, 3, 2, 8, 2, 2 }; // in widths of X
	/**
	 * Pad source for padLeft, which takes a prefix of it, so a pad can be at most this string's
	 * length.
	 */
	static final String blanks = "                               ";

	/**
	 * Parallel to shortLabel: getShortName returns the label at the same index as an exactly
	 * matching value, and index 0 (paired with "DIST") is never searched.
	 */
	private static final float[] distances = {
		0.00f, 2.0f, 2.5f,  3.0f,  3.5f,  4.0f,  4.5f,  5.0f,
		5.5f,  6.0f,  6.5f,  7.0f,  7.5f,  8.0f,  8.182f,
		8.318f,  8.5f,  9.0f,  9.5f, 10.0f, 10.5f, 11.0f,
		11.5f, 12.0f, 12.5f, 13.0f, 13.5f, 14.0f, 14.5f,
		15.0f, 15.5f, 16.0f, 16.5f, 17.0f, 17.5f, 18.0f,
		18.5f, 19.0f, 19.5f, 20.0f, 20.5f, 21.0f, 21.5f,
		22.0f, 22.5f, 23.0f, 23.5f, 24.0f, 24.5f, 25.0f,
		25.5f, 26.0f, 26.5f, 27.0f, 27.5f, 28.0f, 28.5f,
		29.0f, 29.5f, 30.0f, 30.5f, 31.0f, 31.5f
	 };

	private static final String[] shortLabel = {
		"DIST",
		"2f", "5/16", "3f", "3 1/2f", "4f", "4 1/2f", "5f",
		"5 1/2f", "6f", "6 1/2f", "7f", "7 1/2f", "1", "1-40",
        "1-70", "1 1/16", "1 1/8", "1 3/16", "1 1/4", "1 5/16", "1 3/8",
        "1 7/16", "1 1/2", "1 9/16", "1 5/8", "1 11/16", "1 3/4", "1 13/16",
        "1 7/8", "1 15/16", "2", "2 1/16", "2 1/8", "2 3/16", "2 1/4",
        "2 5/16", "2 3/8", "2 7/16", "2 1/2", "2 9/16", "2 5/8", "2 11/16",
        "2 3/4", "2 13/16", "2 7/8", "2 15/16", "3", "3 1/16", "3 1/8",
        "3 3/16", "3 1/4", "3 5/16", "3 3/8", "3 7/16", "3 1/2", "3 9/16",
        "3 5/8", "3 11/16", "3 3/4", "3 13/16", "3 7/8", "3 15/16"
	};

	public StakesPanel()
	{
		String thePassword;
		String urlString;
		StakesHolder SH;
		theData = new Vector();
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);

		LOG.append("Reading stakes race information");
		try
		{
			// Create a URLConnection object for a URL
			urlString = new StringBuffer().append("https://").append(Settings.indexIP)
				.append("/_Retrieve/CPC-Stakes.asp").toString();
			URL url = new URL(urlString);
			URLConnection uc = url.openConnection();
			thePassword = Settings.HDWPassword;
			// The request carries Settings.HDWPassword as the value after "Basic " in the
			// Authorization header, sent exactly as stored with no encoding here.
			uc.setRequestProperty("Authorization","Basic "+thePassword);

			InputStream content = uc.getInputStream();
			BufferedReader in   = 	new BufferedReader (new InputStreamReader (content));

			  String s;
			  // Each line is parsed on its own; lines that digestLine rejects with null are
			  // dropped without stopping the read.
			  while ( (s = in.readLine() ) != null)
			  {
			  	SH = digestLine(s);
			  	if (SH != null) theData.add(SH);
			  }
			  in.close();

			LOG.append("Stakes information read");

 			// The model is built only after theData is complete, so the table's first row count
 			// already covers every accepted line.
 			MyTableModel myModel = new MyTableModel(this);
 			JTable myTable = new JTable(myModel);
 			myScroller = new JScrollPane(myTable);

			int x, ww, pcw;
			// Column widths scale with this panel's font: if 'X' is 7 pixels wide, the DIST column
			// (8) gets 56 pixels.
			FontMetrics M = this.getFontMetrics(this.getFont());
			ww = M.charWidth('X');
			TableColumn column = null;

			int nc = columnWidths.length;
			for (x = 0; x < nc; x++)
			{
				pcw = (ww * columnWidths[x]);
				column = myTable.getColumnModel().getColumn(x);
				column.setPreferredWidth(pcw);
			}

 			myTable.setColumnSelectionAllowed(false);
 			myTable.setRowSelectionAllowed(false);
			myScroller.setPreferredSize(new Dimension(580, 280));
 			add(myScroller);

		} catch (Exception e)
		{
			// Any failure in connecting, reading or building the table ends here; it is logged and
			// the panel is left without a table.
			LOG.append(new StringBuffer().append("Could not load because: ").append(e.toString()).toString());
		}

	}

	/**
	 * Returns null when the line has fewer than eight tokens, or when any step other than the
	 * distance parse throws; tokens past the eighth are ignored.
	 */
	StakesHolder digestLine(String tdt)
	{
		StakesHolder SH;

		// StringTokenizer treats consecutive tabs as one delimiter, so an empty field yields no
		// token and the fields after it shift left.
		StringTokenizer myST = new StringTokenizer(tdt,"\t");
		int howMany = myST.countTokens();
		// date, track, race number, grade, about flag, distance, surface, race name
		String[] inData;

		SH = null;
		if (howMany >= 8)
		{
            inData = new String[8];

			try
			{
				for (int x = 0; x < 8; x++)
				{
					inData[x] = (myST.nextToken()).trim();
				}

			 	SH = new StakesHolder();

                // A date that does not parse throws ParseException, which is caught below, and the
                // whole line is discarded.
                Date D = SDFIn.parse(inData[0]);
                SH.dayOfWeek = SDFDay.format(D).toUpperCase();
                SH.raceDate = SDFOut.format(D).toUpperCase();
                SH.trackCode = inData[1];
                SH.raceNumber = inData[2]; 
                // A grade of 2 becomes "G2"; a grade that trims to empty becomes a single space.
                if (inData[3].length() > 0)
                    SH.gradeNumber = new StringBuffer().append("G").append(inData[3]).toString();
                else
                    SH.gradeNumber = " ";
                try
                {
                    // A distance of 8.5 with an about flag starting with "A" becomes "1 1/16(A)";
                    // a non-numeric distance keeps the row but shows "????".
                    float f = Float.parseFloat(inData[5]);
                    String dString = getShortName(f);
                    if (inData[4].startsWith("A"))
                        dString = new StringBuffer().append(dString).append("(A)").toString();
                    SH.distance = dString; 
                }
                catch (NumberFormatException nE)
                {
                    SH.distance = "????"; 
                }
                SH.surface = inData[6]; 
                SH.raceName = inData[7];
			}
			catch (Exception E)
			{
				LOG.append("Error reading Stakes information");
				LOG.append(E.toString());
				SH = null;
			}
		}
		return SH;
	}
	/**
	 * Right-aligns s in w characters by prefixing blanks, so "7" with w 3 gives "  7"; a string
	 * already w characters long or longer comes back unchanged.
	 */
	String padLeft(String s, int w)
	{
		String rS = new String(s);

		int howMany = w - s.length();
		if (howMany > 0)
		{
			rS = new String(new StringBuffer()
				.append(blanks.substring(0, howMany))
				.append(s).toString());
		}
		return rS;
	}

    /**
     * Values in the open ranges around 8.182 and 8.318 are first snapped to those exact entries,
     * because the search uses exact float equality: 8.25 gives "1-40" and 8.35 gives "1-70". A
     * value not in the table, such as 40.0, falls through to "40.0 f".
     */
    public static String getShortName(float d)
    {
        int x;
        String retVal;

		if (d > 8.1f && d < 8.3f)
			d = 8.182f;
		else if (d > 8.2999f && d < 8.4f)
			d = 8.318f;

		for (x = 1; x < distances.length; x++)
		{
			if (d == distances[x]) 
                return shortLabel[x];
		}

		retVal = new StringBuffer().append(d).append(" f").toString();
		return retVal;
    }

	/**
	 * Reads owner.theData on every call rather than copying it, so the row count and cells reflect
	 * that vector at call time; every column is a non-editable String.
	 */
	private static class MyTableModel extends AbstractTableModel
	{
		private final StakesPanel owner;

		public MyTableModel (StakesPanel o)
		{
			owner = o;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() { return owner.theData.size(); }
		public int getColumnCount() { return columnNames.length; }

		public Class getColumnClass(int c)
		{
			return String.class;
		}

		public boolean isCellEditable(int row, int c)
		{
			return false;
		}

		public Object getValueAt(int row, int col)
		{
			StakesHolder SH = (StakesHolder)owner.theData.elementAt(row);
			switch (col)
			{
				case 0: return SH.dayOfWeek;
				case 1: return SH.raceDate;
				case 2: return SH.trackCode;
				// Race number and distance are right-aligned to 3 and 8 characters, and surface
				// and grade get one leading space.
				case 3: return owner.padLeft(SH.raceNumber, 3);
				case 4: return owner.padLeft(SH.distance, 8);
				case 5: return new StringBuffer().append(" ").append(SH.surface).toString();
				case 6: return new StringBuffer().append(" ").append(SH.gradeNumber).toString();
				case 7: return SH.raceName;
				default: return new String("Error");
			}
		}
	}

   	 /**
   	  * Holds one parsed line, already formatted for display. digestLine fills each field and the
   	  * table model reads them as they are; dump prints them comma-separated to standard output.
   	  */
   	 private class StakesHolder
     {
    	 String dayOfWeek;
    	 String raceDate;
         String trackCode;
         String raceNumber;
         String gradeNumber;
     	 String distance;
     	 String surface;
     	 String raceName;

   		public void dump()
        {
        	System.out.println(new StringBuffer()
            	.append(dayOfWeek).append(",")
                .append(raceDate).append(",")
                .append(trackCode).append(",")
                .append(raceNumber).append(",")
                .append(gradeNumber).append(",")
                .append(distance).append(",")
                .append(surface).append(",")
                .append(raceName).toString());
        }
    }
}
