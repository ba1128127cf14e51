/*
 * Main Swing window of a race handicapping tool, built around one shared set of race state. A
 * loaded race is either a downloaded race (currentRace with currentRaceData) or a manual race
 * (currentManualRace), and most handlers check which one is set. Buttons and menu items all report
 * to actionPerformed, which matches the action command and calls a handler. Each handler sets
 * currentLayout and calls buildUI, which clears the content pane and rebuilds it for that layout.
 * Race loading, library refresh, file cleanup and index building run on their own threads. While
 * the first three run, the threading flag blocks every command except Quit. The constructor must
 * run addMenus, then setup, then load settings and libraries, in that order.
 */
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.FCManualEntry;
import com.ixronix.FCManualRace;
import com.ixronix.FileNameFactory;
import com.ixronix.ParLibrary;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.TrackHolder;
import com.ixronix.TrackLibrary;
import com.ixronix.TrackPars;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The frame acts as the single ActionListener for its own menus and buttons. It also owns every
 * panel that buildUI can place in the content pane.
 */
public class FastCapper extends JFrame implements ActionListener
	{
	//User stuff
	String userName = System.getProperty ("user.name");
	
	String userHome = System.getProperty ("user.home");

	/**
	 * The platform line separator, read once when the frame is built.
	 */
	String crlf = System.getProperty ("line.separator");	
	/** Version */
	public static final String version = "Version 1.3.2";
	/** Contentpane of our frame */
	JPanel CP;
	/** Copyright label */
	JLabel copyrightLabel;
	/** Status bar */
	JPanel statusPanel;
	/**
	 * statusLeft, statusRight, FCID and SL make up the status bar. SL is the status label that
	 * nearly every handler writes progress and errors to.
	 */
	JPanel statusLeft; //User ID
	JPanel statusRight; //Status Label
	JLabel FCID;
	JLabel SL;
	JPanel shim; //For alignment purposes
	JPanel splashPanel;
	JLabel splashLabel;
	
	/**
	 * Par panel, created in the constructor and shown only by the PAR_DISPLAY layout.
	 */
	JPanel PP; //Par Panel
	
	/** Layout with this race's entries */
	JPanel raceOverview;
	/** Results panel */
	JPanel theResults;
	/** Error panel */
	JPanel errorPanel;
	/** Entry Panel */
	EntryPanel EP;
	/** The error log */
	ErrorLog EL;
	/** The Session log */
	JPanel theLog;
	/** HDW About Panel */
	JPanel hdwAboutPanel;
	/** Settings panel */
	JPanel SP;
	/** Settings object */
	Settings mySettings;
	/** For changes */
	ChangePanel theChanges;
	/**
	 * Save and Cancel under the change panel. setup gives them the commands CHANGESAVE and
	 * CHANGECANCEL, and Cancel simply returns to the overview.
	 */
	JButton changeSaveButton = new JButton("Save");
	JButton changeCancelButton = new JButton("Cancel");
	JPanel changeButtonBar;
	/** Features of overview layout */
	JButton printFormButton = new JButton("Print Past Performances");
	/**
	 * Label and combo box for the expected track condition. handleOverview rebuilds the box for
	 * each overview so that it lists dirt or turf conditions to match the race.
	 */
	JLabel trackConditionLabel = new JLabel ("Expected track condition: ", SwingConstants.RIGHT);
	JComboBox trackConditionBox;
	/**
	 * Bar under the downloaded-race overview: the print button on the left, glue, then the
	 * condition label and box on the right.
	 */
	JPanel autoOverviewBar;
	
	/** Panel for manually entering races */
	JPanel manualEntryPanel;
	
	/** Manual entry race buttons */
	JButton MERaceSaveButton = new JButton("Save");
	JButton MERaceCancelButton = new JButton("Cancel");
	JButton MEEditButton = new JButton("Edit");
	JButton MECancelButton = new JButton("Cancel");
	
	/**
	 * Cancel and Save bar shared by the race editor layouts (new, edit) and the manual race
	 * display layout.
	 */
	JPanel MERaceEditBar;	
	/**
	 * Bar shown under a single manual entry. It holds Edit Race and Add Entry on the left, then
	 * the previous, edit, remove and next controls on the right.
	 */
	JPanel MEBrowseBar;
	JButton MENextEntry = new JButton(">");
	JButton MEPrevEntry = new JButton("<");
	JButton MEEditRace = new JButton("Edit Race");
	JButton MEEditEntry = new JButton("Edit Entry");
	JButton MEEditSaveEntry = new JButton("Save");
	JButton MEAddEntry = new JButton("Add Entry");
	JButton MEKillEntry = new JButton("Remove Entry");
	
	/**
	 * Bar under the manual race overview; its ">" button opens the first entry through manualNext.
	 */
	JPanel MEOButtonBar; //Overview
	JButton MEOEditRace = new JButton("Edit Race");
	JButton MEOAddEntry = new JButton("Add Entry");
	JButton MEOFirstEntry = new JButton(">");
	
	/**
	 * Bar under the entry editor. Save/Next stores the entry and opens a fresh editor; Save/Done
	 * stores it and returns to the overview.
	 */
	JPanel MEEditBar; //Editing an entry
	JButton MEEditCancel = new JButton("Cancel");
	JButton MEEditSaveNext = new JButton("Save/Next");
	JButton MEEditSaveDone = new JButton("Save/Done");
	JButton MEEditCurrent = new JButton("Edit");
	
	/** Holds info about manual race */
	FCManualRace currentManualRace;
	/** Manual race editor */
	ManualRaceEditor MRE;
	/** Manual race read-only display */
	ManualRaceDisplay MRD;
	JPanel manualEditPanel;
	
	/**
	 * Entry being edited. newManualEntry sets it to a blank entry, manualSave takes it from the
	 * editor, and manualOverview clears it.
	 */
	FCManualEntry currentManualEntry;
	ManualEntryEditor MEE;
	ManualEntryDisplay MED;
	/**
	 * Rebuilt by buildUI each time the manual overview is shown, so it always reflects the current
	 * entries.
	 */
	ManualEntryOverview MEO;
	
	/** Where we are in the current FCManualRace struct */
	int currentManualEntryIndex;
	
	/**
	 * Header row for the per-entry layout of a downloaded race: previous button, centred race
	 * description, next button. It is built in handleOverview, so an overview must come before any
	 * entry view.
	 */
	JPanel raceHeader;
	JLabel raceHeaderLabel;
	
	/** Brings up previous entry when an entry is showing */
	JButton previousEntry = new JButton("<");
	/** Brings up next entry when an entry is showing */
	JButton nextEntry = new JButton(">");
	
	/** Library of track specific pars */
	ParLibrary PL;
	/** Library of available races */
	RaceLibrary RL;
	/** Library of track names */
	TrackLibrary TL;
	/** Race library viewer */
	JPanel RLViewer;
	/**
	 * Points at either the library's date tree or its track tree, depending on RLDateTrackFlag;
	 * rlLoadNode reads the selection from it.
	 */
	JTree RLTreeHolder;
	JScrollPane RLTreeScroller;
	JPanel RLScrollerHolder;
	JPanel RLButtonHolder;
	/**
	 * Enabled only while a leaf (an actual race) is selected in the tree; a date or track node
	 * disables it again.
	 */
	JButton RLLoadThisButton = new JButton ("Open Selected");
	JButton RLLoadOtherButton = new JButton ("Open Other...");
	JButton RLShowDateButton = new JButton ("View By Date");
	JButton RLShowTrackButton = new JButton ("View By Track");
	JButton RLShowMoreButton = new JButton ("Show More");
	JButton RLShowLessButton = new JButton ("Show Less");
	JButton RLRefreshButton = new JButton ("Refresh");
	/**
	 * Runs rlDoDelete using whatever number of days is chosen in cleanUpBox.
	 */
	JButton RLDeleteButton = new JButton ("Clean Up");
	
	/**
	 * True shows the date tree and false the track tree. The constructor overwrites it with the
	 * saved settings value.
	 */
	boolean RLDateTrackFlag = true;
	
	/** Set to true when threading operations are going on */
	boolean threading = false;
	
	/** Race file cleanup flag */
	boolean cleaningRL = false;
	
	/**
	 * Parallel to cleanUpValues: label i keeps cleanUpValues[i] days of files. The first entry is
	 * a placeholder marked -1, and 0 means remove everything.
	 */
	String [] cleanUpNames = {"Cleanup Options" , "Keep today only", "Keep 7 days", "Keep 30 days", "Keep 365 days", "Remove All"};
	int [] cleanUpValues = {-1, 1, 7, 30, 365, 0};
	/**
	 * Recreated on every buildRLPanel call, so its selection goes back to the placeholder whenever
	 * the library view is rebuilt.
	 */
	JComboBox cleanUpBox;
	
	/** Thread clearing old race files */
	CleanupThread sweeper;
	
	/** Build appropriate UI for race library */
	void buildRLPanel ()
		{
		// With no race library, the viewer is just a notice panel and none of the tree or button
		// setup happens.
		if (RL != null)
			{
			// Both view buttons are disabled first, then only the button for the other view is
			// re-enabled, so the view already on screen cannot be chosen again.
			RLShowDateButton.setEnabled (false);
			RLShowTrackButton.setEnabled (false);
			if (RLDateTrackFlag)
				{
				RLTreeHolder = RL.dateTree;
				RLShowTrackButton.setEnabled (true);
				}
			else
				{
				RLTreeHolder = RL.trackTree;
				RLShowDateButton.setEnabled (true);
				}
			// Single selection guarantees that getLastSelectedPathComponent names the one node the
			// user picked.
			RLTreeHolder.getSelectionModel().setSelectionMode 
				(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
			RLTreeHolder.addTreeSelectionListener (new TreeSelectionListener()
			{
			public void valueChanged(TreeSelectionEvent e) 
				{
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode)RLTreeHolder.getLastSelectedPathComponent ();
	
	     		// The listener also fires when the selection is cleared, and then there is no node
	     		// to inspect.
	     		if (node == null) return;
	
					//If this node has no children, it is loadable
		     	RLLoadThisButton.setEnabled (node.isLeaf ());	
				}
			});
			// The tree sits in a 400 by 400 scroll pane to the left of a vertical column of
			// buttons.
			RLTreeScroller = new JScrollPane (RLTreeHolder);
			RLTreeScroller.setPreferredSize (new Dimension (400, 400));
			RLButtonHolder = new JPanel();
			RLButtonHolder.setLayout (new BoxLayout (RLButtonHolder, BoxLayout.Y_AXIS));
			// Starts disabled because a freshly built tree has nothing selected.
			RLLoadThisButton.setEnabled (false);
			RLLoadThisButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLLoadThisButton);
			RLLoadOtherButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLLoadOtherButton);
			RLShowDateButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLShowDateButton);
			RLShowTrackButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLShowTrackButton);
			RLRefreshButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLRefreshButton);
			// Vertical glue pushes the cleanup box and its button to the bottom of the column,
			// away from the load and view buttons.
			RLButtonHolder.add (Box.createVerticalGlue());
				
			cleanUpBox =  new JComboBox (cleanUpNames);
			cleanUpBox.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (cleanUpBox);
			RLDeleteButton.setAlignmentX (Component.CENTER_ALIGNMENT);
			RLButtonHolder.add (RLDeleteButton);
			
			RLViewer = new JPanel();
			RLViewer.setLayout (new BoxLayout (RLViewer, BoxLayout.X_AXIS));
			RLViewer.add (RLTreeScroller);
			RLViewer.add (RLButtonHolder);
			// The status text is set here as well, so rebuilding the panel after a refresh or
			// cleanup also updates the status bar.
			SL.setText ("Race Library");
			}
		else
			{
			SL.setText ("No Race Library Available!");
			RLViewer = new JPanel ();
			RLViewer.add (new JLabel ("No Race Library Available!"));
			}
		}

	/** Loads race we have selected in tree */
	void rlLoadNode ()
		{
		// Called from the Open Selected button; reads whatever node is currently selected in the
		// displayed tree.
		DefaultMutableTreeNode node = 
			(DefaultMutableTreeNode)RLTreeHolder.getLastSelectedPathComponent ();
			
		if (node == null) return;

		// Get the user object associated with this node
		Object nodeInfo = node.getUserObject ();

		// Only leaves carry a RaceHolder as their user object. Inner nodes group races by date or
		// track and cannot be loaded.
		if (node.isLeaf ())
			{
			RaceHolder theRace = (RaceHolder)nodeInfo;
			loadRace (theRace);
			}
		else
			{
			SL.setText ("Please select a race, not a date or track");
			}
		}
		
	/** Load a new race */
	void rlLoadFile () 
		{
		// RL.open returns a holder for a chosen file, or null, which is reported as a canceled
		// open.
		RaceHolder theRace = RL.open ();
		if (theRace != null) loadRace (theRace);
		else SL.setText ("Open Canceled");
		}

	/** Repaints library with new view */
	void rlViewByDate ()
		{
		// Setting the flag before rebuilding makes buildRLPanel pick the date tree. currentLayout
		// is left unchanged, so buildUI redraws the library with the new tree.
		RLDateTrackFlag = true;
		buildRLPanel ();
		buildUI ();
		}
		
	/** Repaints library with new view */
	void rlViewByTrack ()
		{
		RLDateTrackFlag = false;
		buildRLPanel ();
		buildUI ();
		}

	/** Currently does nothing */
	void rlShowAll ()
		{
		}
		
	/** Currently does nothing */
	void rlShowLimited ()
		{
		}
	
	/** Refreshes the race library on a separate thread */
	class RaceRefresh extends Thread
		{
		/**
		 * Runs RL.refresh off the event thread so the window keeps repainting during a slow
		 * rescan.
		 */
		RaceRefresh ()
			{
			}

		public void run ()
			{
			// While this is true, actionPerformed answers every command except Quit with the busy
			// dialog.
			threading = true;
			RL.refresh ();
			threading = false;
			// The viewer is rebuilt after the refresh so the tree shows the library's new
			// contents; the current layout is redrawn with it.
			buildRLPanel ();
			buildUI ();
			}
		}
	
	/** For telling them SWING threading is in the works */
	void threadingDialog ()
		{
		// Shown by actionPerformed for any command other than Quit that arrives while a background
		// thread has the threading flag set.
		JOptionPane.showMessageDialog (null, "Please wait until the previous\noperation is finished. This\ncould take a minute or two.", 
			"System Busy", JOptionPane.WARNING_MESSAGE);
		}
	
	/** Programs refresh button */
	void rlDoRefresh ()
		{
		// A new thread is created for each click, since a Thread object can be started only once.
		RaceRefresh RR = new RaceRefresh ();
		RR.start ();
		}
	
	/** Thread for clearing old race files from disk */
	class CleanupThread extends Thread
		{
		/** Number of days to cleanup */
		int howOld = 999;
		/**
		 * Receives the days-to-keep value from cleanUpValues; 0 means remove everything.
		 */
		public CleanupThread (int n)
			{
			howOld = n;
			}
		public void run ()
			{
			// Same busy-flag pattern as RaceRefresh: commands are blocked until cleanup finishes,
			// then the library view is rebuilt.
			threading = true;
			RL.cleanup (howOld);
			threading = false;
			buildRLPanel ();
			buildUI ();
			}
		}

	/** Cleanup old race files */
	void rlDoDelete ()
		{
		// cleanUpBox exists only after buildRLPanel has run with a library present, so a click
		// before that does nothing.
		if (cleanUpBox != null)
			{
			int which = cleanUpBox.getSelectedIndex ();
			// The selected index maps straight into the parallel array. For example, "Keep 7 days"
			// is index 2, so howOld is 7.
			int howOld = cleanUpValues [which];
			// The placeholder row holds -1, which means the user has not picked an option yet.
			if (howOld < 0)
				{
				String prompt = "Before you can use the cleanup function\nyou must use the \"Cleanup Options\" bar\nto choose how many days of race data you\nwant to keep";
				JOptionPane.showMessageDialog (null, prompt, "Can't cleanup yet", JOptionPane.WARNING_MESSAGE);
				}
			else
				{
				String ageS = "";
				// Turns the day count into the wording for the confirmation prompt. Every value in
				// cleanUpValues other than -1 has its own case.
				switch (howOld)
					{
					case 0:
						ageS = "ALL race files";
						break;
					case 1:
						ageS = "All but today's race files";
						break;
					case 7:
						ageS = "All but this week's race files";
						break;
					case 30:
						ageS = "All but this month's race files";
						break;
					case 365:
						ageS = "All but this year's race files";
						break;
					default:
						break;
					} //End switch
				
				String prompt = "You are about to remove\n"	
					+ ageS + "\nfrom your hard disk.\n"
					+ "This operation cannot be undone.\nAre you sure you want to proceed?";
				
				// Files are deleted only after an explicit Yes; No or closing the dialog leaves
				// them alone.
				int n = JOptionPane.showConfirmDialog (null, prompt, "Please Confirm", JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
					{
					// The box goes back to the placeholder before the thread starts, so another
					// cleanup needs a fresh choice.
					cleanUpBox.setSelectedIndex (0);
					sweeper = new CleanupThread (howOld);
					sweeper.start ();
					}
				}
			}
		}
	
	/** Program states */
	private final int STARTUP_STATE = 0;
	/**
	 * Program state codes. STARTUP_STATE is also written into currentLayout, and because its value
	 * 0 equals SPLASH_LAYOUT, that makes buildUI show the splash screen.
	 */
	private final int CHOOSE_FILE = 1;
	private final int CREATE_FILE = 2;
	private final int CHOOSE_PACE = 3;
	private final int VIEW_RESULTS = 4;
	
	/**
	 * The layout code buildUI switches on. Handlers set it and then call buildUI.
	 */
	private int currentLayout = STARTUP_STATE;
	
	/** Layout codes used by buildUI */
	private final int SPLASH_LAYOUT = 0;
	private final int RACE_OVERVIEW_LAYOUT = 1;
	private final int ENTRY_LAYOUT = 2;
	private final int RESULTS_DISPLAY = 3;
	private final int EDIT_MANUAL_RACE = 4;
	private final int NO_RACEPAR_ERROR = 5;
	/**
	 * NO_RACEFILE_ERROR and HDW_CONNECT have no case in buildUI, so for them the pane shows the
	 * status bar alone.
	 */
	private final int NO_RACEFILE_ERROR = 6;
	private final int DISPLAY_MANUAL_RACE = 7;
	private final int DISPLAY_MANUAL_ENTRY = 8;
	private final int EDIT_MANUAL_ENTRY = 9;
	private final int SETTINGS_DISPLAY = 10;
	private final int DISPLAY_MANUAL_OVERVIEW = 11;
	private final int DISPLAY_RACE_LIBRARY = 12;
	private final int NEW_MANUAL_RACE = 13;
	private final int PAR_DISPLAY = 14;
	private final int DISPLAY_CHANGES = 15;
	private final int HDWABOUT_LAYOUT = 16;
	private final int HDW_CONNECT = 17;
	private final int HDW_STAKES = 18;
	private final int HDW_BYDATE = 19;
	private final int HDW_BYTRACK = 20;
	private final int HDW_DOWNLOAD = 21;
	private final int LOG_LAYOUT = 22;
	
	private int state = STARTUP_STATE;

	/** Currently loaded race's RaceHolder object */
	RaceHolder theRace;
	
	/** Race from currently loaded race file */
	Race currentRace;
	/** Race Data from the currently loaded race file */
	RaceData currentRaceData;
	/**
	 * Index of the downloaded-race entry currently shown. The previous and next handlers step from
	 * it.
	 */
	private int selectedEntry;
	
	TextPanel TP;
	
	/** MENU BAR */
	static final JMenuBar mainMenuBar = new JMenuBar();
	
	/** FILE MENU */
	static final JMenu fileMenu = new JMenu("File");
	/**
	 * The File menu items have no explicit action command, so each one's command is its label
	 * text, such as "Open...".
	 */
	protected JMenuItem miOpen;
	protected JMenuItem miNew;
	protected JMenuItem miQuit;
	
	/** Sets up the file menu */
	public void addFileMenuItems ()
		{
		miOpen = new JMenuItem("Open...");
		// Open and New start disabled; the constructor enables them once the settings and
		// libraries have loaded.
		fileMenu.add(miOpen).setEnabled(false);      
		// META_MASK ties the shortcuts to the Meta key, which is the Command key on macOS.
		miOpen.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O, InputEvent.META_MASK));
		miOpen.addActionListener (this);

		miNew = new JMenuItem("New...");
		fileMenu.add(miNew).setEnabled(false);      
		miNew.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_N, InputEvent.META_MASK));
		miNew.addActionListener (this);
		
		miQuit = new JMenuItem("Quit");
		// Quit is enabled from the start so the program can always be closed, even while it is
		// still loading.
		fileMenu.add(miQuit).setEnabled(true);      
		miQuit.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_Q, InputEvent.META_MASK));
		miQuit.addActionListener (this);
		
		mainMenuBar.add(fileMenu);
		}

	/** RACE MENU */
	static final JMenu raceMenu = new JMenu("Race");
	protected JMenuItem miOverview;
	protected JMenuItem miSelect;
	protected JMenuItem miChanges;
	protected JMenuItem miCompute;
			
	/** Sets up race menu items */
	public void addRaceMenuItems ()
		{
		// All four race items start disabled. setMenus enables them once a race with entries is
		// loaded.
		miOverview = new JMenuItem("Overview");
		raceMenu.add(miOverview).setEnabled(false);
		miOverview.addActionListener (this);
		miSelect = new JMenuItem("Selections");
		raceMenu.add(miSelect).setEnabled(false);
		miSelect.addActionListener (this);
		miChanges = new JMenuItem("Changes");
		raceMenu.add(miChanges).setEnabled(false);
		miChanges.addActionListener (this);
		miCompute = new JMenuItem("Compute");
		raceMenu.add(miCompute).setEnabled(false);
		miCompute.addActionListener (this);
		mainMenuBar.add(raceMenu);
		}
	
	/** ENTRIES MENU */
	static final JMenu entriesMenu = new JMenu("Entries");
	protected JMenuItem miNoRace;
	protected JMenuItem miEntries[];
	
	/** Sets up  entries menu items */
	public void addEntriesMenuItems ()
		{
		// Creates initial menu contents that show no race loaded
		miNoRace = new JMenuItem("No Race Loaded");
		// Placeholder item; setMenus swaps it for one item per horse when a race is loaded.
		entriesMenu.add(miNoRace).setEnabled(false);
		mainMenuBar.add(entriesMenu);
		}


	/** HDW MENU */
	static final JMenu hdwMenu = new JMenu("HDW");
	protected JMenuItem hdwInfo;
	protected JMenuItem hdwConnect;
	protected JMenuItem hdwStakes;
	protected JMenuItem hdwByDate;
	protected JMenuItem hdwByTrack;
	protected JMenuItem hdwDownload;
	
	/** Sets up HDW menu items */
	public void addHDWMenuItems ()
		{
		hdwInfo = new JMenuItem("About HDW");
		// The HDW items get explicit commands, so they are matched by those strings rather than by
		// their labels.
		hdwInfo.setActionCommand ("HDWABOUT");
		hdwMenu.add(hdwInfo).setEnabled(true);
		hdwInfo.addActionListener (this);
		
		hdwConnect = new JMenuItem("Connect");
		hdwConnect.setActionCommand ("HDWCONNECT");
		// Connect is the only HDW action available before an index exists. IndexBuilder enables
		// Stakes, By Date, By Track and Download as each becomes ready.
		hdwMenu.add(hdwConnect).setEnabled(true);
		hdwConnect.addActionListener (this);
		
		hdwStakes = new JMenuItem("Stakes");
		hdwStakes.setActionCommand ("HDWSTAKES");
		hdwMenu.add(hdwStakes).setEnabled(false);
		hdwStakes.addActionListener (this);

		hdwByDate = new JMenuItem("By Date");
		hdwByDate.setActionCommand ("HDWBYDATE");
		hdwMenu.add(hdwByDate).setEnabled(false);
		hdwByDate.addActionListener (this);

		hdwByTrack = new JMenuItem("By Track");
		hdwByTrack.setActionCommand ("HDWBYTRACK");
		hdwMenu.add(hdwByTrack).setEnabled(false);
		hdwByTrack.addActionListener (this);

		hdwDownload = new JMenuItem("Download");
		hdwDownload.setActionCommand ("HDWDOWNLOAD");
		hdwMenu.add(hdwDownload).setEnabled(false);
		hdwDownload.addActionListener (this);

		
		mainMenuBar.add(hdwMenu);
		
		}

	/** EXTRAS MENU */
	static final JMenu extrasMenu = new JMenu("Extras");
	protected JMenuItem miPars;
	protected JMenuItem miSettings;
	protected JMenuItem miAbout;
	protected JMenuItem miLog;
	
	/** Sets up the extras menu */
	public void addExtrasMenuItems ()
		{
		miPars = new JMenuItem("Pars");
		// Pars, Settings and About are enabled by the constructor after loading; Session Log works
		// from the start.
		extrasMenu.add(miPars).setEnabled(false);
		miPars.addActionListener (this);
		miSettings = new JMenuItem("Settings");
		extrasMenu.add(miSettings).setEnabled(false);
		miSettings.addActionListener (this);
		miAbout = new JMenuItem("About FastCapper");
		extrasMenu.add(miAbout).setEnabled(false);
		miAbout.addActionListener (this);
		miLog = new JMenuItem("Session Log");
		extrasMenu.add(miLog).setEnabled(true);
		miLog.addActionListener (this);
		mainMenuBar.add(extrasMenu);
		}
	
	/** Master menu function */
	public void addMenus ()
		{
		// The menus are static and shared, so each constructor call adds its items to the same
		// menus; main builds only one frame.
		addFileMenuItems();
		addRaceMenuItems();
		addEntriesMenuItems();
		addHDWMenuItems();
		addExtrasMenuItems();
		setJMenuBar (mainMenuBar);
		}

/**	Handles all menu and button events for FastCapper	*/
	public void actionPerformed (ActionEvent newEvent)
		{
		// Commands are compared in order, and the first match wins. Quit is tested before the
		// threading check so it still works while a background load or cleanup is running.
		if (newEvent.getActionCommand ().equals (miQuit.getActionCommand ()))
			handleQuit();
		else if (threading)
			{
			threadingDialog ();
			}
		else if (newEvent.getActionCommand ().equals (miOpen.getActionCommand ()))
			handleOpen();
		else if (newEvent.getActionCommand ().equals (miNew.getActionCommand ()))
			handleNew();
		else if (newEvent.getActionCommand ().equals (MERaceSaveButton.getActionCommand ()))
			 manualSave (false);
		else if (newEvent.getActionCommand ().equals (MERaceCancelButton.getActionCommand ()))
			manualCancel ();
		else if (newEvent.getActionCommand ().equals (MEEditCancel.getActionCommand ()))
			manualCancel ();
		else if (newEvent.getActionCommand ().equals (MEEditSaveNext.getActionCommand ()))
			manualSave (true);
		else if (newEvent.getActionCommand ().equals (MEEditSaveDone.getActionCommand ()))
			manualSave (false);
		else if (newEvent.getActionCommand ().equals (changeSaveButton.getActionCommand ()))
			changeSave ();
		else if (newEvent.getActionCommand ().equals (changeCancelButton.getActionCommand ()))
			handleOverview ();
		else if (newEvent.getActionCommand ().equals (MEAddEntry.getActionCommand ()))
			newManualEntry ();
		else if (newEvent.getActionCommand ().equals (MEPrevEntry.getActionCommand ()))
			manualPrevious ();
		else if (newEvent.getActionCommand ().equals (MEOEditRace.getActionCommand ()))
			editManualRace ();
		else if (newEvent.getActionCommand ().equals (MEEditRace.getActionCommand ()))
			editManualRace ();
		else if (newEvent.getActionCommand ().equals (MEOAddEntry.getActionCommand ()))
			newManualEntry ();
		else if (newEvent.getActionCommand ().equals (MEAddEntry.getActionCommand ()))
			newManualEntry ();				
		else if (newEvent.getActionCommand ().equals (MEOFirstEntry.getActionCommand ()))
			manualNext ();
		else if (newEvent.getActionCommand ().equals (MEEditCurrent.getActionCommand ()))
			manualEdit ();
		else if (newEvent.getActionCommand ().equals (MEEditEntry.getActionCommand ()))
			manualEdit ();
		else if (newEvent.getActionCommand ().equals (MENextEntry.getActionCommand ()))
			manualNext ();
		else if (newEvent.getActionCommand ().equals (MEKillEntry.getActionCommand ()))
			deleteManualEntry ();
		else if (newEvent.getActionCommand ().equals (MECancelButton.getActionCommand ()))
			manualCancel ();
		else if (newEvent.getActionCommand ().equals (RLLoadThisButton.getActionCommand ()))
			rlLoadNode ();
		else if (newEvent.getActionCommand ().equals (RLLoadOtherButton.getActionCommand ()))
			rlLoadFile ();
		else if (newEvent.getActionCommand ().equals (RLShowDateButton.getActionCommand ()))
			rlViewByDate ();
		else if (newEvent.getActionCommand ().equals (RLShowTrackButton.getActionCommand ()))
			rlViewByTrack ();
		else if (newEvent.getActionCommand ().equals (RLShowMoreButton.getActionCommand ()))
			rlShowAll ();
		else if (newEvent.getActionCommand ().equals (RLShowLessButton.getActionCommand ()))
			rlShowLimited ();
		else if (newEvent.getActionCommand ().equals (RLRefreshButton.getActionCommand ()))
			rlDoRefresh ();
		else if (newEvent.getActionCommand ().equals (RLDeleteButton.getActionCommand ()))
			rlDoDelete ();
		else if (newEvent.getActionCommand ().equals (hdwInfo.getActionCommand ()))
			handleHDWAbout ();
		else if (newEvent.getActionCommand ().equals (hdwConnect.getActionCommand ()))
			doConnect ();				
		else if (newEvent.getActionCommand ().equals (hdwStakes.getActionCommand ()))
			handleHDWStakes ();
		else if (newEvent.getActionCommand ().equals (hdwByDate.getActionCommand ()))
			handleHDWByDate ();
		else if (newEvent.getActionCommand ().equals (hdwByTrack.getActionCommand ()))
			handleHDWByTrack ();
		else if (newEvent.getActionCommand ().equals (hdwDownload.getActionCommand ()))
			handleHDWDownload ();						
		else if (newEvent.getActionCommand ().equals (miOverview.getActionCommand ()))
			handleOverview ();
		else if (newEvent.getActionCommand ().equals (printFormButton.getActionCommand ()))
			handlePrintPPs ();
		else if (newEvent.getActionCommand ().equals (miSelect.getActionCommand ()))
			handleSelect ();
		else if (newEvent.getActionCommand ().equals (miCompute.getActionCommand ()))
			handleCompute ();
		else if (newEvent.getActionCommand ().equals (miChanges.getActionCommand ()))
			handleChanges ();
		else if (newEvent.getActionCommand ().equals (miPars.getActionCommand ()))
			handlePars ();
		else if (newEvent.getActionCommand ().equals (miSettings.getActionCommand ()))
			handleSettings ();
		else if (newEvent.getActionCommand ().equals (miAbout.getActionCommand ()))
			handleAbout ();
		else if (newEvent.getActionCommand ().equals (miLog.getActionCommand ()))
			handleLog ();
		else if (newEvent.getActionCommand ().equals (previousEntry.getActionCommand ()))
	 		handlePreviousEntry ();
		else if (newEvent.getActionCommand ().equals (nextEntry.getActionCommand ()))
			handleNextEntry ();
	 	else if (miEntries != null)
			{
			// Entry items use their horse names as commands and are checked last. The loop keeps
			// the last match, so if two horses share a name, the later index is chosen.
			int which = -1;
			for (int x = 0; x < miEntries.length; x++)
				if (newEvent.getActionCommand ().equals (miEntries[x].getActionCommand ()))
					which = x;
			// A command that matches nothing at all, including the entries, is ignored.
			if (which != -1)
				handleEntries (which);
			}
		}

	/** Handles carrying out an Open command */
	void handleOpen ()
		{
		// The current downloaded race is saved before the references are cleared, so its data is
		// kept.
		saveCurrent ();
		currentManualRace = null;
		currentRace = null;
		currentRaceData = null;
		// The viewer is rebuilt so that it picks up any view change or refresh made since it was
		// last shown.
		buildRLPanel ();
		currentLayout = DISPLAY_RACE_LIBRARY;
		buildUI (); 
		}

	/** Loads a race file on a separate thread */	
	class LoadRaceThread extends Thread
		{
		/**
		 * The holder passed in. It shadows the frame's own theRace field, which this thread never
		 * sets.
		 */
		RaceHolder theRace;
		
		public LoadRaceThread (RaceHolder RH)
			{
			theRace = RH;
			}
		
		public void run ()
			{
			// The busy flag covers the whole load, including building the overview, and is cleared
			// only at the end of run.
			threading = true;
			if (theRace != null)
				{
				SL.setText ("Loading Race File...");
				// Downloaded race files are loaded in two parts: the race itself, then its
				// computed data. Manual files follow the RF_MANUAL branch below.
				if (theRace.type == FileNameFactory.RF_HDW2)
					{
					currentRace = RL.loadRace (theRace);

					// A failed race load stops here, and no race data is read for it.
					if (currentRace == null)
						{
						SL.setText ("Error loading race file");
						}
					else
						{			
						currentRaceData = RL.loadRaceData (theRace);
						// The header label is created only here. handleOverview and handleEntries
						// both use it, so a downloaded race has to arrive through this thread
						// before its overview or entries can be shown.
						raceHeaderLabel = new JLabel (Print.oneLineRaceDescription (currentRace, currentRaceData), SwingConstants.CENTER);
						SL.setText ("File opened, computing entries..");
						repaint ();
						// Without valid pars the race cannot be processed. Both references are
						// cleared so that setMenus and handleOverview treat it as if no race were
						// loaded, and the error layout explains why.
						if (currentRaceData.parsValid)
							{
							handleOverview ();
							SL.setText ("Race File Loaded");
							}
						else
							{
							SL.setText ("No pars available");
							currentRace = null;
							currentRaceData = null;
							currentLayout = NO_RACEPAR_ERROR;
							buildUI ();
							}
						// Rebuilds the Race and Entries menus for whichever outcome was reached,
						// including the cleared-race case.
						setMenus ();
						}
					}
				// Clearing the downloaded-race fields makes the manual race the only loaded race,
				// so saveCurrent and handleOverview follow the manual path.
				if (theRace.type == FileNameFactory.RF_MANUAL)
					{
					currentManualRace = RL.loadManual (theRace);
					currentRace = null;
					currentRaceData = null;
					if (currentManualRace == null) 
						{
						SL.setText ("Error loading manual race!");
						}
					else
						{
						manualOverview ();
						}
					}
				}
			else
				{
				SL.setText ("ERROR OPENING RACE FILE!");
				currentRace = null;
				currentRaceData = null;
				currentManualRace = null;
				// This layout has no case in buildUI, so the user sees only the status bar
				// carrying the error text.
				currentLayout = NO_RACEFILE_ERROR;
				setMenus ();
				buildUI ();
				}

			threading = false;
			}
		}
	
	LoadRaceThread LRT;

	/** Loads race file from library */
	void loadRace (RaceHolder theRace)
		{
		// Kept in a field, though nothing shown reads it after the thread is started.
		LRT = new LoadRaceThread (theRace);
		LRT.start ();
		}
		
	/** Handles code for displaying the overview of a manual race */
	void manualOverview ()
		{
		// The race display is rebuilt each time to show the latest edits. Resetting the index to 0
		// makes a later Edit from the overview open the first entry.
		MRD = new ManualRaceDisplay (currentManualRace);
		currentManualEntry = null;
		currentManualEntryIndex = 0;
		currentLayout = DISPLAY_MANUAL_OVERVIEW;
		setMenus ();
		buildUI ();
		}
		
		
	/** Saves changes to a manual race */
	void manualSave (boolean doAnother)
		{
		// The layout tells Save which editor is open: the race editor in the new or edit case, the
		// entry editor otherwise.
		switch (currentLayout)
			{
			case EDIT_MANUAL_RACE:
			case NEW_MANUAL_RACE:
				// test() validates the editor's fields. On failure nothing is saved and the editor
				// stays open.
				if (MRE.test ())
					{
					RL.save (currentManualRace);
					SL.setText ("Race Saved");
					// A race with no entries goes straight to a blank entry editor. For example,
					// saving a new race with 0 entries opens entry number 1 at once.
					if (currentManualRace.entries.size () == 0)
						newManualEntry ();
					else
						manualOverview ();
					}
				else
					SL.setText ("Couldn't Save");
				break;
			case EDIT_MANUAL_ENTRY:
				SL.setText ("Testing Entry");
				// If test() fails, the only visible change is the "Testing Entry" status, and the
				// editor stays open for corrections.
				if (MEE.test ())
					{
					boolean isThere = false;
				
					currentManualEntry = MEE.get();

					if (currentManualRace.entries.size() > 0)
						{
						for (int x = 0; x < currentManualRace.entries.size(); x++)
							{
							FCManualEntry tester = (FCManualEntry)currentManualRace.entries.elementAt (x);
						
							// The equality check stops an entry that is already in the race from
							// being appended a second time when an existing entry was edited.
							if (tester.equals (currentManualEntry))
								{
								isThere = true;
								System.err.println ("Entry already in Vector at position " + x);
								}
							}
						}
					if (!isThere)
						{
						// A new entry becomes the current one. With 3 entries already present, it
						// lands at index 3, and the index becomes 3.
						currentManualRace.entries.addElement (currentManualEntry);
						currentManualEntryIndex = currentManualRace.entries.size() - 1;
						System.err.println ("Adding entry to Vector");
						}
					// The whole race is written after every entry save, not only at the end.
					RL.save (currentManualRace);
					SL.setText ("Entry Saved");
					// Rebuilds the Entries menu so a newly added horse name appears in it at once.
					setMenus ();
					if (doAnother)
						newManualEntry ();
					else
						manualOverview ();
					}
				// Other layouts have nothing to save, so a Save command arriving in them is
				// ignored.
				break;
			default:
				break;
			}
		}
		
	/** Starts editing a new manual entry */
	void newManualEntry ()
		{
		// A fresh entry inherits the useBeyer setting, so its figures follow the user's chosen
		// scale.
		currentManualEntry  = new FCManualEntry ();
		currentManualEntry.useBeyer = mySettings.useBeyer;
		// The race display is rebuilt next to the editor so it shows the race's current details.
		MRD = new ManualRaceDisplay (currentManualRace);												
		MEE = new ManualEntryEditor (currentManualEntry);
		currentLayout  = EDIT_MANUAL_ENTRY;
		buildUI ();
		}

	/** Removes current manual race entry from the FCMR struct */
	void deleteManualEntry ()
		{
		System.out.println ("Entered deleteManualEntry()");
		if (currentManualRace != null)
			{
			int which = currentManualEntryIndex;
			int howmany = currentManualRace.entries.size();
			// Guards against an empty race or an index left over from another race before anything
			// is removed.
			if ((howmany > 0) && (which >= 0) && (which < howmany))
				{
				FCManualEntry E = (FCManualEntry)currentManualRace.entries.elementAt (which);
				String prompt = "Are you sure you want to remove the entry for\n" +
				 E.horseName + ", PP# " + E.postPosition + "?\n";
			 	
				int choice = JOptionPane.showConfirmDialog (null, prompt,  "Please Verify", JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.YES_OPTION)
					{
			 		SL.setText ("Removing Entry...");
			 		currentManualRace.entries.removeElementAt (which);
					// The Entries menu is rebuilt before saving so it no longer lists the removed
					// horse.
					setMenus ();
			 		SL.setText ("Entry removed");
			 		RL.save (currentManualRace);
					// The overview resets the index to 0, because the removed position may no
					// longer exist.
					manualOverview ();
					}
				else
					SL.setText ("Remove Canceled");
				}
			}
		}
	
	/** Editing this entry, which is currently displaying, so appears this way from overview */
	void manualEdit ()
		{
		// Edits the entry at currentManualEntryIndex. From the overview this is index 0, since
		// manualOverview resets it.
		int which = currentManualEntryIndex;
		int howMany = currentManualRace.entries.size();
		if ((howMany != 0) && (which >= 0) && (which < howMany))
			{
			SL.setText ("Editing Manual Entry");
			FCManualEntry theEntry = (FCManualEntry)currentManualRace.entries.elementAt (which);
			MRD = new ManualRaceDisplay (currentManualRace);												
			MEE = new ManualEntryEditor (theEntry);
			currentLayout = EDIT_MANUAL_ENTRY;
			buildUI ();
			}
		else SL.setText ("Error selecting Manual Entry!");
		}

	/** Move to previous entry */
	void manualPrevious ()
		{
		// Stops at the first entry; at index 0 the click does nothing.
		if (currentManualEntryIndex > 0) displayManualEntry (currentManualEntryIndex - 1);
		}

	/** Move to next entry. From the overview this shows the first entry. */
	void manualNext ()
		{
		if ((currentManualRace.entries != null) && (currentManualRace.entries.size() > 0))
			{
			switch (currentLayout)
				{
				// From the overview, the first entry is shown rather than stepping past index 0.
				case DISPLAY_MANUAL_OVERVIEW:
					displayManualEntry (0);
					break;
				default:
					// Stepping stops at the end. For example, with 4 entries lastOne is 3, and at
					// index 3 a click leaves the display unchanged.
					int lastOne = currentManualRace.entries.size() - 1;
					if (currentManualEntryIndex < lastOne)
						displayManualEntry (currentManualEntryIndex + 1);
					break;
				}
			}
		}
	
	/** Set up the race display with one entry */
	void displayManualEntry (int which)
		{
		int howMany = currentManualRace.entries.size();
		// Out-of-range requests, including any request on an empty race, only set an error status.
		if ((howMany != 0) && (which >= 0) && (which < howMany))
			{
			currentManualEntryIndex = which;
			SL.setText ("Manual Entry");
			MED = new ManualEntryDisplay ((FCManualEntry)currentManualRace.entries.elementAt (which));
			
			Dimension D = MED.getPreferredSize ();
			// The display is widened to at least 200 pixels; a preferred width of 150 becomes 200,
			// while 320 stays 320.
			int W = Math.max (D.width, 200);
			MED.setPreferredSize (new Dimension (W, D.height));
			
			currentLayout = DISPLAY_MANUAL_ENTRY;
			// Arrow buttons follow the position. For example, with 5 entries, index 0 disables "<"
			// and index 4 disables ">".
			MEPrevEntry.setEnabled (which > 0);
			MENextEntry.setEnabled (which != (howMany - 1));
			buildUI ();
			}
		else SL.setText ("Error selecting Manual Entry!");
		}

	/** Cancels all manual editing operations */
	void manualCancel ()
		{
		// Cancel returns to the manual overview from both editors. From a new race it goes to the
		// startup layout, which buildUI shows as the splash.
		switch (currentLayout)
			{
			case EDIT_MANUAL_RACE:
				SL.setText ("Race Edit Canceled");
				manualOverview ();
				break;
			case EDIT_MANUAL_ENTRY:
				SL.setText ("Entry Edit Canceled");
				manualOverview ();
				break;
			case NEW_MANUAL_RACE:
				SL.setText ("New Race Canceled");
				// STARTUP_STATE has the value 0, the same as SPLASH_LAYOUT, so the splash screen
				// appears.
				currentLayout = STARTUP_STATE;
				buildUI ();
				break;
			default:
				break;
			}
		}
	
	/** Make the current manual race active for editing */
	void editManualRace ()
		{
		// Saves any downloaded race first. saveCurrent does nothing when a manual race is loaded.
		saveCurrent ();
		if (currentManualRace != null)
			{
			MRE = new ManualRaceEditor (currentManualRace);
			currentLayout = EDIT_MANUAL_RACE;
			SL.setText ("Editing Manual Race");
			buildUI ();
			}
		}		 
	
	/** Set up a new manual race */	
	void handleNew ()
		{
		// Saves a loaded downloaded race before it is replaced by an empty manual race.
		saveCurrent ();
		currentManualRace = new FCManualRace ();
		currentRace = null;
		currentRaceData = null;

		MRE = new ManualRaceEditor (currentManualRace);
		// A separate code from EDIT_MANUAL_RACE, so that Cancel on a new race goes to the splash
		// instead of to an overview.
		currentLayout = NEW_MANUAL_RACE;
		SL.setText ("New Race");
		buildUI ();
		}
	
	/** Handle saving changes */
	void changeSave ()
		{
		SL.setText ("Saving Changes...");
		if (theChanges != null)
			{
			// save returns false on failure. The change panel then stays open with an error status
			// so the user can try again.
			if (theChanges.save (RL))
				{
				SL.setText ("Changes Saved");
				handleOverview ();
				}
			else SL.setText ("Error Saving Changes!");
			}
		}
	
	/** Call this to ensure that we've saved any current race data that we're working with */
	void saveCurrent ()
		{
		// A downloaded race is saved only when no manual race is loaded. This also covers the Race
		// that handleCompute builds from a manual race: it is not saved this way.
		if ((currentManualRace == null) && (currentRace != null) && (currentRaceData != null))
			RL.save (currentRace, currentRaceData);		
		}
	
	/** Programs quit button */
	void handleQuit ()
		{
		SL.setText ("Quitting");
		saveCurrent ();
		// Exits right after saving, so the downloaded race on screen is written before the program
		// ends.
		System.exit (0);
		}
	
	/** Tells printer to print racing form in base overview mode */
	void handlePrintPPs ()
		{
		if ((currentRace != null) && (currentRaceData != null))
			{
			SL.setText ("Printing Past Performances");
			// Both race and data are needed for printing; without them only the status message
			// changes.
			PastPerformancePrinter PPP = new PastPerformancePrinter (currentRace, currentRaceData);
			PPP.print ();
			}
		else
			{
			SL.setText ("Can't print - no race open!");
			}
		}

	/** Watches for changes to the track condition combo box */
	class OverviewWatcher implements ItemListener
		{
		public void itemStateChanged (ItemEvent e)
			{
			// A combo box change also fires DESELECTED for the old item; only the SELECTED event
			// is acted on.
			if(e.getStateChange() == ItemEvent.SELECTED) 
				{
				JComboBox TCB = (JComboBox)e.getSource();
				if (currentRaceData != null)
					{
					int which = TCB.getSelectedIndex ();
					// Index 0 is never stored, so choosing the first item leaves the saved
					// condition code as it was.
					if (which > 0)
						{
						currentRaceData.trackConditionCode = which;
						// The new condition is written to disk at once rather than waiting for the
						// next save.
						saveCurrent ();
						}
					}
				}
			}
		}
	
	/** Handles carrying out an overview command */
	void handleOverview ()
		{
		// A manual race takes priority; its overview is built by manualOverview instead of from
		// Print.
		if (currentManualRace != null)
			manualOverview ();
		else if ((currentRace == null) || (currentRaceData == null))
			{
			currentLayout = STARTUP_STATE;
			SL.setText ("No Race Loaded!");
			buildUI ();
			}
		else
			{
			raceHeader = new JPanel ();
			raceHeader.setLayout (new BoxLayout (raceHeader, BoxLayout.X_AXIS));
			// The arrow buttons get their AUTO commands here. Until a first overview has run,
			// their commands are their "<" and ">" labels.
			previousEntry.setActionCommand ("AUTOPREVIOUS");
			raceHeader.add (previousEntry);
			raceHeader.add (Box.createHorizontalGlue ());
			raceHeader.add (raceHeaderLabel);
			raceHeader.add (Box.createHorizontalGlue ());
			nextEntry.setActionCommand ("AUTONEXT");
			raceHeader.add (nextEntry);

			raceOverview = Print.raceOverview (currentRace, currentRaceData);
			currentLayout = RACE_OVERVIEW_LAYOUT;

			raceOverview = Print.raceOverview (currentRace, currentRaceData);
			SL.setText ("Race Overview");
			// The surface decides whether the dirt or the turf condition list is offered.
			if (Constants.isDirt (currentRaceData.surface))
				trackConditionBox = new JComboBox (Constants.longDirtConditions);
			else
				trackConditionBox = new JComboBox (Constants.longTurfConditions);
			// The stored code is selected before the listener is attached, so building the box
			// does not trigger a save.
			trackConditionBox.setSelectedIndex (currentRaceData.trackConditionCode);
			trackConditionBox.addItemListener (new OverviewWatcher());
			
			autoOverviewBar = new JPanel ();
			autoOverviewBar.setLayout (new BoxLayout (autoOverviewBar, BoxLayout.X_AXIS));
			autoOverviewBar.add (printFormButton);
			autoOverviewBar.add (Box.createHorizontalGlue ());
			autoOverviewBar.add (trackConditionLabel);
			autoOverviewBar.add (trackConditionBox);
			
			currentLayout = RACE_OVERVIEW_LAYOUT;
			buildUI ();
			}
		}
		
		
	/** Selects entry selection sub-menu, mostly a front-end to handleEntries */
	void handleSelect ()
		{
		// Selections always start at the first entry, index 0.
		handleEntries (0);
		}
	
	/** Computes and shows the results for the current race */
	void handleCompute ()
		{
		// Saves a downloaded race before computing; for a manual race saveCurrent does nothing and
		// the race is saved just below.
		saveCurrent ();
		if (currentManualRace != null)
			{
			if (currentManualRace.entries.size() > 0)
				{
				RL.save (currentManualRace);
				// The manual race is converted into a Race and RaceData. prePass runs on that data
				// before the result panel reads it.
				currentRace = new Race (currentManualRace);
				currentRaceData = new RaceData (currentRace);
				Calculate.prePass (currentRaceData);
				theResults = new ResultPanel (currentRace, currentRaceData);
				SL.setText ("Manual Race Results");
				currentLayout = RESULTS_DISPLAY;
				buildUI ();
				}
			else
				{
				// A manual race with no entries produces an error dialog, and the layout stays as
				// it was.
				String errMsg = "No entries to process. Please add entries then try again.";
				String theTitle = "Problem with Manual Race.";
				JOptionPane.showMessageDialog (null, errMsg, theTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		else
			{
			// Downloaded races already carry their computed data from loading, so the result panel
			// is built straight from them.
			theResults = new ResultPanel (currentRace, currentRaceData);
			SL.setText ("Download Race Results");
			currentLayout = RESULTS_DISPLAY;
			buildUI ();
			}
		}
		
	/** Shows the change panel for the current race */
	void handleChanges ()
			{
			SL.setText ("Changes");
			// A manual race and a downloaded race each have their own ChangePanel constructor.
			// With neither loaded, only the status text changes.
			if (currentManualRace != null)
				{
				theChanges = new ChangePanel (currentManualRace);
				currentLayout = DISPLAY_CHANGES;
				buildUI ();
				}
			else if ((currentRace != null) && (currentRaceData != null))
				{
				theChanges = new ChangePanel (currentRace, currentRaceData);
				currentLayout = DISPLAY_CHANGES;
				buildUI ();
				}
			else
				SL.setText ("Unable to build change panel");
	
			}
	
	/** Shows the par panel */
	void handlePars ()
		{
		SL.setText ("Pars");
		currentLayout = PAR_DISPLAY;
		buildUI ();
		}

	/** Shows settings panel. Panel configured already */
	void handleSettings ()
		{
		SL.setText ("Settings");
		currentLayout = SETTINGS_DISPLAY;
		buildUI ();
		}

	/** Show previous entry */
	void handlePreviousEntry ()
		{
		// Clamped at 0; on the first entry the click redisplays entry 0.
		int p = (selectedEntry > 0) ? selectedEntry - 1 : 0;
		handleEntries (p);
		}

	/** Shows next entry */
	void handleNextEntry ()
		{
		int n = selectedEntry + 1;
		// Clamped at the end. For example, with entryCount 8 and entry 7 shown, n becomes 8 and is
		// reset to 7.
		if (n == currentRace.entryCount) n = selectedEntry;
		handleEntries (n);
		}

	/** Shows selected paceline quality for particular horse */
	void handleEntries (int x)
		{
		// For a manual race, the index goes to displayManualEntry, which checks the range itself.
		if (currentManualRace != null)
			{
			displayManualEntry (x);
			}
		else
			{
			// The header label is refreshed from the current race and data, which may have changed
			// since it was made.
			raceHeaderLabel.setText (Print.oneLineRaceDescription (currentRace, currentRaceData));
			selectedEntry = x;
			previousEntry.setEnabled (x != 0);
			// Next is enabled only below the last index. With 6 entries, index 5 disables it.
			nextEntry.setEnabled (x < (currentRace.entryCount - 1));
			Entry E = currentRace.entries[x];
			SL.setText ("Select Pacelines");
			// ppEntries is indexed in step with currentRace.entries, so element x is the data for
			// entry x.
			EntryData ED = (EntryData)currentRaceData.ppEntries.elementAt (x);
			EP = new EntryPanel (currentRace, currentRaceData, E, ED);
			currentLayout = ENTRY_LAYOUT;
			buildUI ();
			}
		}
			
	/** Shows the splash screen */
	void handleAbout ()
		{
		SL.setText ("About");
		currentLayout = SPLASH_LAYOUT;
		buildUI ();
		}
	
	/** Shows the session log */
	void handleLog ()
		{
		SL.setText ("Session Log");
		currentLayout = LOG_LAYOUT;
		buildUI ();
		}	


	/** Thread for building the HDW Index */
	class IndexBuilder extends Thread
		{
		JLabel myLabel;
		/**
		 * Set true at the start of a run and false once the index has loaded.
		 */
		boolean running;
		
		public IndexBuilder ()
			{
			running = false;
			}
			
		public void setLabel (JLabel L)
			{
			myLabel = L;
			}
			
		void setStatus (String s)
			{
			// The label is optional; with none set, status messages are dropped.
			if (myLabel != null) myLabel.setText (s);
			}
		
		public void run ()
			{
			running = true;
			// A new index object on every connect replaces any earlier one.
			theIndex = new HDWIndex ();
			theIndex.setLabel (myLabel);
			// If the index fails to load, no menu item is enabled and only the error status is
			// shown.
			if (theIndex.loadIndex ())
				{
				setStatus ("Connection Made, Index Loaded!");
				// Each HDW item is enabled right after the thing it opens exists. The handlers
				// also check for null in case a menu event arrives first.
				hdwDownload.setEnabled (true);
				theIndex.start ();
				running = false;
				setStatus ("Building By Date Selector");
				// Both selectors are built from the same dailyRaceFiles data; they differ only in
				// how they group it.
				BYDATE = new RaceFileSelectorByDate (theIndex.dailyRaceFiles);
				hdwByDate.setEnabled (true);
				setStatus ("Building By Track Selector");
				BYTRACK = new RaceFileSelectorByTrack (theIndex.dailyRaceFiles);
				hdwByTrack.setEnabled (true);
				setStatus ("Getting stakes race information");
				STAKES = new StakesPanel ();
				hdwStakes.setEnabled (true);
				setStatus ("Ready!");
				}
			else
				{
				setStatus ("Error getting index. See log for details");
				}
			}
		}

	/** HDW race file selectors and stakes panel */
	JPanel BYDATE;
	JPanel BYTRACK;
	JPanel STAKES;
	
	/** Thread that builds the HDW index */
	IndexBuilder IB;
	
	/** The HDW index */
	HDWIndex theIndex;
	
	/** Connect to Horse Data Warehouse */
	void doConnect ()
		{
		SL.setText ("Connecting...");
		String thePassword = mySettings.HDWPassword;
		// The stored password must be longer than 8 characters. For example, a 6-character value
		// brings up the settings dialog and no connection starts.
		if ((thePassword != null) && (thePassword.length () > 8))
			{
			IB = new IndexBuilder ();
			IB.setLabel (SL);
			IB.start ();
			// "Ready!" appears at once, but the builder thread overwrites it with its progress
			// messages as it runs.
			SL.setText ("Ready!");
			}
		else
			{
			JOptionPane.showMessageDialog (this, "Please use the SETTINGS option\nin the EXTRAS menu to set your\nHDW username and password.", 
				"Password Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	
	/** Starts HDW downloads and shows the session log */
	void handleHDWDownload ()
		{
		LOG.append ("Starting Downloads");
		// Without an index, nothing is downloaded; the log message is still added and the log is
		// still shown.
		if (theIndex != null) theIndex.doDownloads (RL);
		handleLog ();
		}
	
	/** Displays HDW Info Panel */
	void handleHDWAbout ()
		{
		// Created on first use only and reused afterwards.
		if (hdwAboutPanel == null) hdwAboutPanel = new AboutHDW ();
		SL.setText ("About HDW");
		currentLayout = HDWABOUT_LAYOUT;
		buildUI ();
		}
	
	/** Selects by stakes */
	void handleHDWStakes ()
		{
		// STAKES stays null until IndexBuilder has built it.
		if (STAKES != null)
			{
			currentLayout = HDW_STAKES;
			buildUI ();
			}
		else SL.setText ("Unable to locate stakes information!");
		}
	
	/** Selects race file by date */
	void handleHDWByDate ()
		{
		if (BYDATE != null)
			{
			currentLayout = HDW_BYDATE;
			SL.setText ("Race Files Available");
			buildUI ();
			}
		else SL.setText ("Race Files Unavailable");
		}
	
	/** Selects race file by track */
	void handleHDWByTrack ()
		{
		if (BYTRACK != null)
			{
			currentLayout = HDW_BYTRACK;
			SL.setText ("Race Files Available");
			buildUI ();
			}
		else SL.setText ("Race Files Unavailable");
		}
		
	/** Sets up the error display pane */
	void buildErrorPanel ()
		{
		errorPanel = new JPanel ();
	  	String msg =  "Sorry, we are unable to process the race you\n" +
	  	"selected because we were unable to find accurate\n" +
	  	"par times for it. This may be because the race\n" +
	  	"is at a very short or very long distance or it\n" +
	  	"is a type of race we don't have any information\n" +
	  	"for - for example training races or hunts.";
		// A transparent, non-editable text area of 8 rows by 50 columns, used as a wrapped message
		// block.
		JTextArea t = new JTextArea (msg, 8, 50);
		t.setOpaque (false);
		t.setEditable (false);
		errorPanel.add (t);
		}
	
	/** Set up stuff that doesn't change */
	void setup ()
		{
		// The content pane stacks its parts vertically, and buildUI always puts the status bar at
		// the top.
		CP = new JPanel ();
		CP.setLayout (new BoxLayout (CP, BoxLayout.Y_AXIS));
		this.setContentPane (CP);
		copyrightLabel = new JLabel ("Copyright 2003, Example Press", SwingConstants.RIGHT);

		buildErrorPanel ();

		FCID = new JLabel ("FastCapper", SwingConstants.LEFT);
		statusLeft = new JPanel ();
		statusLeft.add (FCID);
		SL = new JLabel ("Starting up...", SwingConstants.RIGHT);
		SL.setFont (new Font ("Monospaced", Font.PLAIN, 12));
		statusRight = new JPanel ();
		statusRight.add (SL);

		statusPanel = new JPanel ();
		statusPanel.setLayout (new BoxLayout (statusPanel, BoxLayout.X_AXIS));
		// Rigid 10-pixel areas pad both ends of the status bar. The glue between them pushes the
		// status label to the right.
		statusPanel.add (Box.createRigidArea (new Dimension (10,10)));
		
		statusPanel.add (FCID);
		statusPanel.add (Box.createHorizontalGlue ());
		statusPanel.add (SL);
		statusPanel.add (Box.createRigidArea (new Dimension (10,10)));
		Dimension d = statusLeft.getPreferredSize ();
		Dimension d2 = new Dimension (600, d.height);
		statusPanel.setSize (d2);
		statusPanel.setAlignmentX (CENTER_ALIGNMENT);
		
		splashPanel = new JPanel ();
		splashPanel.setLayout (new BoxLayout (splashPanel, BoxLayout.Y_AXIS));
		// The image path is relative to the working directory, so the splash picture loads only
		// when the program starts from its install folder.
		ImageIcon splashImage = new ImageIcon ("images/fcsplash.jpg");
		String splashString = version;
		splashLabel = new JLabel (splashString, splashImage, SwingConstants.CENTER);
		splashLabel.setVerticalTextPosition (SwingConstants.BOTTOM);
		splashLabel.setHorizontalTextPosition (SwingConstants.CENTER);
		splashPanel.setBackground (Color.white);
		splashPanel.setAlignmentX (CENTER_ALIGNMENT);
		splashPanel.add (splashLabel);
		
		// Each button gets a distinct command so actionPerformed can tell it apart from others
		// that share the same label, such as the several "Cancel" and ">" buttons.
		printFormButton.setActionCommand ("PRINTAUTOFORM");
		printFormButton.addActionListener (this);

		changeSaveButton.setActionCommand ("CHANGESAVE");
		changeSaveButton.addActionListener (this);
		changeCancelButton.setActionCommand ("CHANGECANCEL");
		changeCancelButton.addActionListener (this);
		changeButtonBar = new JPanel ();
		changeButtonBar.setLayout (new BoxLayout (changeButtonBar, BoxLayout.X_AXIS));
		changeButtonBar.add (changeCancelButton);
		changeButtonBar.add (Box.createHorizontalGlue ());
		changeButtonBar.add (changeSaveButton);
		MEEditRace.addActionListener (this);
		MEEditRace.setActionCommand ("MEEDITRACE");

		MENextEntry.addActionListener (this);
		MENextEntry.setActionCommand ("MENEXTENTRY");

		MEPrevEntry.addActionListener (this);
		MEPrevEntry.setActionCommand ("MEPREVENTRY");

		MEEditEntry.addActionListener (this);
		MEEditSaveEntry.setActionCommand ("MEEDITENTRY");
		MEEditSaveEntry.addActionListener (this);
		MEEditSaveEntry.setActionCommand ("MEEDITSAVEENTRY");

		MEAddEntry.addActionListener (this);
		MEAddEntry.setActionCommand ("MEADDENTRY");
		MEKillEntry.addActionListener (this);
		MEKillEntry.setActionCommand ("MEKILLENTRY");
		MECancelButton.addActionListener (this);
		MECancelButton.setActionCommand ("MECANCELBUTON");
		MERaceSaveButton.setActionCommand ("MERACESAVE");
		MERaceSaveButton.addActionListener (this);
		MERaceCancelButton.setActionCommand ("MERACECANCEL");
		MERaceCancelButton.addActionListener (this);
		MERaceEditBar = new JPanel ();
		MERaceEditBar.setLayout (new BoxLayout (MERaceEditBar, BoxLayout.X_AXIS));
		MERaceEditBar.add (MERaceCancelButton);
		MERaceEditBar.add (Box.createHorizontalGlue ());
		MERaceEditBar.add (MERaceSaveButton);
		
		// Browse bar order: race actions on the left, glue, then previous, edit, remove and next
		// on the right.
		MEBrowseBar = new JPanel ();
		MEBrowseBar.setLayout (new BoxLayout (MEBrowseBar, BoxLayout.X_AXIS));
		MEBrowseBar.add (MEEditRace);
		MEBrowseBar.add (MEAddEntry);		
		MEBrowseBar.add (Box.createHorizontalGlue ());
		MEBrowseBar.add (MEPrevEntry);
		MEBrowseBar.add (MEEditEntry);
		MEBrowseBar.add (MEKillEntry);
		MEBrowseBar.add (MENextEntry);

		MEEditBar = new JPanel ();
		MEEditCancel.setActionCommand ("MEEDITCANCEL");
		MEEditCancel.addActionListener (this);
		MEEditSaveNext.setActionCommand ("MEEDITSAVENEXT");
		MEEditSaveNext.addActionListener (this);
		MEEditSaveDone.setActionCommand ("MEEDITSAVEDONE");
		MEEditSaveDone.addActionListener (this);
		MEEditCurrent.setActionCommand ("MEEDITTHIS");
		MEEditCurrent.addActionListener (this);
		MEEditBar.setLayout (new BoxLayout (MEEditBar, BoxLayout.X_AXIS));
		MEEditBar.add (MEEditCancel);
		MEEditBar.add (Box.createHorizontalGlue ());
		MEEditBar.add (MEEditSaveNext);
		MEEditBar.add (MEEditSaveDone);
		
		MEOButtonBar = new JPanel ();
		MEOButtonBar.setLayout (new BoxLayout (MEOButtonBar, BoxLayout.X_AXIS));
		MEOEditRace.setActionCommand ("MEOEDITRACE");
		MEOEditRace.addActionListener (this);
		MEOButtonBar.add (MEOEditRace);
		MEOButtonBar.add (Box.createHorizontalGlue ());
		MEOAddEntry.setActionCommand ("MEOADDENTRY");
		MEOAddEntry.addActionListener (this);
		MEOButtonBar.add (MEOAddEntry);
		MEOFirstEntry.setActionCommand ("MEOFIRSTENTRY");
		MEOFirstEntry.addActionListener (this);
		MEOButtonBar.add (MEOFirstEntry);
		
		RLLoadThisButton.setActionCommand ("RLLOADTHIS");
		RLLoadThisButton.addActionListener (this);

		RLLoadOtherButton.setActionCommand ("RLLOADOTHER");
		RLLoadOtherButton.addActionListener (this);

		RLShowDateButton.setActionCommand ("RLSHOWDATE");
		RLShowDateButton.addActionListener (this);

		RLShowTrackButton.setActionCommand ("RLSHOWTRACK");
		RLShowTrackButton.addActionListener (this);
		
		RLShowMoreButton.setActionCommand ("RLSHOWMORE");
		RLShowMoreButton.addActionListener (this);

		RLShowLessButton.setActionCommand ("RLSHOWLESS");		
		RLShowLessButton.addActionListener (this);

		RLRefreshButton.setActionCommand ("RLREFRESH");
		RLRefreshButton.addActionListener (this);

		RLDeleteButton.setActionCommand ("RLDELETE");
		RLDeleteButton.addActionListener (this);
		
		// Both arrow buttons are made twice as wide as they are tall, using the previous button's
		// height for each.
		d = previousEntry.getPreferredSize ();
		previousEntry.setPreferredSize (new Dimension (d.height * 2, d.height));
		previousEntry.addActionListener (this);

		nextEntry.setPreferredSize (new Dimension (d.height * 2, d.height));
		nextEntry.addActionListener (this);		
		
		//Window listener
		addWindowListener (new FastCapperWindowWatcher (this));
  		
		// setup ends by showing the splash, which is also the first thing displayed when the
		// program starts.
		currentLayout = SPLASH_LAYOUT;
		buildUI ();
		}

	/** Dumps the class level table */
	void classDump ()
		{
		// Prints each class level with its index, separated by a tab, to standard output.
		for (int x = 0; x < ClassTable.ClassLevel.length; x++)
			System.out.println (x + "\t" + ClassTable.ClassLevel [x]);
		}
	
	/**
	 * Enables the Race menu and rebuilds the Entries menu to match the loaded race: manual
	 * entries, downloaded entries, or none.
	 */
	void setMenus ()
		{
		if (currentManualRace != null)
			{
			miOverview.setEnabled (true);
			miSelect.setEnabled (true);
			miCompute.setEnabled (true);
			miChanges.setEnabled (true);
			int howMany = currentManualRace.entries.size();
			// The old items are removed first so horse names from a previous race do not linger in
			// the menu.
			entriesMenu.removeAll ();
			if (howMany > 0)
				{
				// The item array is sized to the entry count, and actionPerformed searches it by
				// position.
				miEntries = new JMenuItem [howMany];
				for (int x = 0; x < howMany; x++)
					{
					FCManualEntry E = (FCManualEntry)currentManualRace.entries.elementAt (x);
					// A null element in the entries Vector gets no menu item.
					if (E != null)
						{
						miEntries[x] = new JMenuItem (E.horseName);
						miEntries[x].addActionListener (this);
						entriesMenu.add (miEntries[x]).setEnabled (true);
						}
					}
				}
			else
				{
					// A manual race with no entries disables the Race items, since there is
					// nothing to select, compute or change.
					miOverview.setEnabled (false);
					miSelect.setEnabled (false);
					miCompute.setEnabled (false);
					miChanges.setEnabled (false);
					entriesMenu.removeAll ();
					entriesMenu.add (miNoRace);				
				}
			}
		else if (currentRace != null)
			{
			miOverview.setEnabled (true);
			miSelect.setEnabled (true);
			miCompute.setEnabled (true);
			miChanges.setEnabled (true);
			// For a downloaded race, the entry count comes from entryCount rather than from a
			// Vector size.
			int howMany = currentRace.entryCount;
			entriesMenu.removeAll ();
			miEntries = new JMenuItem [howMany];
			for (int x = 0; x < howMany; x++)
				{
				Entry E = currentRace.entries[x];
				miEntries[x] = new JMenuItem (E.horseName);
				miEntries[x].addActionListener (this);
				entriesMenu.add (miEntries[x]).setEnabled (true);
				}
			}
		else
			{
			// With no race loaded, the Race items are disabled and the Entries menu shows the
			// placeholder again.
			miOverview.setEnabled (false);
			miSelect.setEnabled (false);
			miCompute.setEnabled (false);
			miChanges.setEnabled (false);
			entriesMenu.removeAll ();
			entriesMenu.add (miNoRace);
			}
		}

	/**	Rebuilds the content pane for the current layout	*/
	void buildUI ()
		{
		// The pane is emptied on every call, so each layout's components must be ready in their
		// fields before buildUI runs.
		CP.removeAll ();
		CP.add (statusPanel);

		switch (currentLayout)
			{
			case SPLASH_LAYOUT:
				// A 20-pixel gap separates the status bar from the splash image.
				CP.add (Box.createRigidArea (new Dimension (20, 20)));
				CP.add (splashPanel);
				break;
			case RACE_OVERVIEW_LAYOUT:
				CP.add (raceOverview);
				CP.add (autoOverviewBar);
				break;
			case EDIT_MANUAL_RACE:
				CP.add (MRE, BorderLayout.CENTER);
				CP.add (MERaceEditBar, BorderLayout.SOUTH);
				break;
			case DISPLAY_MANUAL_RACE:
				CP.add (MRD, BorderLayout.CENTER);
				CP.add (MERaceEditBar, BorderLayout.SOUTH);
				break;
			case NEW_MANUAL_RACE:
				CP.add (MRE, BorderLayout.CENTER);
				CP.add (MERaceEditBar, BorderLayout.SOUTH);
				break;
			case DISPLAY_MANUAL_OVERVIEW:
				// The manual overview puts the race details on the left, the entry summary in the
				// centre and the button bar below.
				manualEntryPanel = new JPanel ();
				MEO = new ManualEntryOverview (currentManualRace);
				manualEntryPanel.setLayout (new BorderLayout ());
				manualEntryPanel.add (MRD, BorderLayout.WEST);
				manualEntryPanel.add (MEO, BorderLayout.CENTER);
				manualEntryPanel.add (MEOButtonBar, BorderLayout.SOUTH);
				SL.setText ("Manual Race Overview");
				// The first-entry button works only when there is at least one entry.
				MEOFirstEntry.setEnabled ((currentManualRace.entries != null) &&
														(currentManualRace.entries.size() > 0));
				CP.add (manualEntryPanel);
				break;
			case DISPLAY_MANUAL_ENTRY:
				manualEntryPanel = new JPanel ();
				manualEntryPanel.setLayout (new BorderLayout ());
				manualEntryPanel.add (MRD, BorderLayout.WEST);
				manualEntryPanel.add (MED, BorderLayout.CENTER);
				manualEntryPanel.add (MEBrowseBar, BorderLayout.SOUTH);
				SL.setText ("Manual Race Entries");
				CP.add (manualEntryPanel);
				break;
			case EDIT_MANUAL_ENTRY:
				manualEntryPanel = new JPanel ();
				manualEntryPanel.setLayout (new BorderLayout ());
				manualEntryPanel.add (MRD, BorderLayout.WEST);
				manualEntryPanel.add (MEE, BorderLayout.CENTER);
				manualEntryPanel.add (MEEditBar, BorderLayout.SOUTH);
				SL.setText ("Editing Manual Entry");
				CP.add (manualEntryPanel);
				break;
			case ENTRY_LAYOUT:
				CP.add (raceHeader);
				CP.add (EP);
				break;
			case RESULTS_DISPLAY:
				CP.add (theResults);
				break;
			case NO_RACEPAR_ERROR:
				CP.add (errorPanel);
				break;
			case DISPLAY_CHANGES:
				CP.add (theChanges);
				CP.add (changeButtonBar);
				break;
			case PAR_DISPLAY:
				CP.add (PP);
				break;
			case SETTINGS_DISPLAY:
				CP.add (SP);
				break;
			case DISPLAY_RACE_LIBRARY:
				CP.add (RLViewer);
				break;
			case LOG_LAYOUT:
				CP.add (theLog);
				break;
			case HDWABOUT_LAYOUT:
				SL.setText ("About HDW");
				CP.add (hdwAboutPanel);
				break;
			case HDW_STAKES:
				SL.setText ("Current and Recent Stakes");
				CP.add (STAKES);
				break;
			case HDW_BYDATE:	
				SL.setText ("Race Files Available");
				CP.add (BYDATE);
				break;
			case HDW_BYTRACK:
				SL.setText ("Race Files Available");
				CP.add (BYTRACK);
				break;
			case HDW_CONNECT:
			default:
				break;
			}
		// pack resizes the window to fit the new layout, so the window's size changes from one
		// screen to the next.
		validate ();
		pack ();
		setVisible (true);
		}

	/** Writes each track's pars out as plaintext */
	void parTweaker ()
		{
		// For every track in the track library that has pars, writes them as text to
		// ./PARS/CODE.TDT. Each success or failure is logged, and tracks without pars are skipped.
		if (TL != null)
			{
			int howMany = TL.size ();
			for (int x = 0; x < howMany; x++)
				{
				TrackHolder T = TL.get (x);
				String trackCode = T.trackCode;
				TrackPars P = PL.getTrackPars (trackCode);
				if (P != null)
					{
					File targetDir = new File ("./PARS");
					File targetFile = new File (targetDir, trackCode + ".TDT");
					if (P.writePlainText (targetFile)) LOG.append ("Wrote plaintext pars for "  + trackCode);
					else LOG.append ("Error writing pt pars for " + trackCode);
					} 
				}
			}
		else SL.setText ("No Track Library Present!");
		}

	public FastCapper ()
		{
		super ("FastCapper");
		// The session log panel is created before anything else in the window is built.
		theLog = new LOG ();
		// The menus come first so that the menu item fields used in actionPerformed exist before
		// setup shows the window and events can arrive.
		addMenus();
		setup ();
		// SL is available only after setup, so status messages start here.
		SL.setText ("Loading Settings...");
		mySettings = new Settings ();
		SP = new SettingsPanel ();
		// The starting tree view is taken from the saved settings rather than the field default.
		RLDateTrackFlag = Settings.viewByDate;
		SL.setText ("Building Logs");
		EL = new ErrorLog ();
		SL.setText ("Loading Par Library...");
		PL = new ParLibrary (new File ("./pars"));
		PP = new ParPanel ();
		SL.setText ("Loading Track Library...");
		TL = new TrackLibrary (new File ("./TRACKS.DAT"));
		SL.setText ("Loading Race Library...");
		// The race library gets the status label so it can report its own progress while loading.
		RL = new RaceLibrary (SL);

		// These menu items are enabled only after every library has loaded, so Open and New cannot
		// run against missing libraries.
		miOpen.setEnabled (true);
		miNew.setEnabled (true);
		miPars.setEnabled (true);
		miSettings.setEnabled (true);
		miAbout.setEnabled (true);
		SL.setText ("Dumping Pars");
		SL.setText ("Ready!");		
		}                     

	/**	Gets this party started!	*/
	public static void main (String[] args)
		{
		// The constructor builds and shows the window itself, so no reference to the frame is
		// kept.
		new FastCapper ();
		}
	}
