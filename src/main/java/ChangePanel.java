/*
 * Builds a Swing editor for a race's surface, track condition, distance, "about" flag and
 * scratched entries, for either a manual race or a form race (a Race with its RaceData). Each
 * constructor sets one source, clears the other and calls setup, which copies the current values
 * into combo boxes and makes one check box per entry. A SurfaceWatcher refills the condition box
 * from a hidden dirt or turf template box whenever the surface changes. save writes the selections
 * back into whichever source is set, matching items by index, and hands it to RaceLibrary; a form
 * race is saved only if setPars leaves its pars valid.
 */
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.FCManualEntry;
import com.ixronix.FCManualRace;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.Text;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChangePanel extends javax.swing.JPanel
{

    //=========================================================================
    // private vars
    //=========================================================================
    FCManualRace currentManualRace; // only for "Manual Race" use ...
    Race currentRace; // only for "Form Race" use ...
    RaceData currentRaceData; //   "        Form Race ..."

    JPanel racePanel;   // has the race condition stuff on it
    JPanel scratchPanel; // has the scratch stuff (if any) on it ...

    JLabel expectedLabel = new JLabel("Expected race conditions",
				      SwingConstants.RIGHT);

    /**
     * Each box's selected index maps straight back to Distance.distances, Constants.surfaceCodes
     * or a condition code, so save depends on the lists keeping the same order.
     */
    JComboBox distBox;
    JCheckBox aboutBox;
    JComboBox surfBox;
    JComboBox condBox;
    /**
     * Templates for the two condition lists; SurfaceWatcher copies one of them into condBox, and
     * neither is added to a panel.
     */
    JComboBox dirtBox;
    JComboBox turfBox;

    /**
     * JCheckBoxes built in the same order as the race's entries, so save can pair check box x with
     * entry x.
     */
    Vector myEntries;

    //=========================================================================
    // this provides the 'watcher' for surface changes -
    // this determines what goes into the track condition combo box
    //=========================================================================

    class SurfaceWatcher implements ItemListener
    {
	/**
	 * Copies every item of the template into condBox and selects the first, so a surface change
	 * always resets the condition to index 0.
	 */
	void swapConditions(JComboBox which)
	{
	    condBox.removeAllItems();
	    int howMany = which.getItemCount();
	    for (int x = 0; x<howMany; x++)
	    {
		condBox.addItem(which.getItemAt(x));
	    }
	    condBox.setSelectedIndex(0);
	}

	public void itemStateChanged(ItemEvent e)
	{
	    // Only SELECTED events act, because a combo box change also fires DESELECTED for the old
	    // item; the listener is attached only after setup has set the initial surface.
	    if ((e.getStateChange()==ItemEvent.SELECTED)&&(surfBox!=null))
	    {
		int which = surfBox.getSelectedIndex();
		// The surface index is looked up in surfaceCodes, which assumes surfaceLabel lists
		// surfaces in the same order.
		char surface = Constants.surfaceCodes[which];
		if (Constants.isDirt(surface))
		{ swapConditions(dirtBox); }
		else
		{ swapConditions(turfBox); }
	    }
	}
    }
    
    //=========================================================================
    // this is how we apply changes ...
    //=========================================================================

    public boolean save(RaceLibrary  RL)
    {
	if (currentManualRace != null)
	{
	 // do the changes based on what's showing ...
	    currentManualRace.distance = Distance.distances[distBox.getSelectedIndex()];
	    currentManualRace.surface = Constants.surfaceCodes[surfBox.getSelectedIndex()];
	    // The condition is stored as the raw list index, which is only meaningful against the dirt
	    // or turf list chosen by the surface.
	    currentManualRace.condition = condBox.getSelectedIndex();
	    currentManualRace.aboutFlag = (aboutBox.isSelected()?'A':' ');

	 // do the scratches (if any)
	    if (myEntries.size()>0)
	    {
		// If entries was null, setup made no check boxes, so this loop does not run.
		for (int x = 0; x<myEntries.size(); x++)
		{
		    JCheckBox CB = (JCheckBox) myEntries.elementAt(x);
		    FCManualEntry E = (FCManualEntry) currentManualRace.entries.elementAt(x);
		    E.scratched = CB.isSelected();	
		}
	    }
	    // The result of the library save is returned as the result of this method.
	    return RL.save(currentManualRace);
	}
        else if ((currentRace!=null)&&(currentRaceData!=null))
	{
	    currentRaceData.distance = Distance.distances[distBox.getSelectedIndex()];
	    currentRaceData.surface = Constants.surfaceCodes[surfBox.getSelectedIndex()];
	    // The form race path mirrors the manual one but writes into RaceData and its ppEntries.
	    currentRaceData.trackConditionCode = condBox.getSelectedIndex();
	    currentRaceData.aboutFlag = (aboutBox.isSelected()?'A':' ');
	    if (myEntries.size()>0)
	    {
		for (int x = 0; x<myEntries.size(); x++)
		{
		    JCheckBox CB = (JCheckBox) myEntries.elementAt(x);
		    EntryData ED = (EntryData) currentRaceData.ppEntries.elementAt(x);
		    ED.isScratched = CB.isSelected();
		}
	    }

	    // Pars are recomputed from the edited conditions; when they come out invalid, false is
	    // returned without saving, although the RaceData fields have already been changed.
	    currentRaceData.setPars();
	    if (currentRaceData.parsValid)
	    {
		return RL.save(currentRace, currentRaceData);
	    }
	    else
	    {
		return false; 
	    }
	}
        else
        { return false; }
    }

    //=========================================================================
    // this sets up the panel ...
    //=========================================================================

    void setup()
    {
     // what are we going to need ?
	char theSurface = 'D';
	// Defaults when neither source is set: dirt ('D'), distance 0, no about flag, first condition.
	float theDistance = 0;
	char theAbout = ' ';
	int theCondition = 0;
	Font mono = new Font("Monospaced",Font.PLAIN,12);

	// Rebuilt on each setup call; save reads these boxes later.
	myEntries = new Vector();

     // manual race or form race ?
	if (currentManualRace!=null)
	{
	 // grab what we need
	    theSurface = currentManualRace.surface;
	    theDistance = currentManualRace.distance;
	    theAbout = currentManualRace.aboutFlag;
	    theCondition = currentManualRace.condition;

	 // do the scratch entries (if any)
	    if (currentManualRace.entries!=null)
	    {
		for (int x = 0; x<currentManualRace.entries.size(); x++)
		{
		    FCManualEntry E = (FCManualEntry) currentManualRace.entries.elementAt(x);
		    // The post position is padded to width 3 and shown in the monospaced font, so horse
		    // names line up in one column.
		    String S = Text.padLeft(""+E.postPosition, 3) + " " + E.horseName;
		    JCheckBox CB = new JCheckBox(S);
		    CB.setSelected(E.scratched);
		    CB.setFont(mono);
		    myEntries.addElement(CB);
		}
	    }
	}
        else if ((currentRace!=null)&&(currentRaceData!=null))
	{
	 // grab what we need
	    theSurface = currentRaceData.surface;
	    theDistance = currentRaceData.distance;
	    theAbout = currentRaceData.aboutFlag;
	    theCondition = currentRaceData.trackConditionCode;

	 // do the scratch entries
	    for (int x = 0; x<currentRace.entryCount; x++)
	    {
		// Entries come from the Race and scratch flags from ppEntries at the same index, so
		// ppEntries needs at least entryCount elements.
		Entry E = currentRace.entries[x];
		EntryData ED = (EntryData) currentRaceData.ppEntries.elementAt(x);
		String S = Text.padLeft(E.programNumber,4) + " " + E.horseName;
		JCheckBox CB = new JCheckBox(S);
		CB.setSelected(ED.isScratched);
		CB.setFont(mono);
		myEntries.addElement(CB);
	    }
	}

     // distance box

	distBox = new JComboBox(Distance.longLabel);
	System.out.println("The Distance is: " + theDistance);
	// getDistanceCode turns the stored distance into the list index to preselect.
	distBox.setSelectedIndex(Distance.getDistanceCode(theDistance));


     // "about" distance flag
	aboutBox = new JCheckBox("About");
	// The about flag is stored as the character 'A', or a space when it is not set.
	aboutBox.setSelected((theAbout=='A'));

     // surface box
	surfBox = new JComboBox(Constants.surfaceLabel);
	surfBox.setSelectedIndex(Constants.getSurfaceCode(theSurface));
	// Attached after the initial selection, so building the panel does not reset condBox to its
	// first item.
	surfBox.addItemListener(new SurfaceWatcher());

     // the real condition box
	if (Constants.isDirt(theSurface))
	{
	    condBox = new JComboBox(Constants.longDirtConditions);
	    // theCondition must be a valid index in the list chosen by the stored surface.
	    condBox.setSelectedIndex(theCondition);
	}
	else
	{
	    condBox = new JComboBox(Constants.longTurfConditions);
	    condBox.setSelectedIndex(theCondition);
	}

     // temp boxes
	dirtBox = new JComboBox(Constants.longDirtConditions);
	turfBox = new JComboBox(Constants.longTurfConditions);

     // the race panel ...
	racePanel = new JPanel();
	// The race controls are stacked vertically and left-aligned in the order surface, condition,
	// distance, about.
	racePanel.setLayout(new BoxLayout(racePanel,BoxLayout.Y_AXIS));
	surfBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	racePanel.add(surfBox);
	condBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	racePanel.add(condBox);
	distBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	racePanel.add(distBox);
	aboutBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	racePanel.add(aboutBox);
	racePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Race Conditions"),BorderFactory.createEmptyBorder(5,5,5,5)));
    

     // the scratch panel ...
	scratchPanel = new JPanel();
	scratchPanel.setLayout(new BoxLayout(scratchPanel,BoxLayout.Y_AXIS));
	for (int x = 0; x<myEntries.size(); x++)
	{
	    // Each entry's check box goes into the scratch panel, in the same order as myEntries.
	    scratchPanel.add((JCheckBox) myEntries.elementAt(x));
	}
	scratchPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Scratched Entries"),BorderFactory.createEmptyBorder(5,5,5,5)));

     // add 'em to this
	setLayout(new BorderLayout());
	// Race conditions sit on the left, and the scratch list takes the remaining space.
	add(racePanel, BorderLayout.WEST);
	add(scratchPanel, BorderLayout.CENTER);

     // empty border
	setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    }

    //=========================================================================
    // 1st constructor is for manual races...
    //=========================================================================

    public ChangePanel(FCManualRace MR)
    {
	// Manual-race editor: the form-race fields are cleared so setup and save take the manual path.
	currentManualRace = MR;
	currentRace = null;
	currentRaceData = null;
	setup();
    }

    //=========================================================================
    // 2nd constructor is for Form races
    //=========================================================================

    public ChangePanel(Race R, RaceData RD)
    {
	// Form-race editor: both R and RD must be non-null, or save returns false.
	currentRace = R;
	currentRaceData = RD;
	currentManualRace = null;
	setup();
    }
}
