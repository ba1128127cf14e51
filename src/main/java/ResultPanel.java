/*
 * Shows one race's computed results as a panel that swaps between three text views, betting line,
 * pace summary and input data, under a fixed header and above a button bar. The constructor runs
 * the Calculate passes, builds every TextPanel once through Print, sizes the panel and opens on
 * the betting line. View buttons set state and rebuild the children, and the print buttons read
 * that same state and those TextPanels.
 */
import com.ixronix.Race;
import com.ixronix.RaceData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ResultPanel extends JPanel implements ActionListener
{

TextPanel theHeader;
TextPanel theInputData;
TextPanel theBettingLine;
TextPanel theSummary;

JPanel buttonBar;
JButton betButton = new JButton("Betting Line");
JButton paceButton = new JButton("Pace Summary");
JButton dataButton = new JButton("Input Data");
JButton thisButton = new JButton("Print This");
JButton allButton = new JButton("Print All");

/**
 * Which view buildUI shows and printThis prints; 0 makes buildUI show a placeholder label, but the
 * constructor always ends by setting BL_STATE.
 */
int state = 0;

final static int BL_STATE = 1;
final static int PL_STATE = 2;
final static int IN_STATE = 3;

Race currentRace;
RaceData currentRaceData;

public void actionPerformed(ActionEvent e)
{
// Buttons are told apart by action command, which here is each button's label text since none sets
// one.
if ( e.getActionCommand().equals(betButton.getActionCommand()))
	{
      showBL();
	}
else if ( e.getActionCommand().equals(paceButton.getActionCommand()))
	{
	  showPace();
	}
else if ( e.getActionCommand().equals(dataButton.getActionCommand()))
	{
	  showData();
	}
else if ( e.getActionCommand().equals(thisButton.getActionCommand()))
	{
	  printThis();
	}
else if ( e.getActionCommand().equals(allButton.getActionCommand()))
	{
	  printAll();
	}
}
/**
 * Re-enables all three view buttons so each caller can then disable only the one for the view it
 * opens.
 */
void buttonsON()
{
betButton.setEnabled(true);
paceButton.setEnabled(true);
dataButton.setEnabled(true);
}

public void printAll()
{
PrintableTextPage ptp = new PrintableTextPage();
ptp.addLines(theHeader.getStrings());
ptp.addLines(theBettingLine.getStrings());
ptp.addLines(theSummary.getStrings());
ptp.addLines(theInputData.getStrings());
ptp.print();
}

public void printThis()
{
PrintableTextPage ptp = new PrintableTextPage();
ptp.addLines(theHeader.getStrings());
// At most one of these matches; with state 0 only the header is printed.
if (state == IN_STATE) ptp.addLines(theInputData.getStrings());
if (state == BL_STATE) ptp.addLines(theBettingLine.getStrings());
if (state == PL_STATE) ptp.addLines(theSummary.getStrings());
ptp.print();
}

public void showBL()
{
buttonsON();
betButton.setEnabled(false);
state = BL_STATE;
buildUI();
}
public void showPace()
{
buttonsON();
paceButton.setEnabled(false);
state = PL_STATE;
buildUI();
}
public void showData()
{
buttonsON();
dataButton.setEnabled(false);
state = IN_STATE;
buildUI();
}

void buildUI()
{
// Children are rebuilt from scratch, with a new scroll pane around the chosen TextPanel;
// revalidate and repaint make Swing lay out and draw the changed set.
removeAll();
add(theHeader);
JScrollPane theScroller = null;
switch (state)
	{
	case BL_STATE:
		theScroller = new JScrollPane(theBettingLine);
		break;
	case PL_STATE:
		theScroller = new JScrollPane(theSummary);
		break;
	case IN_STATE:
		theScroller = new JScrollPane(theInputData);
		break;
	default:
		break;
	}
if (theScroller != null)
	{
	theScroller.setBackground(Color.white);
	add(theScroller);
	}
else
	{
	add(new JLabel("No Information Available!"));
	}
add(Box.createVerticalGlue());
add(buttonBar);
revalidate();
repaint();
}

public ResultPanel(Race R, RaceData RD)
{
super();
currentRace = R;
currentRaceData = RD;
buttonBar = new JPanel();
buttonBar.setLayout( new BoxLayout( buttonBar,BoxLayout.X_AXIS));

betButton.addActionListener(this);
buttonBar.add(betButton);
paceButton.addActionListener(this);
buttonBar.add(paceButton);
dataButton.addActionListener(this);
buttonBar.add(dataButton);
thisButton.addActionListener(this);
buttonBar.add(thisButton);
allButton.addActionListener(this);
buttonBar.add(allButton);


// Both Calculate passes run on the race data, in this order, before any Print builder reads it.
Calculate.postPass(currentRaceData);
Calculate.factors(currentRaceData);
theHeader = Print.raceHeader(currentRace, currentRaceData);
theInputData = Print.inputData(currentRace,currentRaceData);
theBettingLine = Print.bettingLine(currentRace,currentRaceData);
theSummary = Print.speedPaceSummary(currentRace,currentRaceData);

// Width comes from the header; height sums header, button bar and summary; both get 20 added, e.g.
// a 300x50 header, 30-high bar and 400-high summary give 320x500.
Dimension d = theHeader.getPreferredSize();
int h = d.height;
int w = d.width;
d = buttonBar.getPreferredSize();
buttonBar.setSize(new Dimension(d.width,d.height));
h += d.height;
d = theSummary.getPreferredSize();
h += d.height;

setPreferredSize(new Dimension(w + 20, h + 20));

setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
showBL();
}

}
