/*
 * Builds a read-only panel that shows one FCManualEntry as caption and value pairs. The
 * constructor reads each field of the entry once, turning codes into text through Constants,
 * Distance, ClassTable and Text. The panel is not refreshed if the entry changes later. Captions
 * go into one single-column grid and values into another beside it, so a caption lines up with its
 * value only because both grids receive their components in the same order.
 */
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.FCManualEntry;
import com.ixronix.Text;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ManualEntryDisplay extends JPanel {

    JLabel horseLabel = new JLabel("Horse: ",JLabel.RIGHT);
    JLabel paceLabel  = new JLabel("Pace: ", JLabel.RIGHT);
    JLabel postLabel  = new JLabel("PP #: ", JLabel.RIGHT);
    JLabel trackLabel = new JLabel("Track: ",JLabel.RIGHT);
    JLabel dateLabel  = new JLabel("Date: ", JLabel.RIGHT);
    JLabel distLabel  = new JLabel("Distance: ",JLabel.RIGHT);
    JLabel abtLabel   = new JLabel("About: ", JLabel.RIGHT);
    JLabel surfLabel  = new JLabel("Surface: ", JLabel.RIGHT);
    JLabel condLabel  = new JLabel("Condition: ", JLabel.RIGHT);
    JLabel classLabel = new JLabel("Class: ", JLabel.RIGHT);
    JLabel firstCallLabel = new JLabel("1C Time: ",JLabel.RIGHT);
    JLabel secondCallLabel= new JLabel("2C Time: ",JLabel.RIGHT);
    JLabel finalCallLabel = new JLabel("FC Time: ",JLabel.RIGHT);
    JLabel firstBLLabel   = new JLabel("1C BL: ",JLabel.RIGHT);
    JLabel secondBLLabel  = new JLabel("2C BL: ",JLabel.RIGHT);
    JLabel finalBLLabel   = new JLabel("FC BL: ",JLabel.RIGHT);
    /**
     * Created in the constructor rather than here, because the speed caption depends on the entry.
     */
    JLabel speedLabel     ;
    JLabel variantLabel   ;
    JLabel commentLabel   ;

    /**
     * Each value label holds text formatted from the entry at construction time.
     */
    JLabel horseData, paceData, postData, trackData,dateData,
           distData, abtData, surfData, condData, classData;
    JLabel firstCallData, secondCallData, finalCallData;
    JLabel firstBLData, secondBLData, finalBLData;
    JLabel speedData, variantData, commentData;

    JPanel rightSide, leftSide, enclosure;

    public ManualEntryDisplay(FCManualEntry theEntry) {

        // The caption reads Beyer or SR according to useBeyer; the number beside it is speedRating
        // either way.
        if(theEntry.useBeyer) speedLabel = new JLabel("Beyer: ", JLabel.RIGHT);
        else speedLabel = new JLabel("SR: ", JLabel.RIGHT);

        variantLabel   = new JLabel("TV: ", JLabel.RIGHT);
        commentLabel   = new JLabel("Comment: ", JLabel.RIGHT);

        horseData = new JLabel(theEntry.horseName,JLabel.LEFT);
        // paceType is used directly as an index into Constants.paceLabel, so it must lie within
        // that array or construction fails.
        paceData  = new JLabel(Constants.paceLabel[theEntry.paceType],JLabel.LEFT);
        // Post position is shown as its raw number, so an unset value of zero appears as 0 rather
        // than as a blank.
        postData  = new JLabel(""+theEntry.postPosition,JLabel.LEFT);
        trackData = new JLabel(theEntry.track,JLabel.LEFT);
        dateData  = new JLabel(theEntry.date,JLabel.LEFT);
        distData  = new JLabel(Distance.getLongName(theEntry.distance),JLabel.LEFT);
        // The flag character is shown as stored; the editor stores 'A' when checked and a space
        // otherwise.
        abtData   = new JLabel(""+theEntry.aboutFlag,JLabel.LEFT);
        surfData  = new JLabel(Constants.surfaceName(theEntry.surface),JLabel.LEFT);
        // The condition name needs the surface too, since the same condition code maps to
        // different names for dirt and turf.
        condData  = new JLabel(Constants.longConditionName(theEntry.surface,theEntry.trackCondition),JLabel.LEFT);
        classData = new JLabel(ClassTable.getClassName(theEntry.classCode),JLabel.LEFT);
        firstCallData = new JLabel(Text.float2mss(theEntry.firstCall),JLabel.LEFT);
        secondCallData= new JLabel(Text.float2mss(theEntry.secondCall),JLabel.LEFT);
        finalCallData = new JLabel(Text.float2mss(theEntry.finalCall),JLabel.LEFT);
        firstBLData   = new JLabel(Text.formatBL(theEntry.firstCallBL),JLabel.LEFT);
        secondBLData  = new JLabel(Text.formatBL(theEntry.secondCallBL),JLabel.LEFT);
        finalBLData   = new JLabel(Text.formatBL(theEntry.finalCallBL),JLabel.LEFT);
        speedData     = new JLabel(""+ theEntry.speedRating,JLabel.LEFT);
        variantData   = new JLabel(""+ theEntry.trackVariant,JLabel.LEFT);
        commentData   = new JLabel(theEntry.comments,JLabel.LEFT);

        leftSide = new JPanel();
        // Exactly 19 rows; adding a row means changing this count and the one for rightSide, and
        // adding caption and value at matching positions.
        leftSide.setLayout(new GridLayout(19,1));

        // This order must match the rightSide additions; class comes before surface in both.
        leftSide.add(horseLabel);
        leftSide.add(paceLabel);
        leftSide.add(postLabel);
        leftSide.add(trackLabel);
        leftSide.add(dateLabel);
        leftSide.add(distLabel);
        leftSide.add(abtLabel);
        leftSide.add(classLabel);
        leftSide.add(surfLabel);
        leftSide.add(condLabel);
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
        rightSide.setLayout(new GridLayout(19,1));

        rightSide.add(horseData);
        rightSide.add(paceData);
        rightSide.add(postData);
        rightSide.add(trackData);
        rightSide.add(dateData);
        rightSide.add(distData);
        rightSide.add(abtData);
        rightSide.add(classData);
        rightSide.add(surfData);
        rightSide.add(condData);
        rightSide.add(firstCallData);
        rightSide.add(secondCallData);
        rightSide.add(finalCallData);
        rightSide.add(firstBLData);
        rightSide.add(secondBLData);
        rightSide.add(finalBLData);
        rightSide.add(speedData);
        rightSide.add(variantData);
        rightSide.add(commentData);

        // A horizontal box places the caption column to the left of the value column.
        enclosure = new JPanel();
        enclosure.setLayout(new BoxLayout(enclosure,BoxLayout.X_AXIS));
        enclosure.add(leftSide);
        enclosure.add(rightSide);
        add(enclosure);

        // A titled frame with five pixels of padding inside it.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Entry Information"),
                  BorderFactory.createEmptyBorder(5,5,5,5)));

    }

}
