/*
 * Shows a read-only summary of a race's header data as a two-column form, with captions on the
 * left and values on the right, in a titled "Race Information" panel. Every value is turned into
 * text once, in the constructor, so later changes to the race are not reflected. Numeric codes are
 * converted to names through the lookup tables and methods of Constants, Distance and ClassTable.
 */
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.FCManualRace;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ManualRaceDisplay extends JPanel
{
	/**
	 * Captions are fixed at construction; the order in which they are added to leftSide must match
	 * the order of the values added to rightSide.
	 */
	JLabel					trackLabel = new JLabel("Track: ", SwingConstants.RIGHT);
	JLabel					dateLabel = new JLabel("Date: ", SwingConstants.RIGHT);
	JLabel					raceLabel = new JLabel("Race #: ", SwingConstants.RIGHT);
	JLabel					distLabel = new JLabel("Distance: ", SwingConstants.RIGHT);
	JLabel					abtLabel = new JLabel("About: ", SwingConstants.RIGHT);
	JLabel					surfLabel = new JLabel("Surface: ", SwingConstants.RIGHT);
	JLabel					condLabel = new JLabel("Condition: ", SwingConstants.RIGHT);
	JLabel					sexLabel = new JLabel("Sex: ", SwingConstants.RIGHT);
	JLabel					ageLabel = new JLabel("Age: ", SwingConstants.RIGHT);
	JLabel					classLabel = new JLabel("Class: ", SwingConstants.RIGHT);
	JLabel					stateLabel = new JLabel("Open/SB: ", SwingConstants.RIGHT);
	JLabel					fieldLabel = new JLabel("Size of Field: ", SwingConstants.RIGHT);
	JLabel					trackData;
	JLabel					dateData;
	JLabel					raceData;
	JLabel					distData;
	JLabel					abtData;
	JLabel					surfData;
	JLabel					condData;
	JLabel					sexData;
	JLabel					ageData;
	JLabel					classData;
	JLabel					stateData;
	JLabel					fieldData;
	JPanel					leftSide;
	JPanel					rightSide;
	JPanel					enclosure;

	public ManualRaceDisplay(FCManualRace theRace)
		{
		trackData = new JLabel(theRace.trackCode, SwingConstants.LEFT);
		dateData = new JLabel(theRace.date, SwingConstants.LEFT);
		// raceNumber indexes Constants.raceLabel directly, so a value outside that array's bounds
		// throws ArrayIndexOutOfBoundsException; sexCode and ageCode below have the same
		// requirement for their arrays.
		raceData = new JLabel(Constants.raceLabel[theRace.raceNumber], SwingConstants.LEFT);
		distData = new JLabel(Distance.getLongName(theRace.distance), SwingConstants.LEFT);
		// aboutFlag is a char, so the label shows that character itself; the editor stores 'A' or
		// a space.
		abtData = new JLabel(""+theRace.aboutFlag, SwingConstants.LEFT);
		surfData = new JLabel(Constants.surfaceName(theRace.surface), SwingConstants.LEFT);
		// The condition code is interpreted according to the surface, because dirt and turf use
		// different condition lists.
		condData = new JLabel(Constants.longConditionName(theRace.surface, theRace.condition), SwingConstants.LEFT);
		sexData = new JLabel(Constants.sexNames[theRace.sexCode], SwingConstants.LEFT);
		ageData = new JLabel(Constants.ageNames[theRace.ageCode], SwingConstants.LEFT);
		classData = new JLabel(ClassTable.getClassName(theRace.classCode), SwingConstants.LEFT);
		// Any stateFlag other than 'S', including the space the editor writes, is shown as "Open".
		String	stateString = (theRace.stateFlag == 'S') ? "Statebred" : "Open";
		stateData = new JLabel(stateString, SwingConstants.LEFT);
		fieldData = new JLabel(""+theRace.sizeOfField, SwingConstants.LEFT);

		// make the combined displays:
		leftSide = new JPanel();
		// Both grids are fixed at 12 rows, so adding a field means changing both row counts and
		// inserting the caption and the value at the same position.
		leftSide.setLayout(new GridLayout(12,1));
		leftSide.add(trackLabel);
		leftSide.add(dateLabel);
		leftSide.add(raceLabel);
		leftSide.add(distLabel);
		leftSide.add(abtLabel);
		leftSide.add(surfLabel);
		leftSide.add(condLabel);
		leftSide.add(sexLabel);
		leftSide.add(ageLabel);
		leftSide.add(classLabel);
		leftSide.add(stateLabel);
		leftSide.add(fieldLabel);

		rightSide = new JPanel();
		rightSide.setLayout(new GridLayout(12,1));
		rightSide.add(trackData);
		rightSide.add(dateData);
		rightSide.add(raceData);
		rightSide.add(distData);
		rightSide.add(abtData);
		rightSide.add(surfData);
		rightSide.add(condData);
		rightSide.add(sexData);
		rightSide.add(ageData);
		rightSide.add(classData);
		rightSide.add(stateData);
		rightSide.add(fieldData);

		enclosure = new JPanel();
		// X_AXIS places the two columns side by side, and because GridLayout gives each row equal
		// height, each caption sits level with its value.
		enclosure.setLayout(new BoxLayout(enclosure, BoxLayout.X_AXIS));
		enclosure.add(leftSide);
		enclosure.add(rightSide);
		add(enclosure);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Race Information"),
													 BorderFactory.createEmptyBorder(5,5,5,5)));
		}
}
