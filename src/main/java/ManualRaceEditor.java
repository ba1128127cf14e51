/*
 * Provides an editable form for a race's header fields, using the same two-column layout as the
 * display panel but with text fields, combo boxes and check boxes. setup builds the widgets from
 * the current FCManualRace values. test copies the widget values back into that same race object,
 * then checks them, colouring fields green or red and showing an ErrorDialog that lists the
 * problems. get returns that race object, which test has already overwritten even if validation
 * failed. SurfaceWatcher keeps the condition list in step with the chosen surface by copying items
 * from one of two template combo boxes.
 */
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.FCManualRace;
import com.ixronix.JulianDate;
import com.ixronix.TrackHolder;
import com.ixronix.TrackLibrary;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ManualRaceEditor extends JPanel implements ActionListener
{
	FCManualRace		theRace;
	/**
	 * Set only by test, and false until a test call passes.
	 */
	boolean				valid;
	boolean				dirty;
	JLabel				trackLabel;
	JLabel				dateLabel;
	JLabel				raceLabel;
	JLabel				distLabel;
	JLabel				abtLabel;
	JLabel				surfLabel;
	JLabel				condLabel;
	JLabel				sexLabel;
	JLabel				ageLabel;
	JLabel				classLabel;
	JLabel				stateLabel;
	JLabel				fieldLabel;
	JTextField			trackField;
	JTextField			dateField;
	JTextField			raceField;
	JTextField			fieldField;
	JComboBox			distBox;
	JComboBox			surfBox;
	JComboBox			condBox;
	JComboBox			dirtBox;
	JComboBox			turfBox;
	JComboBox			sexBox;
	JComboBox			ageBox;
	JComboBox			classBox;
	JCheckBox			stateBox;
	JCheckBox			abtBox;
	JPanel				leftSide;
	JPanel				rightSide;
	JPanel				enclosure;
	JButton				saveButton;
	JButton				newEntryButton;

	/**
	 * Background colours test applies to a field after checking it: green when it passed, red when
	 * it failed.
	 */
	Color				isOK = new Color(208,255,208);	// faint green
	Color				isNG = new Color(255,208,208);	// faint red

	/**
	 * Reports true only when the most recent test passed and Swing's own validity check also
	 * holds.
	 */
	public boolean isValid()
		{
		return valid && super.isValid();
		}

	/**
	 * Returns -1 for anything Integer.parseInt rejects, for example "7" gives 7 while "7a" or ""
	 * give -1; that -1 then fails the race-number and field-size checks in test.
	 */
	int makeInt(String s)
		{
		int		rv = -1;

		try	{
			rv = Integer.parseInt(s);
			}
		catch(NumberFormatException e)
			{
			// do nothing
			}

		return rv;
		}


	/**
	 * Listens on surfBox and replaces the contents of condBox with the dirt or the turf condition
	 * list.
	 */
	class SurfaceWatcher implements ItemListener
		{
		/**
		 * Copies the template's items one by one, then selects the first, so an index left over
		 * from the other surface's list is not kept; a template with no items would make
		 * setSelectedIndex(0) throw.
		 */
		void swapConditions(JComboBox which)
			{
			condBox.removeAllItems();
			int	howMany = which.getItemCount();
			for(int x=0 ; x<howMany ; x++)
				condBox.addItem(which.getItemAt(x));
			condBox.setSelectedIndex(0);
			}

		public void itemStateChanged(ItemEvent e)
			{
			// A JComboBox fires a DESELECTED event for the old item as well as a SELECTED event
			// for the new one, so acting only on SELECTED swaps the list once per change.
			if((e.getStateChange() == ItemEvent.SELECTED) && (surfBox != null))
				{
				int	which = surfBox.getSelectedIndex();
				// Assumes Constants.surfaceCodes is parallel to the Constants.surfaceLabel array
				// that fills surfBox.
				char surface = Constants.surfaceCodes[which];

				if(Constants.isDirt(surface))
					swapConditions(dirtBox);
				else
					swapConditions(turfBox);
				}
			}
		}		// class SurfaceWatcher

	public boolean test()
		{
		// Every field is written before any check runs, so theRace holds the entered values even
		// when test returns false.
		theRace.trackCode = trackField.getText();
		theRace.date = dateField.getText();
		theRace.raceNumber = makeInt(raceField.getText());
		// The selected index maps straight into Distance.distances, which must be parallel to
		// Distance.longLabel used to fill distBox.
		theRace.distance = Distance.distances[distBox.getSelectedIndex()];
		theRace.surface = Constants.surfaceCodes[surfBox.getSelectedIndex()];
		// The condition is stored as an index into whichever list condBox currently holds, dirt or
		// turf.
		theRace.condition = condBox.getSelectedIndex();
		theRace.aboutFlag = (abtBox.isSelected()) ? 'A' : ' ';
		theRace.sexCode = sexBox.getSelectedIndex();
		theRace.ageCode = ageBox.getSelectedIndex();
		theRace.classCode = classBox.getSelectedIndex();
		theRace.stateFlag = (stateBox.isSelected()) ? 'S' : ' ';
		theRace.sizeOfField = makeInt(fieldField.getText());

		// Collects messages from every check below, so the user sees all problems at once rather
		// than only the first.
		ErrorDialog		ED = new ErrorDialog("Errors in Race data");

		// Test the values of all the fields...

		TrackHolder		TH = TrackLibrary.get(theRace.trackCode);
		if(TH == null)
			{
			ED.addError("Track "+theRace.trackCode+" not available.");
			trackField.setBackground(isNG);
			}
		else
			{
			// On a match, the field is rewritten with the trackCode the library holds, replacing
			// what the user typed.
			trackField.setText(TH.trackCode);
			trackField.setBackground(isOK);
			}

		long			JD = JulianDate.parseString(theRace.date);
		// A result of 0 is treated as a date that could not be parsed.
		if(JD == 0)
			{
			ED.addError("Date "+theRace.date+" not understood.");
			dateField.setBackground(isNG);
			}
		else
			dateField.setBackground(isOK);

		// need a better test here:
		if(theRace.raceNumber < 1)
			{
			ED.addError("Race number invalid.");
			raceField.setBackground(isNG);
			}
		else
			raceField.setBackground(isOK);

		// This check colours no field, so distBox keeps its current background; a distance of 4.0,
		// for example, is rejected.
		if(theRace.distance < 4.5f)
			{
			ED.addError("Cannot work with races shorter than 4.5F.");
			}

		// Need at least 2 horses.
		if(theRace.sizeOfField < 2)
			{
			ED.addError("Need at least 2 horses for a race.");
			fieldField.setBackground(isNG);
			}
		else
			fieldField.setBackground(isOK);

		// Recomputed on every call, so a later failing test clears an earlier pass.
		valid = !ED.hasErrors();
		if(ED.hasErrors())
			{
			ED.show();
			return false;
			}

		return true;
		}

	public FCManualRace get()
		{
		// Returns the same instance passed to the constructor or created there, including whatever
		// test last wrote into it.
		return theRace;
		}

	public void actionPerformed(ActionEvent e)
		{
		// Dispatches by comparing the event's action command with each button's command.
		if(e.getActionCommand().equals(saveButton.getActionCommand()))
			handleSave();
		else if (e.getActionCommand().equals(newEntryButton.getActionCommand()))
			{
			handleNew();
			}
		}

	public void handleSave()
		{
		System.out.println("Save Button Hit");
		}

	public void handleNew()
		{
		System.out.println("New Button Hit");
		}

	/**
	 * Requires theRace to be set beforehand, since every widget's initial value is read from it.
	 */
	void setup()
		{
		trackLabel = new JLabel("Track: ", SwingConstants.RIGHT);
		dateLabel = new JLabel("Date: ", SwingConstants.RIGHT);
		raceLabel = new JLabel("Race #: ",  SwingConstants.RIGHT);
		distLabel = new JLabel("Distance: ", SwingConstants.RIGHT);
		abtLabel = new JLabel("About: ", SwingConstants.RIGHT);
		surfLabel = new JLabel("Surface: ", SwingConstants.RIGHT);
		condLabel = new JLabel("Condition: ", SwingConstants.RIGHT);
		sexLabel = new JLabel("Sex: ", SwingConstants.RIGHT);
		ageLabel = new JLabel("Age: ", SwingConstants.RIGHT);
		classLabel = new JLabel("Class: ", SwingConstants.RIGHT);
		stateLabel = new JLabel("StateBred: ", SwingConstants.RIGHT);
		fieldLabel = new JLabel("Size of Field: ", SwingConstants.RIGHT);

		trackField = new JTextField(10);
		trackField.setText(theRace.trackCode);
		dateField = new JTextField(10);
		dateField.setText(theRace.date);
		raceField = new JTextField(10);
		raceField.setText(""+theRace.raceNumber);
		distBox = new JComboBox(Distance.longLabel);
		// Maps the stored distance back to the combo index; the index must lie within
		// Distance.longLabel, or setSelectedIndex throws.
		distBox.setSelectedIndex(Distance.getDistanceCode(theRace.distance));
		abtBox = new JCheckBox();
		abtBox.setSelected((theRace.aboutFlag == 'A'));

		surfBox = new JComboBox(Constants.surfaceLabel);
		surfBox.setSelectedIndex(Constants.getSurfaceCode(theRace.surface));

		// The condition combo starts with the list that matches the race's surface, so the stored
		// condition index is read against the right list.
		if(Constants.isDirt(theRace.surface))
			{
			condBox = new JComboBox(Constants.longDirtConditions);
			condBox.setSelectedIndex(theRace.condition);
			}
		else // is turf
			{
			condBox = new JComboBox(Constants.longTurfConditions);
			condBox.setSelectedIndex(theRace.condition);
			}

		// These two boxes are not added to the layout; they only supply items for
		// SurfaceWatcher.swapConditions.
		dirtBox = new JComboBox(Constants.longDirtConditions);
		turfBox = new JComboBox(Constants.longTurfConditions);

		sexBox = new JComboBox(Constants.sexNames);
		sexBox.setSelectedIndex(theRace.sexCode);
		ageBox = new JComboBox(Constants.ageNames);
		ageBox.setSelectedIndex(theRace.ageCode);
		classBox = new JComboBox(ClassTable.ClassLevel);
		classBox.setSelectedIndex(theRace.classCode);
		stateBox = new JCheckBox();
		stateBox.setSelected((theRace.stateFlag == 'S'));
		fieldField = new JTextField(10);
		fieldField.setText(""+theRace.sizeOfField);

		leftSide = new JPanel();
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

		trackField.setText(theRace.trackCode);
		dateField.setText(theRace.date);
		raceField.setText(""+theRace.raceNumber);

		rightSide = new JPanel();
		rightSide.setLayout(new GridLayout(12,1));
		rightSide.add(trackField);
		rightSide.add(dateField);
		rightSide.add(raceField);
		rightSide.add(distBox);
		rightSide.add(abtBox);
		rightSide.add(surfBox);
		rightSide.add(condBox);
		rightSide.add(sexBox);
		rightSide.add(ageBox);
		rightSide.add(classBox);
		rightSide.add(stateBox);
		rightSide.add(fieldField);

		enclosure = new JPanel();
		enclosure.setLayout(new BoxLayout(enclosure, BoxLayout.X_AXIS));
		enclosure.add(leftSide);
		enclosure.add(rightSide);
		add(enclosure);

		// make the surface listener
		surfBox.addItemListener(new SurfaceWatcher());
		}

	public ManualRaceEditor()
		{
		// setup reads this new race's default fields as combo indices, so those defaults must be
		// in range for each list.
		theRace = new FCManualRace();
		setup();
		}

	public ManualRaceEditor(FCManualRace R)
		{
		theRace = R;
		setup();
		}
}
