/*
 * Builds fixed-width text for a race card and its handicapping results: a one-line race summary as
 * a String, and each other section (race header, entry list, entry header, workouts, pace lines,
 * betting line, input data, speed/pace summary) as a TextPanel, mostly 80 columns wide. Each
 * builder sizes a panel from the data, fills rows by index with setRow, and calls refresh before
 * returning it. raceOverview copies raceHeader's rows onto its top. paceLine keeps two static date
 * formatters that are created on its first call and reused afterwards.
 */
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.Entry;
import com.ixronix.EntryData;
import com.ixronix.JulianDate;
import com.ixronix.PaceData;
import com.ixronix.PastPerformance;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.Text;
import com.ixronix.Workout;

import java.text.SimpleDateFormat;

public class Print {
    /**
     * Separator row reused by several sections, placed under their column headings.
     */
    static String dashes="-------------------------------------------------------------------------------";
    /**
     * Shared by every paceLine call; both stay null until paceLine first runs, and they are
     * created together so a non-null DRFFormatter implies HDWParser is set too.
     */
    static SimpleDateFormat DRFFormatter,HDWParser;
    public static String oneLineRaceDescription(Race R) {
	String rS="Can't evaluate Race";
	// Versions 1 and 2 get the same one-line format; any other version yields an error string in
	// place of a description.
	if ((R.version == 2) || (R.version==1))
	{
	    String theDistance=Distance.getLongName(R.distance);
	    String theSurface=Constants.surfaceName(R.surface);
	    String theTrack=R.track.toUpperCase();
	    rS = theTrack + " " + R.date + " Race " + R.race + " - " + theDistance + " " + theSurface + " " + R.type;
	}
	else
	{
	    rS="Don't know how to process racefile version " + R.version;
	}
	return rS;
    } // oneLineRaceDescription(Race R)
    
    /**
     * Same as the single-argument form, except distance and surface come from RD rather than from
     * the Race itself.
     */
    public static String oneLineRaceDescription(Race R,RaceData RD) {
	String rS="Can't evaluate Race";
	if ((R.version == 2) || (R.version==1))
	{
	    String theDistance=Distance.getLongName(RD.distance);
	    String theSurface=Constants.surfaceName(RD.surface);
	    String theTrack=R.track.toUpperCase();
	    rS = theTrack + " " + R.date + " Race " + R.race + " - " + theDistance + " " + theSurface + " " + R.type;
	}
	else
	{
	    rS="Don't know how to process racefile version " + R.version;
	}
	return rS;
    } // oneLineRaceDescription(Race R,RaceData RD)
    
    public static TextPanel raceOverview(Race R,RaceData RD)
    {
	// RL is the row width in characters, used for sizing and for centering the error messages.
	int RL=80;
	TextPanel myTP;
	// Only version 2 builds the entry table; version 1 and unknown versions get a single centered
	// message row.
	if (R.version == 2)
	{
	    int x;
	    int howMany=R.entryCount;
	    TextPanel theHeader=raceHeader(R,RD);
	    String[] myHeader=theHeader.getStrings();
	    int hdrSize=myHeader.length;
	    // Rows: header rows, then one blank row at index hdrSize, the column heading at hdrSize+1,
	    // dashes at hdrSize+2, entries from hdrSize+3, and two trailing rows left empty; with 4
	    // header rows and 8 entries the panel has 17 rows and the entries fill rows 7 to 14.
	    myTP=new TextPanel(hdrSize+howMany+5,RL);
	    for (x=0;x<hdrSize;x++) myTP.setRow(myHeader[x],x);
	    String s;
	    s="PGM "+Text.padRight("Entry",20)+" "+Text.center("WT",4)+" "+Text.padRight("Jockey",20)+" "+Text.padRight("Trainer",20)+" "+Text.center("ML",6);
	    myTP.setRow(s,hdrSize+1);
	    myTP.setRow(dashes,hdrSize+2);
	    for (x=0;x<howMany;x++)
	    {
		Entry E=R.entries[x];
		s=Text.padLeft(E.programNumber,3)+" ";
		s=s+Text.padRight(E.horseName,20)+" ";
		s=s+Text.padRight(""+E.weight,4)+" ";
		s=s+Text.padRight(E.jockeyName,20)+" ";
		s=s+Text.padRight(E.trainerName,20)+" ";
		s=s+Text.padLeft(E.morningLine,5);
		myTP.setRow(s,hdrSize+x+3);
	    }
	}
	else
	    if (R.version==1)
	    {	// manual entry
		myTP=new TextPanel(1,RL);
		String errMessage="Can't cope with manual entries yet";
		myTP.setRow(Text.center(errMessage,RL),0);	    
	    }
	    else
	    {	// unknown version
		myTP=new TextPanel(1,RL);
		String errMessage="Don't know how to process racefile version "+R.version;
		myTP.setRow(Text.center(errMessage,RL),0);
	    }
	myTP.refresh();
	return myTP;
}

// entryHeader() builds the 5-line header for one entry

public static TextPanel entryHeader(Race R,Entry E,EntryData ED)
{
    int RL=80;
    TextPanel myTP;
    // Row widths are built from RL-53 = 27 and RL-57 = 23, so rows 1 to 4 each add up to exactly
    // 80 columns (23+4+40+8+5 and 27+26+1+26).
    myTP=new TextPanel(5,RL);
    // The race year drives the labels on the two yearly record lines: a race year Y labels the
    // current line Y and the previous line Y-1.
    int raceYear=JulianDate.getYear(JulianDate.parseString(R.date));
    String JP,CY,PY,LT,TK,TF,WT,DS,TP,NPP,PED,medEquip,thisYear,lastYear,s;
    // Medication is upper-cased and equipment lower-cased so the two codes stay distinguishable
    // when run together.
    medEquip=E.medication.toUpperCase()+E.equipment.toLowerCase();
    thisYear=""+raceYear;
    lastYear=""+(raceYear-1);
    LT="Lifetime: "+Text.padLeft(""+E.lifetimeStarts,4) + Text.padLeft(""+E.lifetimeWins,4) +
	Text.padLeft(""+E.lifetimePlaces,4) + Text.padLeft(""+E.lifetimeShows,4) + Text.padLeft(""+E.lifetimeEarnings,8);
    CY = Text.formatEarnings(thisYear,E.currentYearStarts,E.currentYearWins,E.currentYearPlaces,E.currentYearShows,E.currentYearEarnings);
    PY = Text.formatEarnings(lastYear,E.previousYearStarts,E.previousYearWins,E.previousYearPlaces,E.previousYearShows,E.previousYearEarnings);
    TK = Text.formatEarnings("Trck",E.trackStarts,E.trackWins,E.trackPlaces,E.trackShows,E.trackEarnings);
    TF = Text.formatEarnings("Turf",E.turfStarts,E.turfWins,E.turfPlaces,E.turfShows,E.turfEarnings);
    WT = Text.formatEarnings("Wet",E.offTrackStarts,E.offTrackWins,E.offTrackPlaces,E.offTrackShows,E.offTrackEarnings);
    DS = Text.formatEarnings("Dist",E.distanceStarts,E.distanceWins,E.distancePlaces,E.distanceShows,E.distanceEarnings);
    JP = Text.formatPercents(E.jockeyStarts,E.jockeyWins,E.jockeyPlaces,E.jockeyShows,E.jockeyWinPercentage);
    TP = Text.formatPercents(E.trainerStarts,E.trainerWins,E.trainerPlaces,E.trainerShows,E.trainerWinPercentage);
    NPP = E.horseName+" (pp "+E.postPosition+")";
    PED = E.horseColor+" "+E.horseSex+" "+E.horseAge+", by "+E.sire+" of "+E.dam+", by " + E.damSire;
    // Name and post position fill the left 27 columns; pedigree is right-aligned in the remaining
    // 53.
    s=Text.padRight(NPP,(RL-53)) + Text.padLeft(PED,26+RL-53);
    myTP.setRow(s,0);
    s=Text.padRight(E.jockeyName,(RL-57))+Text.padRight(ED.paceType,4)+Text.padRight(LT,40)+Text.padRight(medEquip,8)+Text.padLeft(E.morningLine,5);
    myTP.setRow(s,1);
    s=Text.padRight(JP,(RL-53))+Text.padRight(CY,26)+"|"+Text.padRight(TF,26);
    myTP.setRow(s,2);
    s=Text.padRight(E.trainerName,(RL-53))+Text.padRight(PY,26)+"|"+Text.padRight(WT,26);
    myTP.setRow(s,3);
    s=Text.padRight(TP,(RL-53))+Text.padRight(TK,26)+"|"+Text.padRight(DS,26);
    myTP.setRow(s,4);
    myTP.refresh();
    return myTP;
}

public static TextPanel workouts(Entry E,EntryData ED)
{
    int x,d;
    String rS,jStr;
    Workout W;
    int RL=80;
    TextPanel myTP=new TextPanel(1,RL);
    String s="";
    // Exactly four workout slots are read, so E.workouts must hold at least four non-null
    // Workouts; invalid slots are skipped and later workouts shift left instead of leaving a gap.
    for (x=0;x<4;x++)
    {
	W=E.workouts[x];
	if (W.isValid)
	{
	    // Distance is truncated to whole furlongs for the "F" label.
	    d=(int)W.distance;
	    jStr=JulianDate.julian2DRF(JulianDate.parseString(W.date));
	    // month part first, then day part of the DRF date string
	    rS=jStr.substring(2,5)+jStr.substring(0,2)+" "+W.track+d+"F "+Text.float2mss(W.time)+" "+W.description;
	    // Each workout takes 20 columns, so four valid ones fill the 80-column row.
	    s=s+Text.padRight(rS,20);
	}
    }
    myTP.setRow(s,0);
    myTP.refresh();
    return myTP;
}

public static TextPanel paceLine(PastPerformance PP)
{
    TextPanel myTP=new TextPanel(2,80);
    if (DRFFormatter==null)
    {
	DRFFormatter=new SimpleDateFormat("ddMMMyy");
	HDWParser=new SimpleDateFormat("MM/dd/yy");
    }
    String topText,bottomText,DRFDate;
    DRFDate="??-???-??";
    // If the stored date fails to parse as MM/dd/yy, the placeholder above is kept and the line is
    // still printed.
    try
    {
	DRFDate=DRFFormatter.format(HDWParser.parse(PP.date));
    }
    catch (Exception E)
    {
    }
    String dString=Distance.getShortName(PP.distance);
    // An 'A' flag on the distance is marked with a trailing asterisk.
    if (PP.aboutDistance=='A') dString=dString+"*";
    topText=DRFDate+"-"+Text.padRight(""+PP.race,2)+Text.padRight(PP.track,3)+
	" "+Text.padRight(dString,8)
	+" "+PP.surface
	+" "+Text.padRight(PP.condition,3)+" "+
	Text.padLeft(Text.float2mss(PP.F1),6)+
	Text.padLeft(Text.float2mss(PP.F2),8)+
	Text.padLeft(Text.float2mss(PP.finalTime),8)+
	Text.padLeft(""+PP.postPosition,2)+" "+
	Text.padRight( Text.formatLMBL(PP.firstCallPosition,PP.firstCallBLLM),7)+
	Text.padRight( Text.formatLMBL(PP.secondCallPosition,PP.secondCallBLLM),7)+
	Text.padRight( Text.formatLMBL(PP.finalPosition,PP.finalBLLM),7)+
	" "+PP.speedRating+"-"+PP.trackVariant;
    myTP.setRow(topText,0);
    // The class label comes from looking up the index that ClassTable computes from race type, top
    // claiming price and grade.
    int classCode=ClassTable.classLevelIndex(PP.raceType,PP.topClaimingPrice,PP.grade);
    String classLabel=ClassTable.ClassLevel[classCode];
    // A leading "-- " flags a layoff of 45 or more days; otherwise three spaces keep the columns
    // aligned.
    bottomText=(PP.daysSinceLastRace>44)?"-- ":"   ";
    char claimChar=(PP.claimedFlag)?'c':' ';
    char favChar=(PP.favoriteFlag)?'*':' ';
    int abs;
    // The sign of the projected variant is dropped; only its magnitude is printed, followed by
    // PTVFlag.
    abs=Math.abs(PP.projectedVariant);
    String pvar=""+abs+PP.PTVFlag;
    // Claim marker 'c' is appended after the medication and equipment codes; a blank keeps the
    // width when not claimed.
    String medEqu=PP.medication+PP.equipment.toLowerCase()+claimChar;
    bottomText=bottomText+Text.padRight(medEqu,5)+" "+PP.ageRestrictions+" "+PP.sexRestrictions+" "+
	Text.padRight(classLabel,9)+Text.padRight(PP.jockeyName,13)+Text.padLeft(""+PP.odds,5)+favChar+
	"   "+Text.padRight(""+PP.cramerSpeedRating+"",3)+
	Text.padLeft(pvar,3)+" "+Text.padRight(PP.tripNote,25)+" "+
	Text.padLeft(""+PP.numberOfHorses,2);
    myTP.setRow(bottomText,1);
    myTP.refresh();
    return myTP;
}

public static TextPanel raceHeader(Race R,RaceData RD)
{
    TextPanel myTP=new TextPanel(4,80);
    String s,theDate,leftHand,theTrack,rightHand,theSurface,theDistance,theClass,theAge,theSex,theCond;
    leftHand="";rightHand="";
    // Row 0 is the centered title; row 1 is date (30 columns), track centered in 20, and
    // distance/surface/condition right-aligned in the last 30.
    s=Text.center("FAST CAPPER",80);
    myTP.setRow(s,0);
    theDate=Text.padRight(R.date,30);
    theTrack=Text.center(R.track,20);
    theDistance=Distance.getLongName(RD.distance);
    if (RD.aboutFlag=='A') theDistance=theDistance+"*";
    theSurface=Constants.surfaceName(RD.surface);
    theCond=Constants.longConditionName(RD.surface,RD.trackConditionCode);
    rightHand=theDistance+" "+theSurface+" "+theCond;
    s=theDate+theTrack+Text.padLeft(rightHand,30);
    myTP.setRow(s,1);
    leftHand="Race #"+R.race;
    rightHand=RD.sizeOfField()+" starters";
    s=Text.padRight(leftHand,40)+Text.padLeft(rightHand,40);
    myTP.setRow(s,2);
    // RD.classCode, RD.ageCode and RD.sexCode are used directly as array indices, so each must lie
    // within its table.
    theClass=ClassTable.ClassLevel[RD.classCode];
    if (R.stateBredFlag)
	theClass=theClass+" Statebred";
    else
	theClass=theClass+" Open";
    theAge=Constants.ageNames[RD.ageCode];
    theSex=Constants.sexNames[RD.sexCode];
    rightHand="Age: " + theAge + ", " + theSex;
    s=Text.padRight(theClass,40)+Text.padLeft(rightHand,40);
    myTP.setRow(s,3);
    myTP.refresh();
    return myTP;
}

public static TextPanel bettingLine(Race R,RaceData RD)
{
    int RL=80;
    // Four heading rows followed by one row per entry, so the panel exactly fits the entries.
    TextPanel myTP=new TextPanel(RD.entries.size()+4,RL);
    String s;
    s="=================================BETTING LINE==================================";
    myTP.setRow(s,0);
    s="                        Fair   ML   Fair  Fair";
    myTP.setRow(s,1);
    s="P# Horse name           Odds   Odds Place Show  Comments";
    myTP.setRow(s,2);
    myTP.setRow(dashes,3);
    int e,numHorses;
    float m;
    EntryData ED;
    numHorses=RD.entries.size();
    for (e=0;e<numHorses;e++)
    {
	ED=(EntryData)RD.entries.elementAt(e);
	m=ED.odds;
	// Fair odds are shown only up to 7; higher odds leave four blanks in that column.
	String theOdds=(m<=7) ? Text.padLeft(Constants.formatOdds(m),4):"    ";
        String tNote=ED.tripNote;
	// Later assignments win: a scratched horse shows SCRATCHED even if also eliminated, and either
	// status replaces the trip note.
	if (!ED.consider) tNote="Elimination";
	if (ED.isScratched) tNote="SCRATCHED";
        s=Text.padLeft(ED.programNumber,2)+" "+
	    Text.padRight(ED.horseName,20)+" "+
            Text.padLeft(""+theOdds,4)+"   "+
            Text.padLeft(ED.mlOddsLabel,4)+" "+
            Text.padLeft(Text.formatCurrency(ED.fairPlace),5)+" "+
            Text.padLeft(Text.formatCurrency(ED.fairShow),5)+" "+
            Text.padRight(tNote,30);
        myTP.setRow(s,e+4);
    } // for e
    myTP.refresh();
    return myTP;
} // bettingLine()

public static TextPanel inputData(Race R,RaceData RD)
{
    int RL=80;
    PaceData PD;
    String s;
    int e,numHorses;
    EntryData ED;
    // Rows are filled for each element of ppEntries at index e+4, while the panel size comes from
    // RD.entries.
    TextPanel myTP=new TextPanel(RD.entries.size()+5,RL);
    s="===================================INPUT DATA==================================";
    myTP.setRow(s,0);
    s="      PT                     1st    2nd   Final  Class      1st  2nd  Fin";
    myTP.setRow(s,1);
    s="Horse    PPP Trk Dist S TC   time   time  time   Level      BL   BL   BL  SR VR";
    myTP.setRow(s,2);
    myTP.setRow(dashes,3);
    numHorses=RD.ppEntries.size();
    for (e=0;e<numHorses;e++)
    {
	ED=(EntryData)RD.ppEntries.elementAt(e);
	// A null entry leaves its row blank.
	if (ED!=null)
	{
	    s=Text.padRight(ED.horseName,5)+" "+
		Text.padRight(ED.paceType,3)+
		Text.padLeft(""+ED.postPosition,3)+" ";
            // The selected index is bounds-checked against paceLines before getSelectedPaceLine is
            // called; out-of-range or negative indexes print a notice and skip to the next horse.
            if ((ED.selectedPaceLine<0) || (ED.selectedPaceLine>=ED.paceLines.size()))
            {
               s=s+"      No paceline available";                 
               myTP.setRow(s,e+4);
               continue;
            }
	    PD=ED.getSelectedPaceLine();
            // If no PaceData comes back, the row keeps only name, pace type and post position.
            if (PD!=null)
            {
	    s=s+Text.padRight(PD.trackCode,3)+" "+
		Text.padLeft(""+PD.distance,5)+" "+
		PD.surface+" "+
		Text.padRight(PD.trackConditionLabel,3)+" "+
		Text.padLeft(Text.float2mss(PD.F1),5)+" "+
		Text.padLeft(Text.float2mss(PD.F2),6)+" "+
		Text.padLeft(Text.float2mss(PD.FF),6)+" "+
		Text.padRight(PD.raceClassLabel,9)+" "+
		Text.padLeft(Text.float2bl(PD.firstCallBeatenLengths),4)+" "+
		Text.padLeft(Text.float2bl(PD.secondCallBeatenLengths),4)+" "+
		Text.padLeft(Text.float2bl(PD.finalCallBeatenLengths),4)+" "+
		Text.padLeft(""+PD.speedRating,2)+" "+
		Text.padLeft(""+PD.trackVariant,2);
            }
            myTP.setRow(s,e+4);
	} // if (ED!=null)
    } // for e
    myTP.refresh();
    return myTP;
} // inputData(Race R,RaceData RD)

public static TextPanel speedPaceSummary(Race R,RaceData RD)
{
    int RL=80;
    String s;
    int e,numHorses;
    EntryData ED;
    
    // Rows: five heading rows, entries at e+5, row numHorses+5 left blank, dashes at numHorses+6
    // and pars at numHorses+7, the last row.
    TextPanel myTP=new TextPanel(RD.entries.size()+8,RL);
    s="===============================SPEED/PACE SUMMARY==============================";
    myTP.setRow(s,0);
    // RD.raceType is used as an index into raceTypeLabel.
    s="Race Type : "+Constants.raceTypeLabel[RD.raceType];
    myTP.setRow(s,1);
    s="                       --Projected Times--    --Pace Constructs--  -UPRs-";
    myTP.setRow(s,2);
    s="P# Horse        PT      1C     2C      FC      AT     BT      CT    2C  FC";
    myTP.setRow(s,3);
    myTP.setRow(dashes,4);
    numHorses=RD.entries.size();
    for (e=0;e<numHorses;e++)
    {
	ED=(EntryData)RD.entries.elementAt(e);
	// Checks run in this order, so a first-time starter is labeled as such even when scratched or
	// eliminated, and only horses passing all three get projected figures.
	if (ED.firstTimeStarter)
	{
	    s=Text.padLeft(ED.programNumber,3)+" "+
		Text.padRight(ED.horseName,12)+
		"     First Time Starter";
	}
	else if (ED.isScratched)
	{
	    s=Text.padLeft(ED.programNumber,3)+" "+
		Text.padRight(ED.horseName,12)+
		"     SCRATCHED";
	}
        else if (!ED.consider)
        {
           s=Text.padLeft(ED.programNumber,3)+" "+
              Text.padRight(ED.horseName,12)+
              "     Eliminated";              
        }
	else
	{
	    s=Text.padLeft(ED.programNumber,3)+" "+
		Text.padRight(ED.horseName,12)+
		" "+
		Text.padRight(ED.paceType,3)+" "+
	        Text.padLeft(Text.float2mss(ED.projected.firstTime),5)+" "+
		Text.padLeft(Text.float2mss(ED.projected.secondTime),7)+" "+
		Text.padLeft(Text.float2mss(ED.projected.finalTime),7)+" "+
		Text.padLeft(Text.float2shh(ED.projected.abilityTime),7)+" "+
		Text.padLeft(Text.float2shh(ED.projected.balancedTime),7)+" "+
		Text.padLeft(Text.float2shh(ED.projected.closingTime),7)+
		Text.padLeft(""+((int)ED.ut2),4)+
		Text.padLeft(""+((int)ED.utF),4);
	}
	myTP.setRow(s,e+5);
    }
    myTP.setRow(dashes,numHorses+6);
    // The par row lines up under the per-horse projection columns so each horse can be compared
    // with the race's adjusted times.
    s="Pars:              "+
	Text.padLeft(Text.float2mss(RD.adjustedTimes.firstTime),7)+" "+
	Text.padLeft(Text.float2mss(RD.adjustedTimes.secondTime),7)+" "+
	Text.padLeft(Text.float2mss(RD.adjustedTimes.finalTime),7)+" "+
	Text.padLeft(Text.float2shh(RD.adjustedTimes.abilityTime),7)+" "+
	Text.padLeft(Text.float2shh(RD.adjustedTimes.balancedTime),7)+" "+
	Text.padLeft(Text.float2shh(RD.adjustedTimes.closingTime),7)+
	Text.padLeft(""+((int)RD.ut2),4)+
	Text.padLeft(""+((int)RD.utF),4);
	myTP.setRow(s,numHorses+7);
    myTP.refresh();
    return myTP;
} // speedPaceSummary()

} // class Print
