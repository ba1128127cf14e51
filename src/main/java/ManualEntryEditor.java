/*
 * Provides an editable form for one FCManualEntry and checks what the user typed. setup(), called
 * from the constructor, builds a caption column and a field column pre-filled from the entry,
 * wraps them in a scroll pane, and only then attaches SurfaceWatcher so the initial selections are
 * not reset. test() copies every widget back into the same entry object and validates track, date,
 * post position, distance, par availability and call times. It colours bad fields and records the
 * outcome in valid, which isValid() and callers of get() rely on.
 */
import com.ixronix.CallTime;
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.FCManualEntry;
import com.ixronix.JulianDate;
import com.ixronix.ParLibrary;
import com.ixronix.Text;
import com.ixronix.TrackHolder;
import com.ixronix.TrackLibrary;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ManualEntryEditor extends JPanel implements ActionListener, FocusListener {

    FCManualEntry theEntry;
    boolean valid, dirty;
    TrackLibrary myTL = new TrackLibrary();

    JLabel horseLabel,paceLabel,postLabel,dateLabel,trackLabel,
           distLabel,abtLabel,surfLabel,condLabel, classLabel,
           firstCallLabel,secondCallLabel,finalCallLabel,
           firstBLLabel,secondBLLabel,finalBLLabel,
           speedLabel,variantLabel,commentLabel;

    JTextField horseField,postField,dateField,trackField,
               firstCallField, secondCallField, finalCallField,
               firstBLField, secondBLField, finalBLField,
               speedField,variantField,commentField;

    JComboBox  paceBox, distBox, surfBox, condBox,
               dirtBox, turfBox, classBox;
    JCheckBox aboutBox;

    JButton saveNextButton, saveDoneButton;

    JPanel  leftSide, rightSide, enclosure;
    JScrollPane entryScroller;

    /**
     * Combines the result of the last test() with Swing's own validity; valid starts false, so
     * this returns false until a test() succeeds.
     */
    public boolean isValid() {
        return valid && super.isValid();
    }

    /**
     * Returns the same entry object passed to the constructor, holding whatever test() last wrote
     * into it, even if that test failed.
     */
    public FCManualEntry get() {
        return theEntry;
    }

    /**
     * Action command strings that actionPerformed matches to pick a handler; a field is routed
     * only if it carries one of these as its action command.
     */
    String trackAction = "TRACK",
           callAction  = "CALL",
           blAction    = "BL";

    /**
     * White marks a field that passed its check and pale red one that failed.
     */
    Color isOK = new Color(0xff,0xff,0xff),
          isNG = new Color(0xff,0xd0,0xd0);

    // Refills the condition list to match the selected surface
    class SurfaceWatcher implements ItemListener {
        /**
         * Copies every item of a template box into condBox and selects the first, so changing
         * surface always resets the condition to index 0.
         */
        void swapConditions(JComboBox which) {
            condBox.removeAllItems();
            int howMany = which.getItemCount();
            for(int x=0; x<howMany; x++) condBox.addItem(which.getItemAt(x));
            condBox.setSelectedIndex(0);
        }
        public void itemStateChanged(ItemEvent e) {
            // Only the SELECTED half of a selection change is handled, so the swap happens once
            // per change rather than also on the deselect event.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                if(surfBox!=null) {
                    // surfBox indices line up with Constants.surfaceCodes, the same mapping test()
                    // uses when saving the surface.
                    int which = surfBox.getSelectedIndex();
                    char surface = Constants.surfaceCodes[which];
                    if(Constants.isDirt(surface)) swapConditions(dirtBox);
                    else swapConditions(turfBox);
                }
            }
        }
    }

    /**
     * Dispatches on the action command and casts the source to JTextField, so only text fields may
     * carry these commands.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(trackAction)) handleTrackEntry((JTextField)e.getSource());
        else if(e.getActionCommand().equals(callAction)) handleCallEntry((JTextField)e.getSource());
        else if(e.getActionCommand().equals(blAction)) handleBLEntry((JTextField)e.getSource());
    }

    public void focusGained(FocusEvent e) { }
    public void focusLost(FocusEvent e) {
        // Temporary focus losses are ignored, so the handlers run only when focus moves
        // permanently away from the field.
        if(!e.isTemporary()) {

            // Each watched field goes to the same handler its Enter action uses, so leaving a
            // field and pressing Enter behave alike.
            if(e.getComponent().equals(trackField)) {
                handleTrackEntry(trackField);
            } else if(e.getComponent().equals(firstCallField)) {
                handleCallEntry(firstCallField);
            } else if(e.getComponent().equals(secondCallField)) {
                handleCallEntry(secondCallField);
            } else if(e.getComponent().equals(finalCallField)) {
                handleCallEntry(finalCallField);
            } else if(e.getComponent().equals(firstBLField)) {
                handleBLEntry(firstBLField);
            } else if(e.getComponent().equals(secondBLField)) {
                handleBLEntry(secondBLField);
            } else if(e.getComponent().equals(finalBLField)) {
                handleBLEntry(finalBLField);
            }
        }
    }

    /**
     * Upper-cases the typed code in place; test() upper-cases again when saving, so the entry gets
     * the same code either way.
     */
    void handleTrackEntry(JTextField f) {
        String trackCode = f.getText();
        f.setText(trackCode.toUpperCase());
    }
    void handleCallEntry(JTextField f) {
        f.setBackground(isNG);
        f.repaint();
    }
    void handleBLEntry(JTextField f) {
        f.setBackground(isOK);
        f.repaint();
    }

    /**
     * Builds every widget from the current entry. Unset numbers show as blanks: post, call times,
     * speed and variant when not above zero, beaten lengths when negative, while zero lengths show
     * as 0.0.
     */
    void setup()      {

        horseLabel = new JLabel("Horse: ",JLabel.RIGHT);
        paceLabel  = new JLabel("Pace: ", JLabel.RIGHT);
        postLabel  = new JLabel("PP #: ", JLabel.RIGHT);
        trackLabel = new JLabel("Track: ",JLabel.RIGHT);
        dateLabel  = new JLabel("Date: ", JLabel.RIGHT);
        distLabel  = new JLabel("Distance: ",JLabel.RIGHT);
        abtLabel   = new JLabel("About: ", JLabel.RIGHT);
        surfLabel  = new JLabel("Surface: ", JLabel.RIGHT);
        condLabel  = new JLabel("Condition: ", JLabel.RIGHT);
        classLabel = new JLabel("Class: ", JLabel.RIGHT);
        firstCallLabel = new JLabel("1C Time: ",JLabel.RIGHT);
        secondCallLabel= new JLabel("2C Time: ",JLabel.RIGHT);
        finalCallLabel = new JLabel("FC Time: ",JLabel.RIGHT);
        firstBLLabel   = new JLabel("1C BL: ",JLabel.RIGHT);
        secondBLLabel  = new JLabel("2C BL: ",JLabel.RIGHT);
        finalBLLabel   = new JLabel("FC BL: ",JLabel.RIGHT);
        if(theEntry.useBeyer) speedLabel = new JLabel("Beyer: ", JLabel.RIGHT);
        else                  speedLabel = new JLabel("SR: ", JLabel.RIGHT);
        variantLabel   = new JLabel("TV: ", JLabel.RIGHT);
        commentLabel   = new JLabel("Comments: ", JLabel.RIGHT);

        horseField = new JTextField(theEntry.horseName,15);
        paceBox = new JComboBox(Constants.paceTag);
        // paceType, the distance code, the surface code, trackCondition and classCode are used as
        // combo indices, and JComboBox rejects an index outside its list, so the entry must hold
        // in-range values.
        paceBox.setSelectedIndex(theEntry.paceType);
        String theText = (theEntry.postPosition > 0)?""+theEntry.postPosition:"";
        postField = new JTextField(theText,5);
        trackField= new JTextField(theEntry.track,5);
        dateField = new JTextField(theEntry.date,10);
        distBox = new JComboBox(Distance.longLabel);
        distBox.setSelectedIndex(Distance.getDistanceCode(theEntry.distance));
        aboutBox = new JCheckBox();
        // Checked only for the character 'A'; test() writes back 'A' or a space.
        aboutBox.setSelected(theEntry.aboutFlag=='A');
        surfBox = new JComboBox(Constants.surfaceLabel);
        surfBox.setSelectedIndex(Constants.getSurfaceCode(theEntry.surface));
        // The initial list is chosen by surface so that trackCondition indexes the right set of
        // conditions.
        if(Constants.isDirt(theEntry.surface)) {
            condBox = new JComboBox(Constants.longDirtConditions);
            condBox.setSelectedIndex(theEntry.trackCondition);
        } else {
            condBox = new JComboBox(Constants.longTurfConditions);
            condBox.setSelectedIndex(theEntry.trackCondition);
        }
        // dirtBox and turfBox are never added to the panel; they serve only as templates that
        // SurfaceWatcher copies into condBox.
        dirtBox = new JComboBox(Constants.longDirtConditions);
        turfBox = new JComboBox(Constants.longTurfConditions);
        classBox = new JComboBox(ClassTable.ClassLevel);
        classBox.setSelectedIndex(theEntry.classCode);

        theText = (theEntry.firstCall>0.0f)?Text.float2mss(theEntry.firstCall):"";
        firstCallField = new JTextField(theText,5);
        theText = (theEntry.secondCall>0)?Text.float2mss(theEntry.secondCall):"";
        secondCallField = new JTextField(theText,5);
        theText = (theEntry.finalCall>0)?Text.float2mss(theEntry.finalCall):"";
        finalCallField = new JTextField(theText,5);
        theText = (theEntry.firstCallBL>=0.0f)?(""+theEntry.firstCallBL):"";
        firstBLField = new JTextField(theText,5);
        theText = (theEntry.secondCallBL>=0.0f)?(""+theEntry.secondCallBL):"";
        secondBLField = new JTextField(theText,5);
        theText = (theEntry.finalCallBL>=0.0f)?(""+theEntry.finalCallBL):"";
        finalBLField = new JTextField(theText,5);
        theText = (theEntry.speedRating>0)?(""+theEntry.speedRating):"";
        speedField = new JTextField(theText,5);
        theText = (theEntry.trackVariant>0)?(""+theEntry.trackVariant):"";
        variantField = new JTextField(theText,5);
        commentField = new JTextField(theEntry.comments,15);

        leftSide = new JPanel();
        // Zero rows lets the grid grow to fit however many components are added, one per row.
        leftSide.setLayout(new GridLayout(0,1));
        leftSide.add(horseLabel);
        leftSide.add(paceLabel);
        leftSide.add(postLabel);
        leftSide.add(trackLabel);
        leftSide.add(dateLabel);
        leftSide.add(distLabel);
        leftSide.add(abtLabel);
        leftSide.add(surfLabel);
        leftSide.add(condLabel);
        leftSide.add(classLabel);

        leftSide.add(firstCallLabel);
        leftSide.add(secondCallLabel);
        leftSide.add(finalCallLabel);
        leftSide.add(firstBLLabel);
        leftSide.add(secondBLLabel);
        leftSide.add(finalBLLabel);
        leftSide.add(speedLabel);
        leftSide.add(variantLabel);
        leftSide.add(commentLabel);

        rightSide = new JPanel();
        rightSide.setLayout(new GridLayout(0,1));
        rightSide.add(horseField);
        rightSide.add(paceBox);
        rightSide.add(postField);
        rightSide.add(trackField);
        rightSide.add(dateField);
        rightSide.add(distBox);
        rightSide.add(aboutBox);
        rightSide.add(surfBox);
        rightSide.add(condBox);
        rightSide.add(classBox);
        rightSide.add(firstCallField);
        rightSide.add(secondCallField);
        rightSide.add(finalCallField);
        rightSide.add(firstBLField);
        rightSide.add(secondBLField);
        rightSide.add(finalBLField);
        rightSide.add(speedField);
        rightSide.add(variantField);
        rightSide.add(commentField);

        enclosure = new JPanel();
        enclosure.setLayout(new BoxLayout(enclosure,BoxLayout.X_AXIS));
        enclosure.add(leftSide);
        enclosure.add(rightSide);
        // The form sits in a scroll pane whose vertical bar is always shown, whatever the content
        // height.
        JScrollPane horseScroller = new JScrollPane(enclosure);
        horseScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(horseScroller);
        // Attached last so the selections made above, condBox's included, are not replaced by a
        // surface change event.
        surfBox.addItemListener(new SurfaceWatcher());

    }

    /**
     * Blank or non-numeric text yields 0 instead of an exception; test() then rejects a zero post
     * position, and zero speed or variant reappears as a blank.
     */
    int makeInt(String s) {
        int rV = 0;
        try { rV = Integer.parseInt(s); }
        catch(NumberFormatException e) { }
        return rV;
    }

    String float2MSSF(float f ) {
        // TBD //
        return "???";
    }

    float MSSF2float(String s) {
        float f = makeFloat(s);
        if(f>0) {
            int MSSF = ((int)f) * 10;
            int MSS = MSSF / 10;
            int F= MSSF % 10;
            if(F>4) F/=2;
            int M = MSS / 100;
            int SS= MSS % 100;
            f = (M*60) + SS + (F/5.0f);
        }
        return f;
    }

    // Converts a packed M SS.HH value into seconds
    float MSSH2SSSH(float f) {
        // Example: 112.5, meaning 1 minute 12.5 seconds, gives MSSH 11250, MSS 112, H 50, M 1, SS
        // 12, so the result is 60+12+0.50 = 72.5. Zero or negative input comes back unchanged,
        // which test() reports as a bad call time.
        if(f>0) {
            int MSSH = (int)(f*100f);
            int MSS= MSSH / 100;
            int H  = MSSH % 100;
            int M  = MSS/100;
            int SS = MSS % 100;
            f = M*60+SS+(H/100f);
        }
        return f;
    }

    /**
     * Like makeInt, any text that Text.parseFloat rejects with NumberFormatException becomes 0, so
     * an empty beaten-lengths field saves as 0.
     */
    float makeFloat(String s) {
        float rV = 0.0f;
        try { rV = Text.parseFloat(s); }
        catch(NumberFormatException e) { }
        return rV;
    }

    /**
     * Creates a fresh ParLibrary on each call and looks up a par from the entry's current track,
     * surface, distance, about flag and class, so it must run after test() has copied those
     * fields; an UNKNOWN call source counts as no par.
     */
    boolean testForPar() {
        ParLibrary PL = new ParLibrary();
        CallTime thePar = PL.getPar(theEntry.track,theEntry.surface,
                                    theEntry.distance,theEntry.aboutFlag,
                                    theEntry.classCode);
        if(thePar.callSource==CallTime.UNKNOWN) return false;
        else return true;
    }

    public boolean test() {
        // All problems are collected in one dialog so the user sees every error at once instead of
        // stopping at the first.
        ErrorDialog ED = new ErrorDialog("Errors in Entry data");

        // Widget values are copied into the entry before any check, so the entry is updated even
        // when validation fails.
        theEntry.horseName = horseField.getText();
        theEntry.postPosition = makeInt(postField.getText());
        theEntry.paceType = paceBox.getSelectedIndex();
        theEntry.track = trackField.getText().toUpperCase();
        theEntry.date = dateField.getText();
        // distBox indices map into Distance.distances, and surfBox indices into
        // Constants.surfaceCodes.
        theEntry.distance = Distance.distances[distBox.getSelectedIndex()];
        theEntry.surface = Constants.surfaceCodes[surfBox.getSelectedIndex()];
        theEntry.trackCondition = condBox.getSelectedIndex();
        theEntry.aboutFlag = aboutBox.isSelected()?'A':' ';
        theEntry.classCode = classBox.getSelectedIndex();

        float callNum = MSSH2SSSH(Text.convertTimeEntry(firstCallField.getText()));
        // A call time that converts to zero or less leaves the entry's earlier value in place, and
        // that earlier value is what the ordering check below compares.
        if(callNum>0) theEntry.firstCall = callNum;
        else ED.addError("Problem with first call time");

        callNum = MSSH2SSSH(Text.convertTimeEntry(secondCallField.getText()));
        if(callNum>0) theEntry.secondCall = callNum;
        else ED.addError("Problem with second call time");

        callNum = MSSH2SSSH(Text.convertTimeEntry(finalCallField.getText()));
        if(callNum>0) theEntry.finalCall = callNum;
        else ED.addError("Problem with final call time");

        theEntry.firstCallBL = makeFloat(firstBLField.getText());
        theEntry.secondCallBL = makeFloat(secondBLField.getText());
        theEntry.finalCallBL = makeFloat(finalBLField.getText());
        theEntry.speedRating = makeInt(speedField.getText());
        theEntry.trackVariant = makeInt(variantField.getText());
        theEntry.comments = commentField.getText();

        // On success the field is rewritten with the code the library holds for that track.
        TrackHolder TH = TrackLibrary.get(theEntry.track);
        if(TH==null) {
            ED.addError("Track "+theEntry.track+" not available.");
            trackField.setBackground(isNG);
        } else  {
            trackField.setText(TH.trackCode);
            trackField.setBackground(isOK);
        }
        // A result of 0 from JulianDate.parseString signals that the date text was not understood.
        long JD = JulianDate.parseString(theEntry.date);
        if(JD==0L) {
            ED.addError("Date "+theEntry.date+" not understood.");
            dateField.setBackground(isNG);
        }
        else dateField.setBackground(isOK);

        if(theEntry.postPosition<1) {
            postField.setBackground(isNG);
            ED.addError("Post Position invalid");
        }
        else postField.setBackground(isOK);
        // Only a message is added for short races; the distance box gets no colour change.
        if(theEntry.distance<4.5f) {
            ED.addError("Cannot work with races shorter than 4.5F.");
        }
        if(testForPar()==false) {
            ED.addError("No pars available! Try a different paceline!!");
        }
        // Check to ensure call times valid //
        boolean callsOK = (theEntry.firstCall < theEntry.secondCall) && (theEntry.secondCall < theEntry.finalCall);
        // Times must rise strictly from first to second to final call before the minimums apply.
        // Example: 22.4, 45.8 and 70.1 seconds pass every test; 22.4, 22.4, 70.1 fails the
        // ordering, so all three fields turn red.
        if(callsOK) {
            // Minimum times are 10, 30 and 50 seconds for the first, second and final calls.
            if(theEntry.firstCall < 10.0f) {
                ED.addError("Problem with first call time.");
                firstCallField.setBackground(isNG);
            } else firstCallField.setBackground(isOK);
            if(theEntry.secondCall < 30.0f) {
                ED.addError("Problem with second call time.");
                secondCallField.setBackground(isNG);
            } else secondCallField.setBackground(isOK);
            if(theEntry.finalCall < 50.0f) {
                ED.addError("Problem with final call time.");
                finalCallField.setBackground(isNG);
            } else finalCallField.setBackground(isOK);
        } else {
            ED.addError("Problem with call times");
            firstCallField.setBackground(isNG);
            secondCallField.setBackground(isNG);
            finalCallField.setBackground(isNG);
        }
        // valid is set on every run, so a later failing test turns isValid() false again.
        valid = !ED.hasErrors();
        if(ED.hasErrors()) { ED.show(); return false; }

        return true;

    }

    /**
     * Keeps a reference to E rather than a copy, so edits saved by test() change the caller's
     * object; E must not be null, since setup() reads its fields at once.
     */
    public ManualEntryEditor(FCManualEntry E) {
        theEntry = E;
        setup();
    }

}
