/*
 * Holds the decoded data for one race entry. It is built either from a single handicapper-entered
 * FCManualEntry or from a fixed-layout version 2 byte record. The byte constructor reads header
 * fields at fixed offsets through HDW, then ten past-performance records and four workout records.
 * Usable domestic past performances are compacted to the front of pastPerformances, and ppCount
 * gives their number. That prefix then feeds determinePace, which sets paceType and paceTypeLabel,
 * and setLayoff, which fills each record's daysSinceLastRace.
 */
package com.ixronix;

public class Entry {
	/**
	 * Becomes true only when a constructor reaches its end; an unsupported byte-record version
	 * returns early and leaves it false.
	 */
	public boolean isValid = false;
	/**
	 * Replaced only when the byte constructor rejects a version, so "No Error" also appears on
	 * valid entries.
	 */
	public String	errorMessage = "No Error";

	/**
	 * Stays 0 after a rejected byte record; the constructors set 1 for manual entries and 2 for
	 * decoded byte records.
	 */
	public int		version = 0;
	/**
	 * Ten slots for the byte layout, but only the first ppCount are usable; the manual constructor
	 * swaps in a one-slot array.
	 */
	public PastPerformance pastPerformances[] = new PastPerformance[10];
	public boolean	firstTimeStarter = false;
	public boolean	scratched = false;
	/**
	 * Length of the usable prefix of pastPerformances, not the number of non-null slots.
	 */
	public int		ppCount = 0;
	/**
	 * Every slot is filled by the byte constructor, valid or not, and valid ones are not moved to
	 * the front.
	 */
	public Workout[]	workouts = new Workout[4];
	/**
	 * Counts valid workouts only; because they are not compacted, it is not the length of a filled
	 * prefix.
	 */
	public int			wkCount = 0;

	public char		coupledCode = ' ';
	public boolean	coupledFlag = false;
	public String	morningLine = "";
	public int		postPosition = 0;
	public String	horseName = "";
	public long		claimingPrice = 0;
	public int		weight = 0;
	public String	medication = "";
	public String	equipment = "";
	public String	horseColor = "";
	public char		horseSex = ' ';
	public int		horseAge = 0;
	public String	sire = "";
	public String	dam = "";
	public String	damSire = "";
	public String	sireSire = "";
	public int		ppStarts = 0;
	public int		ppWins = 0;
	public int		ppWinPct = 0;
	public String	programNumber = "";
	public String	areaFoaled = "";
	public String	runningStyle = "";
	/**
	 * Bitmask built from Constants.PT_E, PT_P and PT_S; it also indexes Constants.paceTag to give
	 * paceTypeLabel.
	 */
	public int		paceType = 0;
	public String	paceTypeLabel = "U";
	public int		position = 0;
	public char		sireSDCategory = ' ';
	public int		sireSDStarts = 0;
	public int		sireSDWins = 0;
	public char		bmSireSDCategory = ' ';
	public int		bmSireSDStarts = 0;
	public int		bmSireSDWins = 0;
	public char		sireFTSCategory = ' ';
	public int		sireFTSStarts = 0;
	public int		sireFTSWins = 0;
	public char		bmSireFTSCategory = ' ';
	public int		bmSireFTSStarts = 0;
	public int		bmSireFTSWins = 0;
	public float	sireSDAEI = 0;
	public int		lifetimeStarts = 0;
	public int		lifetimeWins = 0;
	public int		lifetimePlaces = 0;
	public int		lifetimeShows = 0;
	public long		lifetimeEarnings = 0;
	public int		currentYearStarts = 0;
	public int		currentYearWins = 0;
	public int		currentYearPlaces = 0;
	public int		currentYearShows = 0;
	public long		currentYearEarnings = 0;
	public int		previousYearStarts = 0;
	public int		previousYearWins = 0;
	public int		previousYearPlaces = 0;
	public int		previousYearShows = 0;
	public long		previousYearEarnings = 0;
	public int		turfStarts = 0;
	public int		turfWins = 0;
	public int		turfPlaces = 0;
	public int		turfShows = 0;
	public long		turfEarnings = 0;
	public int		offTrackStarts = 0;
	public int		offTrackWins = 0;
	public int		offTrackPlaces = 0;
	public int		offTrackShows = 0;
	public long		offTrackEarnings = 0;
	public int		distanceStarts = 0;
	public int		distanceWins = 0;
	public int		distancePlaces = 0;
	public int		distanceShows = 0;
	public long		distanceEarnings = 0;
	public int		trackStarts = 0;
	public int		trackWins = 0;
	public int		trackPlaces = 0;
	public int		trackShows = 0;
	public long		trackEarnings = 0;
	public int		offTrackDirtStarts = 0;
	public int		offTrackDirtWins = 0;
	public int		offTrackDirtPlaces = 0;
	public int		offTrackDirtShows = 0;
	public long		offTrackDirtEarnings = 0;
	public int		offTrackTurfStarts = 0;
	public int		offTrackTurfWins = 0;
	public int		offTrackTurfPlaces = 0;
	public int		offTrackTurfShows = 0;
	public long		offTrackTurfEarnings = 0;
	public int		last365DirtStarts = 0;
	public int		last365DirtWins = 0;
	public int		last365DirtPlaces = 0;
	public int		last365DirtShows = 0;
	public long		last365DirtEarnings = 0;
	public int		last365TurfStarts = 0;
	public int		last365TurfWins = 0;
	public int		last365TurfPlaces = 0;
	public int		last365TurfShows = 0;
	public long		last365TurfEarnings = 0;
	public int		allSurfaceDistanceStarts = 0;
	public int		allSurfaceDistanceWins = 0;
	public int		allSurfaceDistancePlaces = 0;
	public int		allSurfaceDistanceShows = 0;
	public long		allSurfaceDistanceEarnings = 0;
	public int		bestHalfRank = 0;
	public long		bmSireSDAEI = 0;
	public String	jockeyName = "";
	public int		jockeyStarts = 0;
	public int		jockeyWins = 0;
	public int		jockeyPlaces = 0;
	public int		jockeyShows = 0;
	public int		jockeyWinPercentage = 0;
	public String	trainerName = "";
	public int		trainerStarts = 0;
	public int		trainerWins = 0;
	public int		trainerPlaces = 0;
	public int		trainerShows = 0;
	public int		trainerWinPercentage = 0;
	public boolean	apprenticeFlag = false;
	public int		apprenticeWeightAllowance = 0;
	public int		jockeyTrainerStarts = 0;
	public int		jockeyTrainerWinPercentage = 0;
	public int		lifetimeJockeyHorseStarts = 0;
	public int		lifetimeJockeyHorseWinPercentage = 0;
	public int		lifetimeTrainerHorseStarts = 0;
	public int		lifetimeTrainerHorseWinPercentage = 0;
	public char		claimedCategory = ' ';
	public int		trainerClaimedStarts = 0;
	public int		trainerClaimedWinPercentage = 0;
	public char		blinkersCategory = ' ';
	public int		trainerBlinkersStarts = 0;
	public int		trainerBlinkersWinPercentage = 0;
	public int		averageBreakRank = 0;
	public int		last30TrainerStarts = 0;
	public int		last30TrainerWinPercent = 0;


	/**
	 * Builds a version 1 entry that holds exactly one past performance, made from the manual pace
	 * line itself.
	 */
	public	Entry(FCManualEntry ME) {
		version = 1;
		horseName = ME.horseName;
		paceType = ME.paceType;
		// ME.paceType is used directly as an index, so it must fall within Constants.paceTag.
		paceTypeLabel = Constants.paceTag[ME.paceType];
		postPosition = ME.postPosition;
		// Program number is just the post position as text, e.g. post 7 gives "7".
		programNumber = ""+ME.postPosition;
		scratched = ME.scratched;
		ppCount = 1;
		// The array length drops to 1 here, so code that walks pastPerformances must stop at
		// ppCount rather than at 10.
		pastPerformances = new PastPerformance[1];
		pastPerformances[0] = new PastPerformance(ME);
		isValid = true;
	}

	/**
	 * Decodes one entry record; b must hold at least 4098 bytes, since the last workout ends at
	 * offset 4097.
	 */
	public	Entry(int version, byte[] b) {
		// Only the version 2 layout is decoded; for every other version the fields keep their
		// defaults and isValid stays false.
		if (version != 2) {
			errorMessage = "Cannot decode version " + version + " entries";
			if (version == 3) {
				// version 3 files cannot be decoded
				System.err.println("Cannot decode V3 file");
				return;
			}
			return;
		}
		this.version = 2;

		// Bytes 0 and 1 are not read; the coupled code is stored uppercased.
		coupledCode = Character.toUpperCase((char)b[2]);
		// Not uppercased, so only an uppercase 'Y' sets the flag.
		coupledFlag = (char)b[3] == 'Y';
		// Byte 4 is skipped; the morning line is kept as raw text, not parsed into a number.
		morningLine = HDW.getString(b, 5, 5);
		postPosition = HDW.getInt(b, 10);
		horseName = HDW.getString(b, 12, 25);
		// The offsets advance by 2 after each getInt and by 4 after each getLong or getSingle, so
		// the layout assumes those widths, e.g. 37 plus 4 gives the weight at 41.
		claimingPrice = HDW.getLong(b, 37);
		weight = HDW.getInt(b, 41);
		medication = HDW.getString(b, 43, 3);
		equipment = HDW.getString(b, 46,3);
		horseColor = HDW.getString(b, 49,5);
		horseSex = Character.toUpperCase((char)b[54]);
		horseAge = HDW.getInt(b,55);
		sire = HDW.getString(b, 57,25);
		dam = HDW.getString(b, 82, 25);
		damSire = HDW.getString(b,107,25);
		sireSire = HDW.getString(b, 132, 25);

		ppStarts = HDW.getInt(b,157);
		ppWins = HDW.getInt(b,159);
		ppWinPct = HDW.getInt(b,161);
		programNumber = HDW.getString(b,163,3);
		areaFoaled = HDW.getString(b, 166, 3);
		runningStyle = HDW.getString(b, 169, 5);
		position = HDW.getInt(b, 174);
		sireSDCategory = (char)b[176];
		sireSDStarts = HDW.getInt(b, 177);
		sireSDWins = HDW.getInt(b,179);
		bmSireSDCategory = (char)b[181];
		bmSireSDStarts = HDW.getInt(b, 182);
		bmSireSDWins = HDW.getInt(b, 184);
		sireFTSCategory = (char)b[186];
		sireFTSStarts = HDW.getInt(b, 187);
		sireFTSWins = HDW.getInt(b, 189);
		bmSireFTSCategory = (char)b[191];
		bmSireFTSStarts = HDW.getInt(b, 192);
		bmSireFTSWins = HDW.getInt(b, 194);
		// Read as a single-precision value covering bytes 196 to 199; the lifetime block starts
		// right after it at 200.
		sireSDAEI = HDW.getSingle(b, 196);

		lifetimeStarts = HDW.getInt(b, 200);
		lifetimeWins = HDW.getInt(b, 202);
		lifetimePlaces = HDW.getInt(b, 204);
		lifetimeShows = HDW.getInt(b, 206);
		lifetimeEarnings = HDW.getLong(b, 208);
		currentYearStarts = HDW.getInt(b, 212);
		currentYearWins = HDW.getInt(b, 214);
		currentYearPlaces = HDW.getInt(b, 216);
		currentYearShows = HDW.getInt(b, 218);
		currentYearEarnings = HDW.getLong(b, 220);
		previousYearStarts = HDW.getInt(b, 224);
		previousYearWins = HDW.getInt(b, 226);
		previousYearPlaces = HDW.getInt(b, 228);
		previousYearShows = HDW.getInt(b, 230);
		previousYearEarnings = HDW.getLong(b, 232);
		turfStarts = HDW.getInt(b, 236);
		turfWins = HDW.getInt(b, 238);
		turfPlaces = HDW.getInt(b, 240);
		turfShows = HDW.getInt(b, 242);
		turfEarnings = HDW.getLong(b, 244);
		offTrackStarts = HDW.getInt(b, 248);
		offTrackWins = HDW.getInt(b, 250);
		offTrackPlaces = HDW.getInt(b, 252);
		offTrackShows = HDW.getInt(b, 254);
		offTrackEarnings = HDW.getLong(b, 256);
		distanceStarts = HDW.getInt(b, 260);
		distanceWins = HDW.getInt(b, 262);
		distancePlaces = HDW.getInt(b, 264);
		distanceShows = HDW.getInt(b, 266);
		distanceEarnings = HDW.getLong(b, 268);
		trackStarts = HDW.getInt(b, 272);
		trackWins = HDW.getInt(b, 274);
		trackPlaces = HDW.getInt(b, 276);
		trackShows = HDW.getInt(b, 278);
		trackEarnings = HDW.getLong(b, 280);
		offTrackDirtStarts = HDW.getInt(b, 284);
		offTrackDirtWins = HDW.getInt(b, 286);
		offTrackDirtPlaces = HDW.getInt(b, 288);
		offTrackDirtShows = HDW.getInt(b, 290);
		offTrackDirtEarnings = HDW.getLong(b, 292);
		offTrackTurfStarts = HDW.getInt(b, 296);
		offTrackTurfWins = HDW.getInt(b, 298);
		offTrackTurfPlaces = HDW.getInt(b, 300);
		offTrackTurfShows = HDW.getInt(b, 302);
		offTrackTurfEarnings = HDW.getLong(b, 304);
		last365DirtStarts = HDW.getInt(b, 308);
		last365DirtWins = HDW.getInt(b, 310);
		last365DirtPlaces = HDW.getInt(b, 312);
		last365DirtShows = HDW.getInt(b, 314);
		last365DirtEarnings = HDW.getLong(b, 316);
		last365TurfStarts = HDW.getInt(b, 320);
		last365TurfWins = HDW.getInt(b, 322);
		last365TurfPlaces = HDW.getInt(b, 324);
		last365TurfShows = HDW.getInt(b, 326);
		last365TurfEarnings = HDW.getLong(b,328);
		allSurfaceDistanceStarts = HDW.getInt(b,332);
		allSurfaceDistanceWins = HDW.getInt(b, 334);
		allSurfaceDistancePlaces = HDW.getInt(b, 336);
		allSurfaceDistanceShows = HDW.getInt(b, 338);
		allSurfaceDistanceEarnings = HDW.getLong(b, 340);
		bestHalfRank = HDW.getInt(b,344);
		bmSireSDAEI = HDW.getLong(b, 346);

		jockeyName = HDW.getString(b,350,25);
		jockeyStarts = HDW.getInt(b, 375);
		jockeyWins = HDW.getInt(b, 377);
		jockeyPlaces = HDW.getInt(b,379);
		jockeyShows = HDW.getInt(b,381);
		jockeyWinPercentage = HDW.getInt(b,383);
		trainerName = HDW.getString(b, 385, 25);
		trainerStarts = HDW.getInt(b, 410);
		trainerWins = HDW.getInt(b, 412);
		trainerPlaces = HDW.getInt(b, 414);
		trainerShows = HDW.getInt(b, 416);
		trainerWinPercentage = HDW.getInt(b, 418);
		// As with coupledFlag, only an uppercase 'Y' marks an apprentice.
		apprenticeFlag = (char)b[420] == 'Y';
		apprenticeWeightAllowance = HDW.getInt(b, 421);
		jockeyTrainerStarts = HDW.getInt(b, 423);
		jockeyTrainerWinPercentage = HDW.getInt(b, 425);
		lifetimeJockeyHorseStarts = HDW.getInt(b, 427);
		lifetimeJockeyHorseWinPercentage = HDW.getInt(b, 429);
		lifetimeTrainerHorseStarts = HDW.getInt(b, 431);
		lifetimeTrainerHorseWinPercentage = HDW.getInt(b, 433);
		claimedCategory = (char)b[435];
		trainerClaimedStarts = HDW.getInt(b, 436);
		trainerClaimedWinPercentage = HDW.getInt(b, 438);
		blinkersCategory = (char)b[440];
		trainerBlinkersStarts = HDW.getInt(b, 441);
		trainerBlinkersWinPercentage = HDW.getInt(b, 443);

		averageBreakRank = HDW.getInt(b,445);
		last30TrainerStarts = HDW.getInt(b,447);
		// Taken straight from one signed byte rather than through HDW, so it can only range from
		// -128 to 127.
		last30TrainerWinPercent = b[449];

		// OK, try to decode PPs
		// ten 350-byte records starting at offset 450

		byte[] pp;
		// Counts usable records as they are compacted into the front slots.
		ppCount = 0;

		// One buffer is refilled for every record rather than allocated per iteration.
		pp = new byte[350];
		for (int x=0; x<10; x++) {
			// Record x starts at 450 + 350x, e.g. x = 2 starts at 1150; the tenth ends at 3949,
			// just before the workouts.
			int ppOffset = x*350 + 450;

			for (int y=0; y<350; y++) {
				pp[y] = b[y+ppOffset];
			}

			pastPerformances[x] = new PastPerformance(pp);
			if (pastPerformances[x].isValid) {
				// usable records move up to the first ppCount slots, which pace, layoff and ratings read
				if (! pastPerformances[x].foreignTrack) {
					// Swaps the usable record into slot ppCount. E.g. if slot 0 is foreign and
					// slot 1 is domestic, then at x = 1 they swap and ppCount becomes 1. Domestic
					// records keep their relative order, while invalid and foreign ones end up at
					// or beyond ppCount.
					PastPerformance usable = pastPerformances[x];
					pastPerformances[x] = pastPerformances[ppCount];
					pastPerformances[ppCount++] = usable;
				}
			}
		}
		// A horse with only foreign or invalid lines still counts as a first-time starter here.
		if (ppCount > 0) {
			firstTimeStarter = false;
			// Both calls read only the compacted prefix, so they must run after the loop has
			// finished.
			determinePace();
			setLayoff();

		} else {
			firstTimeStarter = true;
		}

		// Now try to decode workouts
		// four 37-byte records starting at offset 3950

		wkCount = 0;

		// As with the past performances, one 37-byte buffer is reused for all four workouts.
		byte[] wk = new byte[37];
		for (int x=0; x<4; x++) {
			// Workout x starts at 3950 + 37x, e.g. x = 3 covers 4061 to 4097.
			int wkOffset = x*37 + 3950;

			for (int y=0; y<37; y++) {
				wk[y] = b[y+wkOffset];
			}
			workouts[x] = new Workout(wk);
			if (workouts[x].isValid) {
				wkCount++;
			}
		}

		isValid = true;

	} // constructor

	/**
	 * Each record's daysSinceLastRace is its parsed date minus that of the next higher slot; the
	 * highest usable slot is never assigned.
	 */
	void setLayoff() {
		// with a single race there is no layoff to compute
		if (ppCount > 1) {
			long previous;
			previous = JulianDate.parseString(pastPerformances[ppCount-1].date);
			for (int x=ppCount-2; x>=0; x--) {
				long current = JulianDate.parseString(pastPerformances[x].date);
				// E.g. slot 1 parsing to 100 and slot 0 to 130 gives slot 0 a value of 30; the
				// result is positive only when lower slots hold later dates.
				pastPerformances[x].daysSinceLastRace = (int)(current-previous);
				previous=current;
			}
		}
	} // setLayoff()

	/**
	 * Builds the pace bitmask from the first ppCount lines; if no line qualifies, paceType ends as
	 * 0 and the label is paceTag[0].
	 */
	void determinePace() {
		// Use a 2Tabs style conversion to determine pace calls
		int early = 0;
		int presser = 0;
		int sustained = 0;

		for (int paceline=0; paceline<ppCount; paceline++) {
			PastPerformance ppl;
			ppl = pastPerformances[paceline];

			// The compacted prefix holds only valid records, so this check filters nothing for
			// byte-decoded entries.
			if (ppl.isValid) {
				// 2Tabs Concept:
				// The first step is to DISCARD all pace lines
				// in which horse did NOT get to the lead
				// in time or NOT finish in first place.
				// Leave everything else in.
				if (ppl.finalPosition == 1 || ppl.finalBLLM <= 1.0f) {
					// narrow bottom line to only those
					// which end up in the lead
					// e.g. either win or were in the lead
					// before the stretch, but lost
					float bl = ppl.secondCallBLLM;
					// A leader at the second call counts as 0 lengths behind, whatever
					// secondCallBLLM holds.
					if (ppl.secondCallPosition == 1) {
						bl = 0.0f;   // was in lead
					}
					// The buckets are 1.0 or less for early, over 1.0 up to 3.0 for presser, and
					// over 3.0 for sustained, e.g. 2.0 counts as presser and exactly 3.0 still
					// does.
					if ((bl <= 1.0f) ) { early++; }
					if ((bl>1.0f) && (bl <=3.0f)) { presser++; }
					if ((bl > 3.0f) ) { sustained++; }
				}
			}
		}

		// now we know, finally, the 2Tabs based
		// pace fingerprint
		// So we have to reduce it down to a 3-bit value and
		// a String
		boolean e = (early > 0);
		boolean p = (presser > 0);
		boolean s = (sustained > 0);
		// Overwrites any earlier value, including one set by the manual constructor.
		paceType = 0;
		if (e) { paceType |= Constants.PT_E; }
		if (p) { paceType |= Constants.PT_P; }
		if (s) { paceType |= Constants.PT_S; }
		// paceTag needs an element for every value the three flags can OR together.
		paceTypeLabel = Constants.paceTag[paceType];
	}

	/**
	 * Reports only the version, validity and error message, each line ending in CRLF, and none of
	 * the decoded fields.
	 */
	public	StringBuffer dump(){
		StringBuffer SB = new StringBuffer();
		String crlf = "\r\n";
		SB.append(" fileVersion: "+version+crlf);
		SB.append("     isValid: "+isValid+crlf);
		SB.append("errorMessage: "+errorMessage+crlf);
		return SB;
	}

}
