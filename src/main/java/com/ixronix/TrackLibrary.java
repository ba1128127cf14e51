/*
 * Loads a tab-separated track list into static, class-wide state and looks tracks up by position
 * or by code. The File constructor must run first: it fills theTracks and trackCodeArray in file
 * order and sets isValid. size, get and loadAll all read that shared list, and size and loadAll
 * need it to be loaded. loadAll then asks a new ParLibrary to load the pars of each track whose
 * PARS/<code>.PAR file exists.
 */
package com.ixronix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class TrackLibrary
{


	/**
	 * Shared by every instance, and replaced by each File construction that reads the header.
	 */
	static Vector theTracks;
	/**
	 * Starts false on each load and becomes true only after the whole file is read and
	 * trackCodeArray is built. It stays false if any of those steps throws.
	 */
	static boolean isValid;

	public static String[] trackCodeArray;

	public static int size() { return(theTracks.size()); }

	/**
	 * Returns null for an out-of-range index or when no list is loaded.
	 */
	public static TrackHolder get(int n) { return(((theTracks != null) && (n >= 0) && (n < theTracks.size())) ? (TrackHolder)theTracks.elementAt(n) : null); }

	public static TrackHolder get(String tc)
	{
		if(theTracks != null)
		{
			for(int x = 0; x < theTracks.size(); x++)
			{
				TrackHolder h = (TrackHolder)theTracks.elementAt(x);
				// Case-insensitive linear match, with stored codes already uppercase. A null code
				// throws.
				String thisCode = tc.toUpperCase();
				String thatCode = h.trackCode.toUpperCase();
				if(thisCode.compareTo(thatCode) == 0) return(h);
			}

			return(null);
		}
		else return(null);
	}

	public TrackLibrary()
	{
	}

	int makeInt(String s)
	{
		// Returns -1 for a cell that is not an integer, so a bad numeric cell still leaves the row
		// in the list.
		int rv = -1;
		try
		{
			rv = Integer.parseInt(s);
		}
		catch(Exception e)
		{
		}

		return(rv);
	}

	public void loadAll()
	{
		int howMany = theTracks.size();
		for(int x = 0; x < howMany; x++)
		{
			TrackHolder TH = (TrackHolder)theTracks.elementAt(x);
			String trackCode = TH.trackCode;
			// The path is relative to the working directory and uses the code as stored, in
			// uppercase.
			String pathName = "PARS/" + trackCode + ".PAR";
			File theFile = new File(pathName);
			if(theFile.exists())
			{
				System.out.println("Loading track " + trackCode);
				new ParLibrary().getTrackPars(trackCode); // kept in the par library
			}
			else
			{
				System.out.println("Couldn't find " + trackCode);
			}
		}
	}

	/**
	 * Reads a header, then one track per line. A failing row is printed and skipped, while a
	 * failure to open or read the file is printed and leaves isValid false.
	 */
	public TrackLibrary(File trackFile)
	{
		isValid = false;
		BufferedReader in;


		try
		{
			in = new BufferedReader(new FileReader(trackFile));

			// first line is the header
			String inS = in.readLine();

			// Reset only after the file opens and its header is read, so an unopenable file leaves
			// any earlier list in place.
			theTracks = new Vector();

			TrackHolder myTH;

			while((inS = in.readLine()) != null)
			{

			 StringTokenizer myST = new StringTokenizer(inS, "\t");
			 int howMany = myST.countTokens();

			 // Rows with fewer than seven fields are skipped silently, and extra fields are
			 // ignored. StringTokenizer drops empty cells, so a blank column shifts later ones
			 // left.
			 if(howMany < 7) continue;

			 try
			 {

			    myTH = new TrackHolder();

				myTH.trackCode = myST.nextToken().toUpperCase();
				myTH.trackName = myST.nextToken();
				myTH.sprintTV = makeInt(myST.nextToken());
				myTH.routeTV = makeInt(myST.nextToken());
				myTH.numClasses = makeInt(myST.nextToken());
				myTH.minClass = makeInt(myST.nextToken());
				myTH.maxClass = makeInt(myST.nextToken());

				theTracks.addElement(myTH);

			 }
			 catch(Exception E)
			 {
				System.err.println(E.toString());
			 }

			}


			in.close();


			int numTracks = theTracks.size();
			// Codes in file order, parallel to theTracks, so index n here names the same track as
			// get(n).
			trackCodeArray = new String[numTracks];

			for(int x = 0; x < numTracks; x++)
			{
				myTH = (TrackHolder)theTracks.elementAt(x);
				trackCodeArray[x] = myTH.trackCode;
			}

			isValid = true;

		}
		catch(Exception E)
		{
			System.err.println(E.toString());
		}
	}

}
