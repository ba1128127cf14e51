/*
 * Holds one track's par rows, read from a tab-separated file and sorted so that get can
 * binary-search them. get tries an exact match, then the same key with the about flag swapped
 * between ' ' and 'A'. Next it tries a linear estimate from other classes at the same distance and
 * surface, then a speed-based estimate from the same class at other distances. Table rows carry
 * confidence 3 and estimates carry 2. size reports 0 when the file could not be read, while the
 * lookups and scans expect the list to exist.
 */
package com.ixronix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

public class TrackPars {


    public String trackCode = "???";

    /**
     * Set true only after the file has been read and sorted.
     */
    public boolean isValid = false;
    public String errorMessage = "Uninstantiated";

    String currentTrack;

    Vector thePars;

    public int size() { if(thePars != null) return(thePars.size()); else return(0); }

    /**
     * Uses ParHolder's natural ordering, the same compareTo that find uses, so lookups rely on the
     * constructor having sorted the list.
     */
    void sort() { Collections.sort(thePars); }

    /**
     * Recursive binary search over the inclusive range first..last. Ranges narrower than five are
     * scanned linearly. Otherwise the midpoint stays inside the next range, which still shrinks
     * because middle lies strictly between the ends. An empty list gives find(0, -1), which scans
     * nothing and returns null.
     */
    ParHolder find(int first, int last, ParHolder target)
    {
	if((last - first) < 5)
	{
	    for(int i = first; i <= last; i++)
	    {
		ParHolder myPar = (ParHolder)thePars.elementAt(i);
		if(target.compareTo(myPar) == 0) return(myPar);
	    }

	    return(null);
	}
	else
	{

	    int middle = first + ((last - first)/2);
	    ParHolder midPar = (ParHolder)thePars.elementAt(middle);
	    int order = target.compareTo(midPar);
	    if(order == 0) return(midPar);
	    else if(order < 0) return(find(first, middle, target));
	    else return(find(middle, last, target));
	}
    }

    ParHolder find(ParHolder target)
    {
	ParHolder newPH = find(0, thePars.size()-1, target);


	return(newPH);

    }

    public ParHolder get(ParHolder target)
    {
	// Returns a clone of whichever entry or estimate is found, or null when every attempt fails.
	// Flags other than ' ' and 'A' skip the swapped-flag retry.
	ParHolder newPH = null;
	ParHolder ph = find(target);


	if(ph == null) // retry with the about flag toggled
	{
	    switch(target.aboutFlag)
	    {
		case ' ':
		// The retry uses a clone so the caller's target keeps its flag.
		ParHolder toggled = (ParHolder)target.clone();
		toggled.aboutFlag = 'A';
		ph = find(toggled);
		break;

		case 'A':
		toggled = (ParHolder)target.clone();
		toggled.aboutFlag = ' ';
		ph = find(toggled);
		break;
	    }



	    if(ph == null)
	    {
		// estimateByClass also returns null when the class is in none of its windows or fewer than
		// two distinct classes match.
		ph = estimateByClass(target);
		if(ph == null)
		{
		    ph = estimateByDistance(target);
		}
	    }
	}


	if(ph != null) newPH = (ParHolder)ph.clone();

	return(newPH);
    }

    char getFirstChar(String S)
    {
	// Takes the token's first character as it is, with no trimming or uppercasing.
	char c = (S.length() > 0) ? S.charAt(0) : ' ';

	return(c);
    }

    String tab = "\t", crlf = "\r\n";

    public boolean writePlainText(File parPath)
    {
	try
	{
	    // Deletes the old file first, since a RandomAccessFile opened on it would keep any bytes
	    // past the new end.
	    if(parPath.exists()) parPath.delete();
	    RandomAccessFile parFile = new RandomAccessFile(parPath, "rw");

	    // One header line, then one row per par in sorted order. Each row ends with a tab before
	    // the CRLF, and its class column holds ClassTable.ClassLevel[classCode].
	    String outS = "track"+tab+"surface"+tab+"distance"+tab+"about"+tab+"class"+tab+"firstCall"+tab+"midCall"+tab+"finalCall"+crlf;

	    parFile.write(outS.getBytes());

	    for(int x = 0; x < thePars.size(); x++)
	    {
		ParHolder PH = (ParHolder)thePars.elementAt(x);

		outS = PH.trackCode+tab+PH.surface+tab+PH.distance+
		    tab+PH.aboutFlag+tab+ClassTable.ClassLevel[PH.classCode]+tab+
		    PH.firstTime+tab+PH.secondTime+tab+PH.finalTime+tab+crlf;

		parFile.write(outS.getBytes());
	    }

	    parFile.close();

	}
	catch(Exception E)
	{
	    // Any exception while writing, including an out-of-range class index, is reported and
	    // returns false.
	    System.err.println("Error writing "+parPath.getName()+":"+E.toString());
	    return(false);
	}

	return(true);
    }

    public TrackPars(File parFile)
    {
	try
	{
	    BufferedReader in = new BufferedReader(new FileReader(parFile));

	    // first line is the header
	    String inS = in.readLine();

	    thePars = new Vector();

	    while((inS = in.readLine()) != null)
	    {
		StringTokenizer myST = new StringTokenizer(inS, "\t");
		int howMany = myST.countTokens();

		// Rows with fewer than seven tokens are skipped silently, and StringTokenizer drops empty
		// cells.
		if(howMany < 7) continue;

		try
		{

		    // A parse failure prints the exception and the raw line and skips only that row.
		    ParHolder myPH = new ParHolder();

		    myPH.trackCode = myST.nextToken();
		    myPH.surface = getFirstChar(myST.nextToken());
		    myPH.distance = Text.parseFloat(myST.nextToken());

		    // fixDistance runs right after the distance is parsed, before the row is stored or
		    // sorted.
		    myPH.fixDistance();

		    myPH.aboutFlag = getFirstChar(myST.nextToken());
		    myPH.classCode = Integer.parseInt(myST.nextToken());
		    myPH.firstTime = Text.parseFloat(myST.nextToken());
		    myPH.secondTime = Text.parseFloat(myST.nextToken());
		    myPH.finalTime = Text.parseFloat(myST.nextToken());
		    myPH.callSource = CallTime.PARTABLE;
		    myPH.confidence = 3;
		    // Rows with any call time of zero or less are dropped.
		    if(	(myPH.firstTime > 0) &&
			(myPH.secondTime > 0) &&
			(myPH.finalTime > 0))
			thePars.addElement(myPH);

		}
		catch(Exception E)
		{
		    System.err.println(E.toString());
		    System.err.println(inS);
		}

	    }


	    in.close();

	    // Sorting happens before isValid is set, giving find its ordered list.
	    sort();

	    isValid = true;

	}
	catch(Exception E)
	{
	    System.err.println(E.toString());
	}
    }

    /**
     * Averages per-segment speeds in feet per second over every par with the same class and
     * surface at any distance. The segments run to the first call, from first to second call and
     * from second to final call, using Distance's feet for each call. It then divides the target's
     * segment lengths by those speeds, so an average first-segment speed of 55 ft/s over a 1320 ft
     * first call gives t1 = 24.0. Returns null when no par shares the class and surface.
     */
    ParHolder estimateByDistance(ParHolder PH)
    {
	ParHolder newPH = null;

	int distCount = 0;

	float c1FPS = 0.0f, c2FPS = 0.0f, cFFPS = 0.0f;

	for(int x = 0; x < thePars.size(); x++)
	{
	    ParHolder trackPar = (ParHolder)thePars.elementAt(x);

	    if((trackPar.classCode == PH.classCode) &&
		(trackPar.surface == PH.surface))
	    {
		distCount++;

		int c1feet = Distance.firstCallDistance(trackPar.distance);
		int c2feet = Distance.secondCallDistance(trackPar.distance) - c1feet;
		int cffeet = Distance.finalCallDistance(trackPar.distance) - (c2feet + c1feet);

		// Table times are cumulative, so each segment time is the difference from the previous
		// call.
		float t1 = trackPar.firstTime, t2 = trackPar.secondTime - t1, t3 = trackPar.finalTime - (t1 + t2);

		c1FPS += (c1feet/t1);
		c2FPS += (c2feet/t2);
		cFFPS += (cffeet/t3);
	    }
	}

	if(distCount > 0)
	{
	    // Starts from a clone of the target, so every field but the three call times, the source
	    // and the confidence is the request's own.
	    newPH = (ParHolder)PH.clone();

	    c1FPS /= distCount;
	    c2FPS /= distCount;
	    cFFPS /= distCount;

	    int d1feet = Distance.firstCallDistance(PH.distance);
	    int d2feet = Distance.secondCallDistance(PH.distance)  - d1feet;
	    int dffeet = Distance.finalCallDistance(PH.distance) - (d2feet + d1feet);

	    float t1 = d1feet/c1FPS, t2 = d2feet/c2FPS, t3 = dffeet/cFFPS;

	    // Converted back to cumulative call times.
	    newPH.firstTime = t1; newPH.secondTime = t1 + t2; newPH.finalTime = t1 + t2 + t3;
	    newPH.callSource = CallTime.REGRESSION;
	    newPH.confidence = 2;
	}

	return(newPH);
    }

    /**
     * Fits call times linearly against class code, using pars at exactly the same distance and
     * surface with all times positive. The target's code picks one of three code windows bounded
     * by ClassTable constants and the literals 71 and 134, and codes in none of them return null.
     * The smallest matching code is the top and the largest is the bottom.
     */
    ParHolder estimateByClass(ParHolder PH)
    {
	ParHolder newPH = null;

	int bottomClass = -1, topClass = 999;

	float c1bottom, c1top;
	float c2bottom, c2top;
	float cFbottom, cFtop;

	c1bottom = 999; c1top = 0;
	c2bottom = 999; c2top = 0;
	cFbottom = 999; cFtop = 0;

	int rangeTop = 0, rangeBottom = 134;

	if(PH.classCode < ClassTable.CLAIMING)
	{
	    rangeTop = 0; rangeBottom = ClassTable.STARTER;
	}
	else if((PH.classCode > ClassTable.STARTER) && (PH.classCode < ClassTable.MDN_CLAIMING))
	{
	    rangeTop = ClassTable.CLAIMING; rangeBottom = 71;
	}
	else if((PH.classCode > 71) && (PH.classCode < ClassTable.NOT_DEFINED))
	{
	    rangeTop = ClassTable.MDN_CLAIMING; rangeBottom = 134;
	}
	else
	{
	    return(null);
	}


	int parCount = 0;

	for(int x = 0; x < thePars.size(); x++)
	{
	    ParHolder trackPar = (ParHolder)thePars.elementAt(x);

	    if((trackPar.distance == PH.distance) &&
		 (trackPar.surface == PH.surface) &&
		 (trackPar.classCode <= rangeBottom) &&
		 (trackPar.classCode >= rangeTop) &&
		(trackPar.firstTime > 0) &&
		(trackPar.secondTime > 0) &&
		(trackPar.finalTime > 0))
	    {
		parCount++;
		if(trackPar.classCode < topClass)
		{
		    topClass = trackPar.classCode;
		    c1top = trackPar.firstTime;
		    c2top = trackPar.secondTime;
		    cFtop = trackPar.finalTime;
		}

		if(trackPar.classCode > bottomClass)
		{
		    bottomClass = trackPar.classCode;
		    c1bottom = trackPar.firstTime;
		    c2bottom = trackPar.secondTime;
		    cFbottom = trackPar.finalTime;
		}
	    }
	}

	if(parCount > 1 && bottomClass > topClass) // a spread needs two classes
	{
	    // Example: top code 10 with final 70.0 and bottom code 30 with final 72.0 give cFDelta
	    // 0.1, so a target of 20 gets 71.0, 5 gets 69.5 and 35 gets 72.5.
	    int rangeSpread = bottomClass - topClass;

	    float c1Spread = c1bottom - c1top;
	    float c2Spread = c2bottom - c2top;
	    float cFSpread = cFbottom - cFtop;

	    float c1Delta = c1Spread / rangeSpread;
	    float c2Delta = c2Spread / rangeSpread;
	    float cFDelta = cFSpread / rangeSpread;

	    // Only the class, the three times, the source and the confidence are set on this new
	    // holder.
	    newPH = new ParHolder();

	    newPH.classCode = PH.classCode;
	    newPH.callSource = CallTime.REGRESSION;
	    newPH.confidence = 2;

	    int numSteps = 0;

	    if(PH.classCode < topClass)
	    { 	// above the top known class, extrapolate upward
		numSteps = topClass - PH.classCode;
		newPH.firstTime = (c1top - (numSteps *  c1Delta)); // subtract
		newPH.secondTime = (c2top - (numSteps *  c2Delta));
		newPH.finalTime = (cFtop - (numSteps *  cFDelta));
	    }
	    else if(PH.classCode > bottomClass)
	    { // less, steps is positive
		numSteps = PH.classCode - bottomClass;
		newPH.firstTime = (c1bottom + (numSteps *  c1Delta));
		newPH.secondTime = (c2bottom + (numSteps *  c2Delta));
		newPH.finalTime = (cFbottom + (numSteps *  cFDelta));
	    }
	    else
	    {   // in between, interpolate from the top
		numSteps = PH.classCode - topClass;
		newPH.firstTime = (c1top + (numSteps *  c1Delta));
		newPH.secondTime = (c2top + (numSteps *  c2Delta));
		newPH.finalTime = (cFtop + (numSteps *  cFDelta));
	    }
	}

	return(newPH);
    }

    /**
     * Each call time is minimized on its own, so the three may come from different pars. With no
     * par at exactly distance d on surface s, all three stay 999.
     */
    public CallTime minTimeForDistance(char s, float d)
    {
	CallTime ct = new CallTime();

	ct.finalTime = 999.0f;
	ct.secondTime = 999.0f;
	ct.firstTime = 999.0f;

	for(int x = 0; x < thePars.size(); x++)
	{

	    ParHolder tp = (ParHolder)thePars.elementAt(x);

	    if((tp.distance == d) &&
		(tp.surface == s))
	    {
		ct.firstTime = Math.min(ct.firstTime, tp.firstTime);
		ct.secondTime = Math.min(ct.secondTime, tp.secondTime);
		ct.finalTime = Math.min(ct.finalTime, tp.finalTime);
	    }
	}

	return(ct);
    }

    /**
     * Same scan with maxima, returning zeros when nothing matches.
     */
    public CallTime maxTimeForDistance(char s, float d)
    {
	CallTime ct = new CallTime();

	ct.finalTime = 0.0f;
	ct.secondTime = 0.0f;
	ct.firstTime = 0.0f;

	for(int x = 0; x < thePars.size(); x++)
	{

	    ParHolder tp = (ParHolder)thePars.elementAt(x);

	    if((tp.distance == d) &&
		(tp.surface == s))
	    {
		ct.firstTime = Math.max(ct.firstTime, tp.firstTime);
		ct.secondTime = Math.max(ct.secondTime, tp.secondTime);
		ct.finalTime = Math.max(ct.finalTime, tp.finalTime);
	    }
	}

	return(ct);
    }


}
