/*
 * Holds one past race of a horse, filled from a fixed-layout byte record in version 2 or 3 format
 * or from a manual entry. The constructors pick the source; buildV2 and buildV3 read the same
 * offsets through the HDW readers. They differ in sourceCode and in buildV2 upper-casing several
 * single-character flags. Each builder sets isValid only when the record's third byte is '/',
 * otherwise it leaves the record marked "No Data". dump prints a subset of the fields to standard
 * output.
 */
package com.ixronix;

public class PastPerformance {
	public boolean isValid = false;
	public String errorMessage = "Not Initialized";
	/**
	 * Remains 0 when a byte builder rejects the record or the version is neither 2 nor 3.
	 */
	public int sourceCode = 0; 	// 0 = no data
	// 2 = HDW V2 Format
	// 3 = HDW V3 Format
	// 1 = ManualEntry
	public boolean useBeyer;
	/**
	 * Only the manual-entry constructor sets these; byte records leave them 0, and useBeyer is
	 * false for byte records.
	 */
	public int conditionCode,classCode,paceType;
	public String date = "";
	/**
	 * Parsed from date by the byte builders; the manual-entry constructor copies date but leaves
	 * this 0.
	 */
	public long jDate = 0;
	public String track = "";
	public int race = 0;
	public String condition = "";
	public char aboutDistance = ' ';
	public float distance = 0;
	public char surface = ' '; // A=All weather dirt, D=dirt,T=Turf
	public String raceType = "";
	public String combinedRaceType = "";
	public String raceConditions = "";
	public long purse = 0;
	public long topClaimingPrice = 0;
	public int grade = 0;
	public String ageRestrictions = "";
	public char sexRestrictions = ' '; // M=Males, F=Females
	public boolean stateBred = false;
	public boolean foreignTrack = false;
	public int numberOfHorses = 0;
	public int daysSinceLastRace = 0;
	/**
	 * F1, F2 and finalTime are the first-call, second-call and final times; fract1 to fract5 are
	 * read alongside them. When distance is exactly 12, F2 is replaced by fract5.
	 */
	public float F1 = 0, F2 = 0, finalTime = 0, fract1 = 0, fract2 = 0, fract3 = 0,
			fract4 = 0, fract5 = 0;
	public int  postPosition = 0, startPosition = 0;
	public int firstCallPosition = 0;
	/**
	 * Each call position has a float margin read right after it; the manual-entry constructor
	 * derives the position from this margin.
	 */
	public float firstCallBLLM = 0;
	public int secondCallPosition = 0;
	public float secondCallBLLM = 0;
	public int stretchCallPosition = 0;
	public float stretchCallBLLM = 0;
	public int finalPosition = 0;
	public float finalBLLM = 0;
	public boolean dqFlag = false, placeFlag = false;
	public int finishPosition = 0;
	public boolean deadHeat = false;
	// Special Call Data
	public int callStartPosition = 0;
	public int call1position = 0;
	public float call1LMBL = 0;
	public int call2position = 0;
	public float call2LMBL = 0;
	public int call3position = 0;
	public float call3LMBL = 0;
	public int call4position = 0;
	public float call4LMBL = 0;
	public int call5position = 0;
	public float call5LMBL = 0;
	public long horseClaimingPrice = 0;
	public boolean claimedFlag = false;
	public String equipment = "";
	public String medication = "";
	public int weight = 0;
	public boolean favoriteFlag = false;
	public float odds = 0;
	public boolean coupledFlag = false;
	public long raceEarnings = 0;
	public String jockeyName = "";
	public String trainerName = "";
	public String tripNote = "";
	// Calculated Data in File ...
	public int speedRating = 0, trackVariant = 0, projectedVariant = 0,
			cramerSpeedRating = 0;
	/**
	 * Kept as the raw byte, in either version without upper-casing.
	 */
	public char PTVFlag = ' ';
	public float adjF1 = 0, adjF2 = 0, adjF3 = 0, adjF4 = 0, adjF5 = 0,
			adjFinal = 0, showBL = 0;
	public int raceSpeedRating = 0;
	public String runningStyle = "";
	/**
	 * Each pace rating is one signed byte widened to int, so values run from -128 to 127.
	 */
	public int paceRating1 = 0;
	public int paceRating2 = 0;
	public int paceRating3 = 0;
	public int paceRating4 = 0;
	public int paceRating5 = 0;
	public int paceRatingStretch = 0;

	/**
	 * A record with no version is parsed as version 2.
	 */
	public PastPerformance(byte[] b) {
		// default to version 2
		buildV2(b);
	}

	/**
	 * Any version other than 2 or 3 leaves the defaults: isValid false and errorMessage "Not
	 * Initialized".
	 */
	public PastPerformance(int version,byte[] b) {
		// check version
		if (version==2) {
			buildV2(b);
		}
		if (version==3) {
			buildV3(b);
		}
	}

	/**
	 * Copies the entry directly and always marks it valid. combinedRaceType comes from the class
	 * table and condition from the surface and condition code.
	 */
	public PastPerformance(FCManualEntry ME) {
		sourceCode = 1; // manual entry source
		track = ME.track;
		date = ME.date;
		surface = ME.surface;
		conditionCode = ME.trackCondition;
		distance = ME.distance;
		aboutDistance = ME.aboutFlag;
		classCode = ME.classCode;
		paceType = ME.paceType;
		combinedRaceType = ClassTable.getClassName(classCode);
		condition = Constants.shortConditionName(surface, conditionCode);
		F1 = ME.firstCall;
		F2 = ME.secondCall;
		finalTime = ME.finalCall;
		firstCallBLLM = ME.firstCallBL;
		// A margin above 0 gives position 2, otherwise 1, so a zero margin counts as leading. A
		// firstCallBL of 1.5 gives firstCallPosition 2.
		firstCallPosition = ME.firstCallBL > 0 ? 2 : 1;
		secondCallBLLM = ME.secondCallBL;
		secondCallPosition = ME.secondCallBL > 0 ? 2 : 1;
		finalBLLM = ME.finalCallBL;
		finalPosition = ME.finalCallBL > 0 ? 2 : 1;
		useBeyer = ME.useBeyer;
		speedRating = ME.speedRating;
		trackVariant = ME.trackVariant;
		tripNote = ME.comments;
		isValid = true;
	}

	/**
	 * The array must hold at least 329 bytes, because index 328 is read. A shorter array throws
	 * ArrayIndexOutOfBoundsException partway through, before isValid is set.
	 */
	void buildV3(byte[] b) {
		if ((char) b[2] != '/') {
			// Not a date separator, so we must not have good data.
			// no data at all.
			isValid = false;
			errorMessage = "No Data";
		} else {
			sourceCode = 3;
			useBeyer = false;
			date = HDW.getString(b, 0, 8);
			jDate = JulianDate.parseString(date);
			track = HDW.getString(b, 8, 3);
			// Offsets advance by 2 after getInt and by 4 after getSingle and getLong, which fixes
			// each field's width in the record layout.
			race = HDW.getInt(b, 11);
			condition = HDW.getString(b, 13, 3);
			// Version 3 keeps these flag bytes in their stored case; only exact 'S' and 'Y' match
			// below.
			aboutDistance = (char) b[16];
			distance = HDW.getSingle(b, 17);
			surface = (char) b[21];
			raceType = HDW.getString(b, 22, 3);
			combinedRaceType = HDW.getString(b, 25, 12);
			raceConditions = HDW.getString(b, 37, 10);
			purse = HDW.getLong(b, 47);
			topClaimingPrice = HDW.getLong(b, 51);
			grade = HDW.getInt(b, 55);
			ageRestrictions = HDW.getString(b, 57, 2);
			sexRestrictions = (char) b[59];
			stateBred = ((char) b[60] == 'S');
			foreignTrack = ((char) b[61] == 'Y');
			numberOfHorses = HDW.getInt(b, 62);
			F1 = HDW.getSingle(b, 64);
			F2 = HDW.getSingle(b, 68);
			finalTime = HDW.getSingle(b, 72);
			fract1 = HDW.getSingle(b, 76);
			fract2 = HDW.getSingle(b, 80);
			fract3 = HDW.getSingle(b, 84);
			fract4 = HDW.getSingle(b, 88);
			fract5 = HDW.getSingle(b, 92);
			// The comparison is an exact float equality, so a stored 12.0 triggers it but 11.99
			// does not. F2 then comes from the fifth fraction rather than bytes 68 to 71.
			if (distance == 12) {
				F2 = fract5;
			}
			postPosition = HDW.getInt(b, 121);
			startPosition = HDW.getInt(b, 123);
			firstCallPosition = HDW.getInt(b, 125);
			firstCallBLLM = HDW.getSingle(b, 127);
			secondCallPosition = HDW.getInt(b, 131);
			secondCallBLLM = HDW.getSingle(b, 133);
			stretchCallPosition = HDW.getInt(b, 137);
			stretchCallBLLM = HDW.getSingle(b, 139);
			finalPosition = HDW.getInt(b, 143);
			finalBLLM = HDW.getSingle(b, 145);
			dqFlag = ((char) b[149] == 'Y');
			placeFlag = ((char) b[150] == 'Y');
			finishPosition = HDW.getInt(b, 151);
			deadHeat = ((char) b[153] == 'Y');
			callStartPosition = HDW.getInt(b, 154);
			call1position = HDW.getInt(b, 156);
			call1LMBL = HDW.getSingle(b, 158);
			call2position = HDW.getInt(b, 162);
			call2LMBL = HDW.getSingle(b, 164);
			call3position = HDW.getInt(b, 168);
			call3LMBL = HDW.getSingle(b, 170);
			call4position = HDW.getInt(b, 174);
			call4LMBL = HDW.getSingle(b, 176);
			call5position = HDW.getInt(b, 180);
			call5LMBL = HDW.getSingle(b, 182);
			horseClaimingPrice = HDW.getLong(b, 186);
			claimedFlag = ((char) b[190] == 'Y');
			equipment = HDW.getString(b, 191, 3);
			medication = HDW.getString(b, 194, 3);
			weight = HDW.getInt(b, 197);
			favoriteFlag = ((char) b[199] == 'Y');
			odds = HDW.getSingle(b, 200);
			coupledFlag = ((char) b[204] == 'Y');
			raceEarnings = HDW.getLong(b, 205);
			jockeyName = HDW.getString(b, 209, 25);
			trainerName = HDW.getString(b, 234, 25);
			tripNote = HDW.getString(b, 259, 22);
			speedRating = HDW.getInt(b, 281);
			trackVariant = HDW.getInt(b, 283);
			projectedVariant = HDW.getInt(b, 285);
			cramerSpeedRating = HDW.getInt(b, 287);
			PTVFlag = (char) b[289];
			adjF1 = HDW.getSingle(b, 290);
			adjF2 = HDW.getSingle(b, 294);
			adjF3 = HDW.getSingle(b, 298);
			adjF4 = HDW.getSingle(b, 302);
			adjF5 = HDW.getSingle(b, 306);
			adjFinal = HDW.getSingle(b, 310);
			showBL = HDW.getSingle(b, 314);
			raceSpeedRating = HDW.getInt(b, 318);
			runningStyle = HDW.getString(b, 320, 3);
			// Stored as single bytes, not read through HDW.
			paceRating1 = b[323];
			paceRating2 = b[324];
			paceRating3 = b[325];
			paceRating4 = b[326];
			paceRating5 = b[327];
			paceRatingStretch = b[328];

			// Set only after every read has succeeded, so a partly parsed record stays invalid.
			isValid = true;
			errorMessage = "No Error";
		}

	}

	/**
	 * Same layout as buildV3, but the about flag, surface, sex restriction, state-bred and
	 * foreign-track bytes are upper-cased first, so lower-case 's' or 'y' also match.
	 */
	void buildV2(byte[] b) {
		// check for valid data ...
		// Not a real thorough validation check for now.
		if ((char) b[2] != '/') {
			// Not a date separator, so we must not have good data.
			// no data at all.
			isValid = false;
			errorMessage = "No Data";
		} else {
			sourceCode = 2;
			useBeyer = false;
			date = HDW.getString(b, 0, 8);
			jDate = JulianDate.parseString(date);
			track = HDW.getString(b, 8, 3);
			race = HDW.getInt(b, 11);
			condition = HDW.getString(b, 13, 3);
			// Upper-casing lets a lower-case 'd' or 't' compare equal to the upper-case surface
			// codes used elsewhere.
			aboutDistance = Character.toUpperCase((char) b[16]);
			distance = HDW.getSingle(b, 17);
			surface = Character.toUpperCase((char) b[21]);
			raceType = HDW.getString(b, 22, 3);
			combinedRaceType = HDW.getString(b, 25, 12);
			raceConditions = HDW.getString(b, 37, 10);
			purse = HDW.getLong(b, 47);
			topClaimingPrice = HDW.getLong(b, 51);
			grade = HDW.getInt(b, 55);
			ageRestrictions = HDW.getString(b, 57, 2);
			sexRestrictions = Character.toUpperCase((char) b[59]);
			stateBred = Character.toUpperCase((char) b[60]) == 'S';
			foreignTrack = Character.toUpperCase((char) b[61]) == 'Y';
			numberOfHorses = HDW.getInt(b, 62);
			F1 = HDW.getSingle(b, 64);
			F2 = HDW.getSingle(b, 68);
			finalTime = HDW.getSingle(b, 72);
			fract1 = HDW.getSingle(b, 76);
			fract2 = HDW.getSingle(b, 80);
			fract3 = HDW.getSingle(b, 84);
			fract4 = HDW.getSingle(b, 88);
			fract5 = HDW.getSingle(b, 92);
			// As in buildV3, an exact distance of 12 makes the fifth fraction serve as the
			// second-call time.
			if (distance == 12) {
				F2 = fract5;
			}
			postPosition = HDW.getInt(b, 121);
			startPosition = HDW.getInt(b, 123);
			firstCallPosition = HDW.getInt(b, 125);
			firstCallBLLM = HDW.getSingle(b, 127);
			secondCallPosition = HDW.getInt(b, 131);
			secondCallBLLM = HDW.getSingle(b, 133);
			stretchCallPosition = HDW.getInt(b, 137);
			stretchCallBLLM = HDW.getSingle(b, 139);
			finalPosition = HDW.getInt(b, 143);
			finalBLLM = HDW.getSingle(b, 145);
			dqFlag = ((char) b[149] == 'Y');
			placeFlag = ((char) b[150] == 'Y');
			finishPosition = HDW.getInt(b, 151);
			deadHeat = ((char) b[153] == 'Y');
			callStartPosition = HDW.getInt(b, 154);
			call1position = HDW.getInt(b, 156);
			call1LMBL = HDW.getSingle(b, 158);
			call2position = HDW.getInt(b, 162);
			call2LMBL = HDW.getSingle(b, 164);
			call3position = HDW.getInt(b, 168);
			call3LMBL = HDW.getSingle(b, 170);
			call4position = HDW.getInt(b, 174);
			call4LMBL = HDW.getSingle(b, 176);
			call5position = HDW.getInt(b, 180);
			call5LMBL = HDW.getSingle(b, 182);
			horseClaimingPrice = HDW.getLong(b, 186);
			claimedFlag = ((char) b[190] == 'Y');
			equipment = HDW.getString(b, 191, 3);
			medication = HDW.getString(b, 194, 3);
			weight = HDW.getInt(b, 197);
			favoriteFlag = ((char) b[199] == 'Y');
			odds = HDW.getSingle(b, 200);
			coupledFlag = ((char) b[204] == 'Y');
			raceEarnings = HDW.getLong(b, 205);
			jockeyName = HDW.getString(b, 209, 25);
			trainerName = HDW.getString(b, 234, 25);
			tripNote = HDW.getString(b, 259, 22);
			speedRating = HDW.getInt(b, 281);
			trackVariant = HDW.getInt(b, 283);
			projectedVariant = HDW.getInt(b, 285);
			cramerSpeedRating = HDW.getInt(b, 287);
			PTVFlag = (char) b[289];
			adjF1 = HDW.getSingle(b, 290);
			adjF2 = HDW.getSingle(b, 294);
			adjF3 = HDW.getSingle(b, 298);
			adjF4 = HDW.getSingle(b, 302);
			adjF5 = HDW.getSingle(b, 306);
			adjFinal = HDW.getSingle(b, 310);
			showBL = HDW.getSingle(b, 314);
			raceSpeedRating = HDW.getInt(b, 318);
			runningStyle = HDW.getString(b, 320, 3);
			// Raw signed bytes, as in buildV3.
			paceRating1 = b[323];
			paceRating2 = b[324];
			paceRating3 = b[325];
			paceRating4 = b[326];
			paceRating5 = b[327];
			paceRatingStretch = b[328];

			// Marked valid only after all fields are read.
			isValid = true;
			errorMessage = "No Error";
		}
	}

	/**
	 * Prints identity, ratings, adjusted times and pace ratings only; call positions, margins and
	 * raw times are not printed.
	 */
	public void dump() {
		System.out.println("Dumping Past Performance Record");
		System.out.println("Date: " + date);
		System.out.println("Track: " + track);
		System.out.println("race: " + race);
		System.out.println("speedRating: " + speedRating);
		System.out.println("trackVariant: " + trackVariant);
		System.out.println("projectedVariant: " + projectedVariant);
		System.out.println("surface: " + surface);
		System.out.println("raceType: " + raceType);
		System.out.println("combinedRaceType: " + combinedRaceType);
		System.out.println("cramerSpeedRating: " + cramerSpeedRating);
		System.out.println("PTVFlag: " + PTVFlag);
		System.out.println("adjF1: " + adjF1);
		System.out.println("adjF2: " + adjF2);
		System.out.println("adjF3: " + adjF3);
		System.out.println("adjF4: " + adjF4);
		System.out.println("adjF5: " + adjF5);
		System.out.println("adjFinal: " + adjFinal);
		System.out.println("showBL: " + showBL);
		System.out.println("raceSpeedRating: " + raceSpeedRating);
		System.out.println("runningStyle: " + runningStyle);
		System.out.println("paceRating1: " + paceRating1);
		System.out.println("paceRating2: " + paceRating2);
		System.out.println("paceRating3: " + paceRating3);
		System.out.println("paceRating4: " + paceRating4);
		System.out.println("paceRating5: " + paceRating5);
		System.out.println("paceRatingStretch: " + paceRatingStretch);
	}
}
