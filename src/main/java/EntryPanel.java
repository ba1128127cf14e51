/*
 * Shows one entry of a form race: a header, three mutually exclusive buttons for contender,
 * eliminated or scratched, a scrolling list of past-performance tiles, and workouts. The buttons
 * write straight into the EntryData through actionPerformed. Clicking a valid tile records its
 * index as the selected pace line and highlights only that tile. A tile whose PaceData is invalid
 * shows its error message instead and takes no clicks.
 */
import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.PaceData;
import com.ixronix.Race;
import com.ixronix.RaceData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class EntryPanel
    extends javax.swing.JPanel
    implements MouseListener, ActionListener 
{
    Entry myEntry;
    EntryData myEntryData;
    /**
     * One tile per past performance, matched by index to ED.paceLines; it stays null when the
     * entry has none.
     */
    PaceLineTile[] PLTA;
    protected JLabel noPaceLabel = new JLabel("No usable past performance information available.");
    JScrollPane theScroller;
    JPanel theHeader;
    JPanel theButtons;
    JPanel thePaceLines;
    JPanel theWorkouts;
    JRadioButton contendButton = new JRadioButton("Contender");
    JRadioButton eliminateButton = new JRadioButton("Eliminate");
    JRadioButton scratchButton = new JRadioButton("Scratched");
    ButtonGroup bGroup;

    /**
     * Commands are compared against each button's action command, which in Swing defaults to the
     * button's label, so the three labels must differ.
     */
    public void actionPerformed(ActionEvent e)
    {
	if (e.getActionCommand().equals(contendButton.getActionCommand()))
	{ setContender(); }
	else if (e.getActionCommand().equals(eliminateButton.getActionCommand()))
	{ setEliminate(); }
	else if (e.getActionCommand().equals(scratchButton.getActionCommand()))
	{ setScratch(); }
    }

    /**
     * The three states map onto two flags: contender means consider is set, eliminated clears both
     * flags, and scratched sets isScratched and clears consider.
     */
    public void setContender()
    {
	myEntryData.consider = true;
	myEntryData.isScratched = false;
    }

    public void setEliminate()
    {
	myEntryData.consider = false;
	myEntryData.isScratched = false;
    }

    public void setScratch()
    {
	myEntryData.consider = false;
	myEntryData.isScratched = true;
    }

    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }
    /**
     * Only tiles with valid pace data have this listener, so selectedPaceLine only ever gets the
     * index of a valid line; every other tile is unhighlighted.
     */
    public void mouseClicked(MouseEvent e)
    {
     // make the one clicked hilited
	for (int x = 0; x<PLTA.length; x++)
	{
	    if (e.getComponent() == PLTA[x])
	    {
		myEntryData.selectedPaceLine = x;
		PLTA[x].setHilite(true);
	    }
	    else
	    {
		PLTA[x].setHilite(false);
	    }
	}
    }

    public EntryPanel(Race R, RaceData RD, Entry E, EntryData ED)
    {
     	myEntry = E;
	myEntryData = ED;

     // make & look at buttons ...
	bGroup = new ButtonGroup();
	bGroup.add(contendButton);
	bGroup.add(eliminateButton);
	bGroup.add(scratchButton);
	contendButton.addActionListener(this);
	contendButton.setSelected(false);
	eliminateButton.addActionListener(this);
	eliminateButton.setSelected(false);
	scratchButton.addActionListener(this);
	scratchButton.setSelected(false);
	// Scratched takes priority and clears consider, so a horse flagged as both is shown only as
	// scratched.
	if (myEntryData.isScratched)
	{
	    myEntryData.consider = false;
	    scratchButton.setSelected(true);
	}
	else if (myEntryData.consider)
	{ 
	    contendButton.setSelected(true); 
	    eliminateButton.setSelected(false); 
	}
	else 
	{ 
	    eliminateButton.setSelected(true); 
	    contendButton.setSelected(false); 
	}

     // the buttons ...
    	theButtons = new JPanel();
	theButtons.setLayout(new BoxLayout(theButtons, BoxLayout.X_AXIS));
    	theButtons.add(contendButton);
    	theButtons.add(eliminateButton);
    	theButtons.add(scratchButton);


     // the header panel
    	theHeader = new JPanel();
	theHeader.setBackground(Color.white);
        theHeader.add(Print.entryHeader(R, E, ED));

     // the scrollpane of pacelines ...
    	theScroller = null;

	// With no past performances the scroller stays null, and noPaceLabel is shown in its place.
	if (E.ppCount>0)
	{
            thePaceLines = new JPanel();
	    thePaceLines.setLayout(new BoxLayout(thePaceLines, BoxLayout.Y_AXIS));
    	    PLTA = new PaceLineTile[E.ppCount];
    	    for (int x = 0; x<E.ppCount; x++)
	    {
        	PLTA[x] = new PaceLineTile(E.pastPerformances[x]);
        	if (PLTA[x] != null)
        	{
		   // Pace data is read at the same index as the past performance, so paceLines needs at
		   // least ppCount elements.
		   PaceData PD = (PaceData) ED.paceLines.elementAt(x);
		   if (PD.isValid)
		   {
		        // The previously selected line is highlighted again when the panel is rebuilt.
		        if (x == myEntryData.selectedPaceLine)
			{ 
			    PLTA[x].setHilite(true);
			}

        	        PLTA[x].addMouseListener(this);
		   }
		   else
		   {
			PLTA[x].makeInvalid(PD.errorMessage);
		   }

       		   thePaceLines.add(PLTA[x]);
        	}
    	    }


    	    theScroller = new JScrollPane(thePaceLines);
	    theScroller.setBackground(Color.white);

	   // find a reasonable size (as if)
	    Dimension aTile = PLTA[0].getPreferredSize();
	    Dimension sSize = theScroller.getPreferredSize();
	    int newHeight = sSize.height;
	    // The width fits the first tile plus 40 pixels of margin for the scroll bar.
	    int newWidth = aTile.width+40;
	    // More than six lines caps the height at six tiles, e.g. ten 50-pixel tiles give 300;
	    // otherwise the scroller keeps its own preferred height.
	    if (E.ppCount > 6)
	    { 
		newHeight = 6*aTile.height;
	    }
	    theScroller.setPreferredSize(new Dimension(newWidth,newHeight));
        }

     // the workout panel

    	theWorkouts = new JPanel();
	theWorkouts.setBackground(Color.white);
    	theWorkouts.add(Print.workouts(E, ED));

     // set the panel up
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	// The parts are stacked top to bottom: header, buttons, pace lines or the no-data label, then
	// workouts.
	add(theHeader);
	add(theButtons);
	if (theScroller != null)
	{
	    add(theScroller);
	}
	else
	{
	    add(noPaceLabel);
	}
	add(theWorkouts);

    }
}
