package com.ixronix;

public class Workout {
	public boolean		 		isValid			= false;			// Record Validity
	public String				errorMessage	= "Not Initialized";

	public int version = 2;

	// Declarations of Program Variables...
	public String date;						// Date (8 characters)
	public long jDate;						// Julian Date
	public float distance;					// Distance
	public char surface;					// Surface Type
	public String track;					// Track Code
	public float time;						// Time in seconds
	public String description;				// Leg Description/Key
	public boolean dogsUp;					// Dogs Up

	public String condition;				// Track Condition
	public boolean quality;  				// Is this a quality workout?
	public int number;						// Workout order number.
	public boolean fast;					// Is this a fast workout?
	public char rider;						// Rider Type
	//--------------------------------------------------------------------------------------------

	//  Convert an .mss Value into a .sss Value.
	private float mss2sss (float mss) {
		// Values of 100 or more pack minutes into the hundreds, so 148.2 becomes 60 + 48.2 = 108.2
		// seconds. Smaller values are taken as seconds already.
		if (mss >= 100) {
			int minutes = (int) (mss / 100);
			float rv = (minutes * 60) + (mss - (minutes * 100));
			return rv;
		} else {
			return mss;
		}
	}

	//  Store the Workout Entry for a Horse.
	//--------------------------------------------------------------------------------------------
	Workout (byte[] record) {
		// A null or short record throws when indexed (byte 26 is the last read), and this catch
		// turns it into an invalid record carrying the exception text.
		try {  // Single Terminated Catch of All Exceptions.
			// A record without '/' in the date holds no data.
			if ((char)record[2] != '/') {
				isValid = false;
				errorMessage = "No Data";
			} else {
				// Save the Date. Save Julian Date.
				date = HDW.getString (record,  0,  8);
				jDate = JulianDate.parseString (date);

				// Save the Distance.
				distance = HDW.getSingle (record,  8);

				// Save the Surface Type.
				surface = (char) record[12];

				// Save the Track Code. (3 Letter Track Code)
				track = HDW.getString (record,  13,  3);

				// Save the workout time.
				float mssTime = HDW.getSingle (record,  16);
				// Time is always kept in plain seconds after conversion.
				time = mss2sss (mssTime);

				// Save the Description of the Workout.
				description = HDW.getString (record,  20,  2);

				// Save the Dogs Up Indicatior.
				dogsUp = ((char)(record[21])) == 'D';

				// Save the Condition of the Track.
				condition = HDW.getString (record, 22, 1);

				// Save the Is it a Quality Workout
				quality = ((char)(record[23])) == '*';

				// Save the Workout Order Number
				number = HDW.getInt (record, 24);

				// Is this a fast Breeze.
				fast = ((char)(record[26])) == 'F';

				// Save the Rider.
				rider = ' ';

				// A date with '/' but a track code of one character or less leaves isValid false
				// and the "Not Initialized" message in place.
				if (track.length() > 1) {
					isValid = true;
					errorMessage = "No Error";
				}
			}
		} catch (Exception e) {
			isValid = false;
			errorMessage = "Constructor Exception\r\n"+e.toString();
		}
	}

	//--------------------------------------------------------------------------------------------
	public StringBuffer dump () {
		// Lines end in CRLF; jDate and version are left out.
		StringBuffer SB = new StringBuffer();
		String crlf = "\r\n";
		SB.append ("      valid = " + isValid + crlf);
		SB.append (" last error = " + errorMessage + crlf);
		SB.append ("       date = " + date + crlf);
		SB.append ("   distance = " + distance + crlf);
		SB.append ("    surface = " + surface + crlf);
		SB.append ("      track = " + track + crlf);
		SB.append ("       time = " + time + crlf);
		SB.append ("description = " + description + crlf);
		SB.append ("     dogsUp = " + dogsUp + crlf);
		SB.append ("  condition = " + condition + crlf);
		SB.append ("    quality = " + quality + crlf);
		SB.append ("     number = " + number + crlf);
		SB.append ("       fast = " + fast + crlf);
		SB.append ("      rider = " + rider + crlf);
		return SB;
	}
}
