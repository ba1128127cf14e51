/*
 * Shows a track-by-track table in which the user picks which download items (race file, entries,
 * stats, charts) to request for each date in an index of HDWIndexElement entries. The constructor
 * calls setup to build the combo boxes from the distinct tracks, then buildUI to make the table
 * and its model for the first track. Every click, menu choice or reset goes through the model,
 * which writes the choice straight back into the shared elements' want flags and into a grid of
 * check boxes. The renderer then draws each check box as a yes, no or N/A image.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The owner panel; the nested renderer, listener and model all read its index, date formats and
 * column names.
 */
public class RaceFileSelectorByTrack extends JPanel implements ActionListener {
	/**
	 * The full index of HDWIndexElement objects; the model's row lists are filtered from it and
	 * edit its elements in place.
	 */
	Vector theList;
	Vector subList;
	JLabel RFLabel;
	JButton RFAll;
	JButton RFNone;
	JLabel ENLabel;
	JButton ENAll;
	JButton ENNone;
	JLabel TSLabel;
	JButton TSAll;
	JButton TSNone;
	JLabel TCLabel;
	JButton TCAll;
	JButton TCNone;
	JButton allButton;
	JButton noneButton;
	String [] dates;
	String [] trackLabels;
	/**
	 * Holds one "code name" label per distinct track; switchTrack and buildUI take the track code
	 * as the text before the first space.
	 */
	JComboBox trackList;
	static final String []  allLabels = { 
		"Select All",
		"Race Files",
		"Entries",
		"Stats",
		"Charts"
	}; 
	JComboBox  allList;
	static final String []  noneLabels = { 
		"Clear All",
		"Race Files",
		"Entries",
		"Stats",
		"Charts"
	}; 
	JComboBox  noneList;
	ImageIcon naImage;
	JLabel naCell;
	SimpleDateFormat SDFIn;
	SimpleDateFormat SDFOut;
	final static String [] columnNames = {"RF", "EN", "TS", "TC", "Date"};
	String keyInfo = "KEY -> RF:Racefiles, EN:Text Entries, TS: Trainer Stats, TC:Text Charts"; 
	JLabel keyLabel = new JLabel (keyInfo);
	JButton clearAllButton;
	JTable myTable;
	TMTableModel myModel;
	JScrollPane myScroller;

	/**
	 * Must run before buildUI, which reads trackList and, through the model, the two date formats.
	 */
	void setup () {
		// start our format date text convertors
		SDFIn = new SimpleDateFormat ("yyyyMMdd");
		// Turns eight-digit year-month-day text into weekday, full month name, day and year for
		// the Date column.
		SDFOut = new SimpleDateFormat ("EEE MMMM dd,yyyy");


		setLayout (new BorderLayout());
		allList = new JComboBox (allLabels); 
		allList.addActionListener (this);
		noneList = new JComboBox (noneLabels); 
		noneList.addActionListener (this);
		noneButton = new JButton ("Reset ALL");
		noneButton.addActionListener (this);

		int howMany = theList.size();
		if (howMany > 0) {
			// find the unique names first, in alphabetical order
			Set trackSet = new TreeSet();
			for (int x = 0; x < howMany; x++) {
				HDWIndexElement element = (HDWIndexElement) theList.elementAt(x);
				trackSet.add (new String (element.trackCode + " " + element.trackName));
			}
			int numTracks = trackSet.size();
			if (numTracks > 0) {
				try {
					dates = new String [numTracks];
					trackLabels = new String [numTracks];
					Iterator iterator = trackSet.iterator();
					// transfer tracks in trackSet to track Labels so we can
					// make a JComboBox out of it.
					int x = 0;
					while (iterator.hasNext()) {
						trackLabels [x++] = (String) iterator.next();
					}
					trackList = new JComboBox (trackLabels); 
					// The first sorted track is shown at start-up; buildUI builds its model from
					// this selection.
					trackList.setSelectedIndex (0);
					trackList.setActionCommand ("SWITCHTRACK");
					trackList.addActionListener (this);
				} catch (Exception e) {
					LOG.append ("RaceFileSelectorByTrack Initiator failed");
					LOG.append ("because: " + e.toString());
				}
			} else {
				LOG.append ("No tracks available!");
			}
		} else {
			LOG.append ("RaceFileSelectorByTrack handed empty index!");
			// With an empty index the combo box still has one item, so buildUI has a selection to
			// read, and the model finds no rows.
			trackList = new JComboBox (new String [] {" "}); // no track, an empty table
		}
	}

	/**
	 * Rebuilds the model's rows for the newly chosen track, for example "XYZ Downs" gives code
	 * "XYZ", then redraws the table inside its scroll pane.
	 */
	void switchTrack() {
		String tLabel = (String) trackList.getSelectedItem();
		String tc = tLabel.substring (0, tLabel.indexOf (" "));
		myModel.setTrackCode (tc);
		myTable.repaint();
		myScroller.revalidate();
	}

	void buildUI () {
		String tLabel = (String) trackList.getSelectedItem();
		String tc = tLabel.substring (0, tLabel.indexOf (" "));
		myModel = new TMTableModel (this, tc);
		myTable = new JTable (myModel);
		// Column dragging is off, so the view column index that the mouse listener reads is also
		// the model column index.
		myTable.getTableHeader().setReorderingAllowed (false);
		myTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		myTable.setShowHorizontalLines (true);
		myTable.setShowGrid (true);
		myTable.setColumnSelectionAllowed (true);
		myTable.setRowSelectionAllowed (true);

		MouseTableListener listener = new MouseTableListener(this, myTable, myModel);
		myTable.addMouseListener (listener);

		// Columns 0 to 3 report JCheckBox as their class, so this renderer draws every flag cell.
		myTable.setDefaultRenderer (JCheckBox.class, new TrinaryRenderer(this));

		// Lay out our new brave new world
		TableColumn column = null;
		// The four flag columns are kept narrow at 30 pixels and the Date column gets 150.
		column = myTable.getColumnModel().getColumn (0);
		column.setPreferredWidth (30);
		column = myTable.getColumnModel().getColumn (1);
		column.setPreferredWidth (30);
		column = myTable.getColumnModel().getColumn (2);
		column.setPreferredWidth (30);
		column = myTable.getColumnModel().getColumn (3);
		column.setPreferredWidth (30);
		column = myTable.getColumnModel().getColumn (4);
		column.setPreferredWidth (150);

		myScroller = new JScrollPane (myTable);
		myScroller.setPreferredSize (new Dimension (500, 250));
		JPanel northPanel = new JPanel();
		northPanel.setLayout (new BoxLayout (northPanel, BoxLayout.X_AXIS));
		northPanel.add (trackList);
		northPanel.add (Box.createHorizontalGlue());
		northPanel.add (allList);
		northPanel.add (noneList);
		northPanel.add (noneButton);
		// Clears any earlier contents so that building the UI again does not stack a second copy
		// of the panels.
		removeAll();
		add (northPanel, BorderLayout.NORTH);
		add (myScroller, BorderLayout.CENTER);
		add (keyLabel, BorderLayout.SOUTH);

		myModel.tweak();
	}

	public RaceFileSelectorByTrack(Vector list) {
		theList = list;
		setup ();
		buildUI ();
	}

	/**
	 * Clears every flag of every row for the current track only. Cells disabled as N/A are left as
	 * they are.
	 */
	void deselectEverything () {
		myModel.clearAll();
	}
	void selectAll () {
		// Index 0 is the "Select All" title, so items 1 to 4 map to table columns 0 to 3.
		// Resetting to 0 puts the title back and lets the same item be picked again; the event
		// that reset fires reads index 0 and does nothing.
		int col = allList.getSelectedIndex();
		if (col > 0)
			myModel.setColumn (col - 1);
		allList.setSelectedIndex (0);
	}
	/**
	 * Works the same way as selectAll, but clears the chosen column instead of setting it.
	 */
	void selectNone () {
		int col = noneList.getSelectedIndex();
		if (col > 0) 
			myModel.clearColumn (col - 1);
		noneList.setSelectedIndex(0);
	}


	/**
	 * The button's action command is its text and the track list's is "SWITCHTRACK". The two menus
	 * keep the combo box's default command, so they are told apart by event source.
	 */
	public void actionPerformed (ActionEvent newEvent) { 
		if (newEvent.getActionCommand().equals (noneButton.getActionCommand())) {
			deselectEverything();
		} else if (newEvent.getActionCommand().equals (trackList.getActionCommand())) {
			switchTrack();
		} else if (newEvent.getSource().equals (allList)) {
			selectAll();
		} else if (newEvent.getSource().equals (noneList)) {
			selectNone();
		}
	}
	
	/**
	 * Maps a cell's check box to one of three shared opaque image labels: disabled gives N/A,
	 * selected gives yes, otherwise no.
	 */
	static class TrinaryRenderer extends JLabel implements TableCellRenderer {
		private final RaceFileSelectorByTrack owner;
		ImageIcon yesImage;
		JLabel yesCell;
		JCheckBox yesBox;
		ImageIcon noImage;
		JLabel noCell;
		JCheckBox noBox;
		ImageIcon naImage;
		JLabel naCell;
		JLabel naLabel;

		public TrinaryRenderer (RaceFileSelectorByTrack owner) {
			this.owner = owner;
			yesBox = new JCheckBox();
			yesBox.setSelected (true);
			noBox = new JCheckBox();
			noBox.setSelected (false);
			naLabel = new JLabel ("N/A");
			yesImage = new ImageIcon ("images/yesIcon.gif");
			noImage = new ImageIcon ("images/noIcon.gif");
			naImage = new ImageIcon ("images/naIcon.gif");
			yesCell = new JLabel (yesImage);
			yesCell.setOpaque (true);
			noCell = new JLabel (noImage);
			noCell.setOpaque (true);
			naCell = new JLabel (naImage);
			naCell.setOpaque (true);
		}
		/**
		* Pick the yes, no or N/A image for the check box in the cell.
		*
		* @param	table	The table containing the cell.
		* @param	theBox	The check box to render in the cell.
		* @param	row	The row position of the cell.
		* @param	column	The column position of the cell.
		*/
		public Component getTableCellRendererComponent(JTable table, Object theBox, boolean isSelected, boolean hasFocus, int row, int column) {
			JCheckBox box = (JCheckBox) theBox;
			if (box.isEnabled()) {
				if (box.isSelected()) { 
					return (yesCell);
				} else
					return (noCell);
			} else
				return (naCell);
		}
	}

    /**
     * Turns a mouse release on a flag cell into a toggle of that cell.
     */
    public static class MouseTableListener extends MouseAdapter {
		JTable table;
		TMTableModel model;
		private final RaceFileSelectorByTrack owner;

		public MouseTableListener(RaceFileSelectorByTrack owner, JTable pTable, TMTableModel pModel) {
			this.owner = owner;
            table=pTable;
            model=pModel;
        }
        public void mouseReleased (MouseEvent e) {
            Point point = e.getPoint();
            int row = table.rowAtPoint (point);
            int col  = table.columnAtPoint (point);
            // Check for invalid selection.
            if (row < 0 || col >= 4) {
                return;
            }
			model.toggle (row, col);
        }
    }


	/**
	 * Holds the rows of one track. Each row has four check boxes mirroring the element's
	 * wantRaceFile, wantEntries, wantStats and wantCharts flags, plus a formatted date.
	 */
	private static class TMTableModel  extends AbstractTableModel {
		Vector subList;
		JCheckBox [] [] boxen;
		String [] dateNames;
		private final RaceFileSelectorByTrack owner;
private Boolean myBoolean;
		private String myString;

		/**
		 * Rebuilds subList, boxen and dateNames together, so row indexes in all three always match
		 * the track's elements in index order.
		 */
		public void setTrackCode (String tc) {
			subList = new Vector();
			int howMany = owner.theList.size();
			for (int x = 0; x < howMany; x++) {
				HDWIndexElement element = (HDWIndexElement) owner.theList.elementAt (x);
				if (element.trackCode.compareTo (tc) == 0) 
					subList.add (element);
			}
			int subCount = subList.size();

			boxen = new JCheckBox [subCount][4];
			dateNames = new String [subCount];
			Date tmpDate;
			for (int row = 0; row < subCount; row++) {
				HDWIndexElement element = (HDWIndexElement) subList.elementAt (row);
				boxen [row][0] = new JCheckBox();
				boxen [row][0].setSelected (element.wantRaceFile);
				boxen [row][1] = new JCheckBox();
				boxen [row][1].setSelected (element.wantEntries);
				boxen [row][2] = new JCheckBox();
				boxen [row][2].setSelected (element.wantStats);
				boxen [row][3] = new JCheckBox();
				boxen [row][3].setSelected (element.wantCharts);
				try {
					tmpDate = owner.SDFIn.parse (element.date);
					dateNames [row] = owner.SDFOut.format (tmpDate);
				} catch (ParseException e) {
					// A date that cannot be parsed still gives a row, shown with "???".
					dateNames [row] = "???";
				}
				// The Charts box is disabled unless the element's status is STAT_POSTRACE, which
				// makes setBooleanValueAt refuse to change it and the renderer show N/A.
				if (element.status != HDWIndexElement.STAT_POSTRACE)
					boxen [row][3].setEnabled(false);
			}
			fireTableDataChanged();
		}
		public TMTableModel (RaceFileSelectorByTrack owner, String tc) {
			this.owner = owner;
			myBoolean = new Boolean (true);
			myString = new String ("S");
			setTrackCode (tc);
		}

		public String getColumnName(int col) {
			return(owner.columnNames[col]);
		}

		public int getRowCount() { 
			return subList.size(); 
		}
		public int getColumnCount() { 
			return (owner.columnNames.length); 
		}

		/**
		 * Return an object that defines the class for the given column.
		 * 
		 * @param c 	The column index
		 * @return 		The defining class.
		 */
		public Class getColumnClass(int c) {
			// Columns 0 to 3 hold check boxes; column 4 holds the date text.
			if (c < 4) 
				return JCheckBox.class;
			return String.class;
		}
		public boolean isCellEditable(int row, int c) {
			// No cell is edited in place; changes come only through toggle and the set and clear
			// methods.
			return (false); 
		}
		public void clearAll() {
			int howMany = subList.size();
			for (int row = 0; row < howMany; row++) 				
				for (int col = 0; col < 4; col++) 
					setBooleanValueAt (row, col, false);
			// Each cell change has already fired its own update; this call then repaints the whole
			// table once more.
			fireTableDataChanged();
		}
		public void toggleColumn (int col) {
			int howMany = subList.size();
			for (int x = 0; x < howMany; x++) 
				toggle (x, col);
		}
		public void setColumn (int col) {
			int howMany = subList.size();
			for (int x = 0; x < howMany; x++) 
				setBooleanValueAt (x, col, true);
		}
		public void clearColumn (int col) {
			int howMany = subList.size();
			for (int x = 0; x < howMany; x++) 
				setBooleanValueAt (x, col, false);
		}
		/**
		 * Flips one flag. On a disabled cell setBooleanValueAt returns at once, so nothing
		 * changes.
		 */
		public void toggle (int row, int col) {
			if (getBooleanValueOf (row, col))
				setBooleanValueAt (row, col, false);
			else
				setBooleanValueAt (row, col, true);

		}
		boolean getBooleanValueOf (int row, int col) {
			if (col < 4) 
				return boxen [row][col].isSelected();
			else
				return false;
		}
		/**
		 * The only path that changes a flag. It updates the element and its check box together,
		 * then repaints that cell. For example, clearing column 3 of a row whose status is not
		 * STAT_POSTRACE does nothing, because that box is disabled.
		 */
		public void setBooleanValueAt (int row, int col, boolean b) {
			if (row < 0 || !boxen [row][col].isEnabled()) // N/A cells stay unrequested
				return;
			HDWIndexElement element = (HDWIndexElement) subList.elementAt (row);
			switch (col) {
			case 0:
				element.wantRaceFile = b;
				boxen [row][0].setSelected (b);
				break;
			case 1:
				element.wantEntries = b;
				boxen [row][1].setSelected(b);
				break;
			case 2:
				element.wantStats = b;
				boxen [row][2].setSelected(b);
				break;
			case 3:
				element.wantCharts = b;
				boxen [row][3].setSelected(b);
				break;
			}
			fireTableCellUpdated (row, col);
		}
		/**
		 * Fires an update for the first cell to prompt a first repaint once the UI is laid out.
		 */
		public void tweak() {
			fireTableCellUpdated (0, 0);

		}


		/**
		 * Get the value of the cell in the given location: the check box
		 * for the first four columns, the date for the fifth.
		 * 
		 * @param row	The row position of the cell.
		 * @param col	The column position of the cell.
		 * 
		 * @return The value of the cell to display to the user.
		 */
		public Object getValueAt(int row, int col) {
			if (col < 4)
				return boxen [row][col];
			else if (col == 4)
				return dateNames [row];

			return "Error";
		}
    }

}
