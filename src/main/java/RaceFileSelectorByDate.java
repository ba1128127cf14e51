/*
 * A Swing panel for choosing, per track and for one date, which downloads are wanted: race files,
 * entries, stats and charts. The constructor stores a Vector of HDWIndexElement. setup gathers the
 * distinct date codes into a combo box with the newest date first, and buildUI then builds a table
 * over the elements of the selected date. The table model gives each cell a JCheckBox and writes
 * every change straight into the element's want flags. Mouse releases toggle cells, the combo
 * boxes set or clear whole columns, and a renderer draws yes, no or N/A icons. buildUI reads dates
 * and dateList, so it must run after setup.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/* Race file selector, organized by selected date.
 * A MouseListener calls a routine in TMTableModel to toggle
 * the clicked cell.
*/
public class RaceFileSelectorByDate extends JPanel implements ActionListener {
  /**
   * The model edits these elements in place, so selections made here are visible to anything else
   * holding the same Vector.
   */
  Vector theList; // of HDWIndexElements 
  Vector subList; //the sublist--restricted to a particular date code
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
  
  /**
   * Parallel arrays: dates[i] is a yyyyMMdd code and dateLabels[i] is its readable label. The
   * index selected in dateList picks both.
   */
  String[] dates;
  String[] dateLabels;
  JComboBox dateList;
  
  /**
   * Index 0 is only a prompt; indexes 1 to 4 map to table columns 0 to 3 through col - 1.
   */
  static final String[] allLabels = {"Select All", "Race Files", 
                        "Entries", "Stats", "Charts"};
  JComboBox allList;
  static final String[] noneLabels = {"Clear All", "Race Files", 
                        "Entries", "Stats", "Charts"};
  JComboBox noneList;
  
  ImageIcon naImage;
  JLabel naCell;
  
  SimpleDateFormat SDFIn;
  SimpleDateFormat SDFOut;
  
  /* subList:
     0)      boolean wantRaceFile;
     1)      boolean wantEntries;
     2)      boolean wantStats;
     3)      boolean wantCharts;
     4)      String trackCode;
     5)      String trackName;
  */
  static final String[] columnNames = {"RF", "EN", "TS", "TC",
                                       "TRK", "Track Name"};
  String keyInfo = "KEY -> RF:Racefiles, EN:Text Entries, TS: Trainer Stats, TC:Text Charts";
  JLabel keyLabel = new JLabel(keyInfo);
  JButton clearAllButton;
  
  
  JTable myTable;
  TMTableModel myModel;
  JScrollPane myScroller;
  
  

  
  void setup() {
    SDFIn = new SimpleDateFormat("yyyyMMdd");
    SDFOut = new SimpleDateFormat("EEE MMMM dd,yyyy");
    
    setLayout(new BorderLayout());
    allList = new JComboBox(allLabels);
    allList.addActionListener(this);
    noneList = new JComboBox(noneLabels);
    noneList.addActionListener(this);
    noneButton = new JButton("Reset ALL");
    noneButton.addActionListener(this);
    int howMany = theList.size();
    if(howMany > 0) {
      //need to sort into date bins
      //use a TreeSet (no duplicates)
      Set dateSet = new TreeSet();
      for(int x = 0; x < howMany; x++) {
        HDWIndexElement E = (HDWIndexElement)theList.elementAt(x);
        dateSet.add(E.date);
      }
      
      int numDates = dateSet.size();
      if(numDates > 0) {
        try {
        dates = new String[numDates];
        dateLabels = new String[numDates];
        Iterator I = dateSet.iterator();
        // Filling from the last slot backward reverses the order. For codes A < B < C, dates
        // becomes {C, B, A}, so index 0, selected just below, is the latest date.
        int x = numDates - 1;  //work from the back
        while(I.hasNext()) {
          dates[x] = (String)I.next();
          Date D = SDFIn.parse(dates[x]);
          dateLabels[x] = SDFOut.format(D);
          x--;
        }
        dateList = new JComboBox(dateLabels);
        dateList.setSelectedIndex(0);
        dateList.setActionCommand("SWITCHDATE");
        dateList.addActionListener(this);
        }
        catch (Exception E) {
          System.out.println("RaceFileSelectorByDate Initiator failed");
          System.out.println("because: "+E.toString());
        }
      }
      else {
        LOG.append("No dates available!");
        return;
      }
    }
    else {
      //this should not happen by here
      LOG.append("RaceFileSelectorByDate handed empty index!");
      // A single blank code matches no element, so the table is built with zero rows.
      dates = new String[] {""}; //no date, an empty table
      dateList = new JComboBox(dates);
    }
  }
  
  /**
   * setDateCode rebuilds every model array and fires a data change. repaint and revalidate then
   * refresh the table and its scroll pane.
   */
  void switchDate() {
    int whichDate = dateList.getSelectedIndex();
    myModel.setDateCode(dates[whichDate]);
    myTable.repaint();
    myScroller.revalidate();
  }
  
  void buildUI() {
    int whichDate = dateList.getSelectedIndex();
    myModel = new TMTableModel(dates[whichDate]);
    myTable = new JTable(myModel);
    myTable.getTableHeader().setReorderingAllowed(false);
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myTable.setShowHorizontalLines(true);
    myTable.setShowGrid(true);
    myTable.setColumnSelectionAllowed(true);
    myTable.setRowSelectionAllowed(true);
    
    //MouseListener
    MouseTableListener MTL = new MouseTableListener(myTable,myModel);
    myTable.addMouseListener(MTL);
    
    // This applies to columns 0 to 3, because getColumnClass reports JCheckBox for them.
    myTable.setDefaultRenderer(JCheckBox.class, new TrinaryRenderer());
    TableColumn column = null;

    // Checkbox and track-code columns get 30 pixels each; the track name gets 120.
    column = myTable.getColumnModel().getColumn(0);
    column.setPreferredWidth(30);

    column = myTable.getColumnModel().getColumn(1);
    column.setPreferredWidth(30);

    column = myTable.getColumnModel().getColumn(2);
    column.setPreferredWidth(30);
    
    column = myTable.getColumnModel().getColumn(3);
    column.setPreferredWidth(30);
    
    column = myTable.getColumnModel().getColumn(4);
    column.setPreferredWidth(30);
    
    column = myTable.getColumnModel().getColumn(5);
    column.setPreferredWidth(120);
    myScroller = new JScrollPane(myTable);
    myScroller.setPreferredSize(new Dimension(500,250));
    //set up UI Panel
    
    JPanel northPanel = new JPanel();
    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
    northPanel.add(dateList);
    northPanel.add(Box.createHorizontalGlue());
    northPanel.add(allList);
    northPanel.add(noneList);
    northPanel.add(noneButton);
      
    
    removeAll(); //should be blank anyway
    add(northPanel, BorderLayout.NORTH);
    add(myScroller,BorderLayout.CENTER);
    add(keyLabel,BorderLayout.SOUTH);
    
    //after things have stabilized
    myModel.tweak(); //just for paint

  }
  
  public RaceFileSelectorByDate(Vector V) {
    super();
    theList = V;
    setup();
    buildUI();
    
  }
  
  void deselectEverything() {
    myModel.clearAll();
  }
  
  /**
   * For example, choosing "Entries" (index 2) sets column 1 in every row. Resetting to index 0
   * restores the prompt and fires one more event, but that event does nothing because index 0 is
   * ignored.
   */
  void selectAll() {
    int col = allList.getSelectedIndex();
    if(col > 0) {
      myModel.setColumn(col - 1);
    }
    //else zero, so do nothing
    allList.setSelectedIndex(0);
  }
  
  void selectNone() {
    int col = noneList.getSelectedIndex();
    if(col > 0) {
      myModel.clearColumn(col - 1);
    }
    noneList.setSelectedIndex(0);
  }
  
  public void actionPerformed(ActionEvent newEvent) {
    // A JButton's default action command is its label, "Reset ALL". dateList uses "SWITCHDATE".
    // allList and noneList both keep the same default combo command, so they are told apart by
    // source instead.
    if(newEvent.getActionCommand().equals(noneButton.getActionCommand())) {
      deselectEverything();
    }
    else if(newEvent.getActionCommand().equals(dateList.getActionCommand())) {
      switchDate();
    }
    else if(newEvent.getSource().equals(allList)) {
      selectAll();
    }
    else if(newEvent.getSource().equals(noneList)) {
      selectNone();
    }
    
  }

  /**
   * Maps each checkbox to one of three shared label cells: enabled and selected gives the yes
   * icon, enabled and unselected gives no, disabled gives N/A. Icons load from relative file
   * paths.
   */
  class TrinaryRenderer 
    extends JLabel implements TableCellRenderer {
    ImageIcon yesImage;
    JLabel yesCell;
    JCheckBox yesBox;
    
    ImageIcon noImage;
    JLabel noCell;
    JCheckBox noBox;
    
    ImageIcon naImage;
    JLabel naCell;
    JLabel naLabel;
    
    public TrinaryRenderer() {
      super();
      yesBox = new JCheckBox();
      yesBox.setSelected(true);
      noBox = new JCheckBox();
      noBox.setSelected(false);
      naLabel = new JLabel("N/A");
      yesImage = new ImageIcon("images/yesIcon.gif");
      noImage = new ImageIcon("images/noIcon.gif");
      naImage = new ImageIcon("images/naIcon.gif");
      yesCell = new JLabel(yesImage);
      yesCell.setOpaque(true);
      noCell = new JLabel(noImage);
      noCell.setOpaque(true);
      naCell = new JLabel(naImage);
      naCell.setOpaque(true);
    }
    
    
    /**
     * theBox is the JCheckBox returned by getValueAt. The isSelected and hasFocus flags are
     * ignored, so selected cells look the same as others.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object theBox,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
      JCheckBox B = (JCheckBox)theBox;
      if(B.isEnabled()) {
        if(B.isSelected()) {
          return yesCell;
        }
        else {
          return noCell;
        }
      }
      else {
        return naCell;
      }
    }
    
  } //end inner class TrinaryRenderer
  
  /////////////////////////////////////////////////////////////
  public class MouseTableListener extends MouseAdapter {
    JTable table;
    TMTableModel model;
    
    public MouseTableListener(JTable aTable, TMTableModel aModel) {
      table = aTable;
      model = aModel;
    }
    
    /**
     * rowAtPoint returns -1 below the last row, which the row check excludes. Columns 4 and 5 hold
     * text and are not toggled.
     */
    public void mouseReleased(MouseEvent e) {
      Point P = e.getPoint();
      int row = table.rowAtPoint(P);
      int col = table.columnAtPoint(P);
      if(row >= 0 && col < 4) {
        model.toggle(row,col);
      }
    }
  } //end inner class MTL
  
  
  //////////////////////
  private class TMTableModel extends AbstractTableModel {
    Vector subList;
    /**
     * One row per subList entry, four columns. A JCheckBox holds both states needed: selected for
     * wanted, and enabled false for N/A.
     */
    JCheckBox[][] boxen; //because we need two states
    String[] trackCodes;
    String[] trackNames;
    
    private Boolean myBoolean;
    private String myString;
    
    /**
     * Keeps only elements whose date equals dateCode exactly, in theList order. Each checkbox
     * starts from the element's want flag. The chart box is disabled unless status is
     * STAT_POSTRACE.
     */
    public void setDateCode(String dateCode) {
      //build the subList for the given date.
      subList = new Vector();
      int howMany = theList.size();
      for(int x = 0; x < howMany; x++) {
        HDWIndexElement E = (HDWIndexElement)theList.elementAt(x);
        if(E.date.compareTo(dateCode)==0) {
          subList.add(E);
        }
      }
      int subCount = subList.size();
      boxen = new JCheckBox[subCount][4];
      trackCodes = new String[subCount];
      trackNames = new String[subCount];
      for(int row = 0; row < subCount; row++) {
        HDWIndexElement E = (HDWIndexElement)subList.elementAt(row);
        boxen[row][0] = new JCheckBox();
        boxen[row][0].setSelected(E.wantRaceFile);
        boxen[row][1] = new JCheckBox();
        boxen[row][1].setSelected(E.wantEntries);
        boxen[row][2] = new JCheckBox();
        boxen[row][2].setSelected(E.wantStats);
        boxen[row][3] = new JCheckBox();
        boxen[row][3].setSelected(E.wantCharts);
        trackCodes[row] = new String(E.trackCode);
        trackNames[row] = new String(E.trackName);
        if(E.status != HDWIndexElement.STAT_POSTRACE) {
          boxen[row][3].setEnabled(false);
        }
      }
      fireTableDataChanged();
    }
    
    public TMTableModel(String dc) {
      super();
      myBoolean = new Boolean(true);
      myString = new String("S");
      setDateCode(dc);
    }
    
    public String getColumnName(int col) {
      return columnNames[col];
    }
    
    public int getRowCount() { 
      return subList.size(); 
    }
    
    public int getColumnCount() { 
      return columnNames.length; 
    }
    
    /**
     * The JTable uses this class to choose TrinaryRenderer for the first four columns.
     */
    public Class getColumnClass(int c) {
      if(c < 4) {
        return JCheckBox.class;
      }
      return String.class;
    }
    
    /**
     * No cell editing: all changes come through the mouse listener and the combo box and button
     * handlers.
     */
    public boolean isCellEditable(int row, int c) {
      return false;
    }
    
    /**
     * Disabled cells are skipped by setBooleanValueAt, so N/A chart cells keep their flag.
     */
    public void clearAll() {
      int howMany = subList.size();
      for(int row = 0; row < howMany; row++) {
        for(int col = 0; col < 4; col++) {
          setBooleanValueAt(row,col,false);
        }
      }
      fireTableDataChanged();
    }
    
    /**
     * Flips each row on its own, so a column with mixed values stays mixed, just inverted.
     */
    public void toggleColumn(int col) {
      int howMany = subList.size();
      for(int x = 0; x < howMany; x++) {
        toggle(x, col);
      }
    }
    
    /**
     * Disabled chart boxes stay unchanged, so a "Charts" select-all marks only post-race rows.
     */
    public void setColumn(int col) {
      int howMany = subList.size();
      for(int x = 0; x < howMany; x++) {
        setBooleanValueAt(x,col,true);
      }
    }
    
    public void clearColumn(int col) {
      int howMany = subList.size();
      for(int x = 0; x < howMany; x++) {
        setBooleanValueAt(x,col,false);
      }
    }
    
    public void toggle(int row,int col) {
      if(getBooleanValueOf(row, col)) {
        setBooleanValueAt(row, col, false);
      }
      else {
        setBooleanValueAt(row, col, true);
      }
    }
    
    boolean getBooleanValueOf(int row, int col) {
      if(col < 4) {
        return boxen[row][col].isSelected();
      }
      return false;
    }
    
    /**
     * Writes both the element's flag and the checkbox, keeping the table and the shared element in
     * agreement. A negative row or a disabled cell is ignored.
     */
    public void setBooleanValueAt(int row, int col, boolean b) {
      if(row < 0 || !boxen[row][col].isEnabled()) { 
        return; //this is regular, and N/A cells stay unrequested
      }
      HDWIndexElement E = (HDWIndexElement)subList.elementAt(row);
      switch(col) {
        case 0:
          E.wantRaceFile = b;
          boxen[row][0].setSelected(b);
          break;
        case 1:
          E.wantEntries = b;
          boxen[row][1].setSelected(b);
          break;
        case 2:
          E.wantStats = b;
          boxen[row][2].setSelected(b);
          break;
        case 3:
          E.wantCharts = b;
          boxen[row][3].setSelected(b);
          break;
      } //end switch statement
      fireTableCellUpdated(row,col);
    }
    
    /**
     * Fires an update for cell (0,0) so the freshly built table repaints.
     */
    public void tweak() {
      fireTableCellUpdated(0,0); //trip the paint mechanism
    }
    
    /**
     * Columns 0 to 3 return the JCheckBox itself for the renderer. Column 4 returns the track
     * code, and any other column returns the track name.
     */
    public Object getValueAt(int row, int col) {
      if(col < 4) {
        return boxen[row][col]; //a JCheckBox
      }
      if(col == 4) {
        return trackCodes[row];
      }
      return trackNames[row];
    }
  } // end private class TMTableModel defn

} //end RaceFileSelectorBy Date defn
