/*
 * Builds the rating record for one race entry. The constructor copies identity and odds fields
 * from an Entry and wraps each past performance in a PaceData kept in paceLines. When the data
 * version is above 1, it fills the rating array through the static Compute methods and the
 * instance form-factor method. The over-achiever, breeding, trainer, trainer/jockey, odds and form
 * ratings are clamped to 60..100 by LIMIT, while speed and class consistency come back unclamped.
 * IsGoodRace, IsVeryGood and LengthBehind grade single finishes for the form rules, and PaceType
 * turns call positions into a pace code.
 */
package com.ixronix;

import java.util.Vector;

/**
 * Computed ratings for each entry
 */
public class EntryData {
  /**
   * Slot indexes into the rating and ranking arrays; each constant names one rating, and ratings
   * that are never computed keep their starting value of 60.
   */
  public static final int A1 = 0;
  public static final int A2 = 1;
  public static final int AF = 2;
  public static final int AT = 3;
  public static final int BT = 4;
  public static final int CT = 5;
  public static final int PE = 6;
  public static final int RS = 7; // Recent Speed
  public static final int BS = 8; // Best Speed
  public static final int CC = 9; // Class Consistency
  public static final int OA = 10; // Over Achiever
  public static final int BF = 11; // Breeding Factor
  public static final int HT = 12; // Hot Trainer
  public static final int TJ = 13; // Trainer/Jockey
  public static final int HO = 14; // Horse Odds
  public static final int FF = 15; // Form Factor
  public static final int PM = 16;
  public static final int TB = 17;
  public static final int WM = 18;
  public static final int PR = 19;
  /**
   * Sizes the ranking array; the rating initializer lists its 20 starting values by hand, so a new
   * slot needs both changed together.
   */
  public static final int NUM_RATINGS = 20;

  /**
   * Field initializers (rating, ranking, paceInRace, consider) run before this body, so rating
   * already holds twenty 60s when the Compute calls below overwrite selected slots.
   */
  public EntryData(Race R, Entry E) {

    version = E.version;
    // -1 means no pace line is selected; parsValid and getSelectedPaceLine both treat it as out of
    // range.
    selectedPaceLine = -1;

    isContender = true;
    isScratched = E.scratched;

    paceCode = 0;

    trackVariant = -1;
    variantType = ' ';

    beyer = -1;

    // Ten form-factor slots; these must exist before ComputeFormFactor runs on the line below,
    // because it resets and writes every slot.
    ffComments = new int[10];
    ffValues = new float[10];
    projected = new CallTime();

    pCT = 0;
    pBT = 0;
    pAT = 0;
    pFC = 0;
    p2C = 0;
    p1C = 0;
    rank = 0;
    u2C = uFC = 0;
    fairShow = 0;
    fairPlace = 0;
    fairWin = 0;

    programNumber = E.programNumber;
    postPosition = E.postPosition;
    // Holds its own String copy of the name rather than sharing the Entry's reference.
    horseName = new String(E.horseName);
    paceCode = E.paceType;
    paceType = E.paceTypeLabel;
    mlOddsLabel = E.morningLine;
    // Version 1 data has its morning line left at 0 instead of being parsed from the label.
    if (E.version > 1)
      morningLineOdds = Text.stringToOdds(mlOddsLabel);
    else
      morningLineOdds = 0;
    // The working odds start at the morning line, so ComputeHorseOdds below rates the morning-line
    // price.
    odds = morningLineOdds;

    // Right now we don't know the odds, so just don't display this
    consider = false;

    // Only entries with past performances get paceLines; for a first-time starter it stays null
    // and no speed, class or form rating is computed.
    if (E.ppCount > 0) {
      firstTimeStarter = false;
      paceLines = new java.util.Vector();
      for (int x = 0; x < E.ppCount; x++) {
        PaceData P = new PaceData(E.pastPerformances[x]);
        paceLines.addElement(P);
      }

      // Version 1 gets a fixed pace-line choice and no speed, class or form ratings, so those
      // slots stay at 60.
      if (E.version == 1)
        selectedPaceLine = 0; // only the first paceline
      else {
        // These run after paceLines is filled and ffValues exists, which ComputeFormFactor needs.
        // MLFavorite still holds its default false here, so the favored-horse rules are skipped on
        // this pass.
        rating[RS] = ComputeRecentSpeed(E);
        rating[BS] = ComputeBestSpeed(E);
        rating[OA] = ComputeOverAchiever(E, R.classCode);
        rating[CC] = ComputeClassConsistency(E);
        rating[FF] = ComputeFormFactor(R, E);
      }
    } else {
      firstTimeStarter = true;
    }

    if (E.version > 1) {
      // Computed for first-time starters too, since breeding, trainer, trainer/jockey and odds
      // ratings need no past performances.
      rating[BF] = ComputeBreedingFactor(E, firstTimeStarter, Constants
          .isTurf(R.surface));
      rating[HT] = ComputeHotTrainer(E);
      rating[TJ] = ComputeTrainerJockey(E);
      rating[HO] = ComputeHorseOdds(odds);
    }
  }

  /*
   * face validity checking. Just check whether paceline is set
   */
  public boolean parsValid() {
    // True only when selectedPaceLine is a valid index into paceLines.
    boolean isOK = selectedPaceLine >= 0 && selectedPaceLine < paceLines.size();

    return isOK;
  }

  /**
   * Clamps x into [min, max]; for example LIMIT(112.4, 60, 100) returns 100 and LIMIT(55, 60, 100)
   * returns 60.
   */
  static float LIMIT(float x, float min, float max) {
    if (x < min)
      return min;
    if (x > max)
      return max;
    return x;
  }

  /**
   * In-place ascending bubble sort: each outer pass pushes the largest remaining value to position
   * i, so after the loops a[a.length-1] is the maximum.
   */
  static void sortIntArray(int[] a) {
    for (int i = a.length; --i >= 0;) {
      for (int j = 0; j < i; j++) {
        if (a[j] > a[j + 1]) {
          int T = a[j];
          a[j] = a[j + 1];
          a[j + 1] = T;
        }
      }
    }
  }

  /**
   * Returns null when no line is selected (-1) or the index is past the end of paceLines.
   */
  public PaceData getSelectedPaceLine() {
    PaceData PD = null;
    if (selectedPaceLine >= 0 && selectedPaceLine < paceLines.size())

      PD = (PaceData) paceLines.elementAt(selectedPaceLine);
    return PD;
  }

  /**
   * RECENT SPEED calculation. Take the last three speedfigs and average the
   * highest and the middle one. If there are only two, use the highest. If
   * there is only one, use that one.
   */
  static public float ComputeRecentSpeed(Entry E) {
    // Each of the three most recent lines contributes its figure, or 0 when the line is invalid or
    // the figure is 999. Zeros are not counted in iNum, so a missing figure never lowers the
    // average.
    float fRS;
    int[] x = { 0, 0, 0 };
    int howMany = E.ppCount;

    // With two or more past performances the loop below reads indexes 0 through 2, so
    // pastPerformances must hold at least three slots.
    if (howMany < 2) {
      if (howMany == 1)
        return ((E.pastPerformances[0].isValid && E.pastPerformances[0].cramerSpeedRating != 999) ?
            (float) (E.pastPerformances[0].cramerSpeedRating) : 0);

      return 0;
    }

    int iNum = 0;
    for (int k = 0; k < 3; k++) {
      // sometimes the speed figure is 999, we will be changing that to 0
      x[k] = (E.pastPerformances[k].isValid) ?
          E.pastPerformances[k].cramerSpeedRating : 0;
      if (x[k] == 999)
        x[k] = 0;
      if (x[k] > 0)
        iNum++;
    }

    // Example: figures 70, 85, 80 sort to {70, 80, 85}; with iNum 3 the result is (85+80)/2 =
    // 82.5. Figures 80, 999, 90 become {0, 80, 90}; iNum is 2, so the result is 90.
    sortIntArray(x); // sort the array - the highest is now at the end

    float top = x[2];
    float mid = x[1];

    fRS = 0;
    if (iNum == 3)
      fRS = (top + mid) / 2;
    else if (iNum == 1 || iNum == 2)
      fRS = top;
    else
      fRS = 0;

    return fRS;
  }

  /**
   * BEST SPEED calculation. Use the fastest of the first 10 speed figures.
   */
  static public float ComputeBestSpeed(Entry E) {
    // Scans indexes 0 through 9 whatever ppCount is, so pastPerformances must hold ten slots.
    // Lines that are invalid, or carry a figure of 0 or 999, are skipped, and the result is 0 when
    // none qualify.
    float fMaxOtherSpeed = 0;
    for (int iPaceLine = 0; iPaceLine < 10; iPaceLine++) {
      if (E.pastPerformances[iPaceLine].isValid) {
        int otherSpeed = E.pastPerformances[iPaceLine].cramerSpeedRating;
        if (otherSpeed != 999 && otherSpeed != 0 && otherSpeed > fMaxOtherSpeed)
          fMaxOtherSpeed = otherSpeed;
      }
    }

    return fMaxOtherSpeed;
  }

  /**
   * Over Achiever calculation.
   */
  static public float ComputeOverAchiever(Entry E, int classLevel) {
    // With no races, or no valid lines among the first ten, the neutral value 80 is returned.
    if (E.ppCount == 0)
      return 80;

    int iWins = 0;
    int iLead2ndCall = 0;
    int iStarts = 0;
    float fSum = 0;

    for (int i = 0; i < 10; i++) {
      if (E.pastPerformances[i].isValid) {
        iStarts++;
        fSum += E.pastPerformances[i].odds;
        if (E.pastPerformances[i].finalPosition == 1)
          iWins++;
        if (E.pastPerformances[i].secondCallPosition == 1)
          iLead2ndCall++;
      }
    }

    if (iStarts > 0) {
      float fAverOdds = fSum / iStarts;
      float fOverAchiever;
      // Maiden races use leads at the second call instead of wins. The hit rate times the average
      // odds plus one is a payoff-style ratio, and dividing by 0.84 puts break-even at about 1.
      if (ClassTable.isMSW(classLevel) || ClassTable.isMdnClaiming(classLevel))
        fOverAchiever =
            ((float) iLead2ndCall / iStarts * (fAverOdds + 1)) / (float) 0.84;
      else
        fOverAchiever =
            ((float) iWins / iStarts * (fAverOdds + 1)) / (float) 0.84;

      float fMisc;

      // Above break-even, each unit adds 4 points; below it, each unit costs 20. Example: 2 wins
      // in 5 starts at average odds 3.2 gives 0.4*4.2/0.84 = 2.0, so the result is 84. With 1 win
      // in 10 starts, 0.1*4.2/0.84 = 0.5, giving 70. With no wins the ratio is 0, which falls
      // below the floor and is clamped to 60.
      if (fOverAchiever > 1)
        fMisc = 4 * (fOverAchiever - 1) + 80;
      else
        fMisc = 20 * (fOverAchiever - 1) + 80;

      return LIMIT(fMisc, 60, 100);
    }
    return 80;
  }
  
  /**
   * CLASS CONSISTANCY calculation.
   */
  static public float ComputeClassConsistency(Entry E) {
    float fClass = 0;
    int starts = 0, wins = 0, places = 0, shows = 0;
    long earnings = 0;

    // Use Current Year if the horse has sufficient records - 6 starts
    if (E.currentYearStarts >= 6) {
      starts = E.currentYearStarts;
      wins = E.currentYearWins;
      places = E.currentYearPlaces;
      shows = E.currentYearShows;
      earnings = E.currentYearEarnings;
    } else {
      starts = E.lifetimeStarts;
      wins = E.lifetimeWins;
      places = E.lifetimePlaces;
      shows = E.lifetimeShows;
      earnings = E.lifetimeEarnings;
    }

    if (starts != 0) {
      // Earnings per start is not scaled, so it usually dominates. Example: 10 starts, 2 wins, 3
      // places, 1 show and 50000 earned give 0.4*5000 + 0.3*0.2 + 0.3*0.6 = 2000.24. Zero starts
      // return 0, and the value is not clamped.
      fClass =
          .4f * ((float) earnings / (float) starts) + .3f
              * ((float) wins / (float) starts) + .3f
              * ((float) (wins + places + shows) / (float) starts);
    }
    return fClass;
  }

  /**
   * First-time starters, and horses without turf starts running on turf today, are scored on
   * first-time-starter win counts; all others use the alternate SD counts. Sire counts weigh
   * double the broodmare sire's.
   */
  static public float ComputeBreedingFactor(Entry E, boolean FTS, boolean TURF) {
    float fScore = 0;

    if (FTS || (E.turfStarts == 0 && TURF))
      fScore = (float) 2 * E.sireFTSWins + E.bmSireFTSWins;
    else
      fScore = (float) 2 * E.sireSDWins + E.bmSireSDWins;

    // Example: sire 30 and broodmare sire 12 give 72/300 = 0.24, then 0.24/0.12*20 + 60 = 100. A
    // score of 0 maps to 60.
    fScore /= 300;
    fScore = fScore / (float) .12 * 20 + 60;

    return LIMIT(fScore, 60, 100);
  }

  /**
   * The win percentage becomes a fraction and is scaled by the square root of the 30-day starts,
   * so a larger sample counts more. Example: 20% over 25 starts gives 0.2*5*10 + 60 = 70. Zero
   * starts give 0, which clamps to 60.
   */
  static public float ComputeHotTrainer(Entry E) {
    float starts = E.last30TrainerStarts;
    float winpct = (float) E.last30TrainerWinPercent / (float) 100;
    float fScore = 0;

    if (starts == 0.)
      fScore = 0;
    else
      fScore = winpct * (float) Math.sqrt(starts)
          * 10 + 60;

    return LIMIT(fScore, 60, 100);
  }

  /*
   * Trainer-Jockey Factor calculation
   */
  static public float ComputeTrainerJockey(Entry E) {
    float starts = E.jockeyTrainerStarts;
    float wins = (float) E.jockeyTrainerWinPercentage / (float) 100;
    float fTJ;

    // No wins on fewer than ten joint starts gets a fixed 71, so a thin sample is not punished as
    // hard as a long losing record.
    if ((wins == 0.0) && (starts < 10))
      fTJ = 71;
    else {
      // The raw score centers near 74 and is then bent around 80: gains above 80 are compressed by
      // 0.58, shortfalls below it are stretched by 3.33. Example: 25% over 16 starts gives 84,
      // then 82.32; 0% over 16 starts gives 74, then 60.02.
      fTJ =
          wins * (float) Math.sqrt(starts) * 10 + 74;
      if (fTJ > 80)
        fTJ = (fTJ - 80) * (float) 0.58 + 80;
      else
        fTJ = 80 - ((80 - fTJ) * (float) 3.33);
    }

    return LIMIT(fTJ, 60, 100);
  }

  /**
   * Looks up the first bracket whose upper bound covers the odds, so an odds value that sits
   * exactly on a bound takes that bracket's weight. Odds above 30 get weight 0.
   */
  static public float ComputeHorseOdds(float fHorseOdds) {

    // weight for each odds bracket
    float fWeight;
    if (fHorseOdds <= (float) 0.2)
      fWeight = (float).83;
    else if (fHorseOdds <= (float) 0.4)
      fWeight = (float).71;
    else if (fHorseOdds <= (float) 0.5)
      fWeight = (float).67;
    else if (fHorseOdds <= (float) 0.6)
      fWeight = (float).53;
    else if (fHorseOdds <= (float) 0.8)
      fWeight = (float).50;
    else if (fHorseOdds <= (float) 1.0)
      fWeight = (float).47;
    else if (fHorseOdds <= (float) 1.2)
      fWeight = (float).45;
    else if (fHorseOdds <= (float) 1.4)
      fWeight = (float).44;
    else if (fHorseOdds <= (float) 1.5)
      fWeight = (float).37;
    else if (fHorseOdds <= (float) 1.6)
      fWeight = (float).36;
    else if (fHorseOdds <= (float) 1.8)
      fWeight = (float).33;
    else if (fHorseOdds <= (float) 2.0)
      fWeight = (float).29;
    else if (fHorseOdds <= (float) 2.5)
      fWeight = (float).26;
    else if (fHorseOdds <= (float) 3.0)
      fWeight = (float).21;
    else if (fHorseOdds <= (float) 3.5)
      fWeight = (float).19;
    else if (fHorseOdds <= (float) 4.0)
      fWeight = (float).16;
    else if (fHorseOdds <= (float) 4.5)
      fWeight = (float).15;
    else if (fHorseOdds <= (float) 5.0)
      fWeight = (float).13;
    else if (fHorseOdds <= (float) 6.0)
      fWeight = (float).11;
    else if (fHorseOdds <= (float) 7.0)
      fWeight = (float).10;
    else if (fHorseOdds <= (float) 8.0)
      fWeight = (float).09;
    else if (fHorseOdds <= (float) 9.0)
      fWeight = (float).08;
    else if (fHorseOdds <= (float) 10.0)
      fWeight = (float).07;
    else if (fHorseOdds <= (float) 12.0)
      fWeight = (float).06;
    else if (fHorseOdds <= (float) 15.0)
      fWeight = (float).04;
    else if (fHorseOdds <= (float) 20.0)
      fWeight = (float).02;
    else if (fHorseOdds <= (float) 30.0)
      fWeight = (float).01;
    else
      fWeight = (float).00;

    // Example: odds 2.0 give weight 0.29, so 0.29*0.82/0.0002665 ≈ 892.3, its square root ≈ 29.87,
    // and the result is 89.87. Odds of 0.2 or less compute about 110.5, which clamps to 100;
    // weight 0 gives exactly 60.
    fWeight =
        60 + (float) Math.sqrt(fWeight * .82 / .0002665);

    return LIMIT(fWeight, 60, 100);
  }

  /**
   * A winner (position 1 or lower) counts as 0 lengths behind, whatever lengths value is passed;
   * any other position returns l as given.
   */
  private static float LengthBehind(int p, float l) {
    float f = 0;

    if (p > 1)
      f = l;

    return f;
  }

  /**
   * Good means finishing in the top three or within two lengths. Example: 5th beaten 1.5 lengths
   * is good; 4th beaten 3 lengths is not.
   */
  public static boolean IsGoodRace(int p, float l) {
    return p <= 3 || LengthBehind(p, l) <= 2;
  }

  /**
   * Needs both the top three and within two lengths, so 3rd beaten 2.5 lengths fails here but
   * passes IsGoodRace.
   */
  public static boolean IsVeryGood(int p, float l) {
    return p <= 3 && LengthBehind(p, l) <= 2;
  }

  /**
   * Given the position array at various calls, figure out paceline factor
   * 
   * @param iPos
   *          integer array of positions i.e., {1,1,2,2}
   * @param fLen
   *          float array of lengths i.e., {.3,0.,1.1,2.2}
   * @return pace type code
   */
  static public int PaceType(int[] iPos, float[] fLen) {
    // A code is assigned only when calls 0, 1 and 3 are present and position 3 is 1; every other
    // case stays unknown. The documented example {1,1,2,2} therefore returns PT_U.
    int iPaceType = Constants.PT_U;

    // A zero position means the call is missing
    if (iPos[0] == 0 || iPos[1] == 0 || iPos[3] == 0)
    {
      iPaceType = Constants.PT_U;
    } else if (iPos[3] == 1)
    {
      // Leading or tied at 0 lengths at both of the first two calls gives E. Otherwise, not
      // leading but within one length at call 0 gives EP. Example: positions {2,1,1,1} with 0.5
      // lengths at call 0 yield EP. The later branches test calls 1 and 2 the same way for P and
      // PS, and S is the fallback.
      if (((iPos[0] == 1) || fLen[0] == 0.0)
          && ((iPos[1] == 1) || fLen[1] == 0.0))
      {
        iPaceType = Constants.PT_E;
      } else if ((iPos[0] != 1) && (fLen[0] <= 1.0)) {
        iPaceType = Constants.PT_EP;
      } else if ((iPos[1] == 1) || (fLen[1] <= 1.0)) {
        iPaceType = Constants.PT_P;
      } else if ((iPos[2] == 1) || (fLen[2] <= 1.0)) {
        iPaceType = Constants.PT_PS;
      } else {
        iPaceType = Constants.PT_S;
      }
    }

    return iPaceType;
  }

  /**
   * Debug output to standard out: the last stored form rating, then each slot's multiplier and
   * rule code.
   */
  void DumpFormFactor() {

    System.out.println("Raw FF = " + rating[FF]);
    for (int i = 0; i < 10; i++)
      System.out.println(ffValues[i] + "=>" + ffComments[i]);
  }

  /**
   * Each of ten slots starts as multiplier 1 with rule code 0. Most slots run an if/else chain
   * where only the first matching rule writes its multiplier and code, so rule order sets
   * precedence. The product of all ten is then damped and mapped to 60..100. Old data and horses
   * without pace lines get 60. PD[0] is read without further checks because of that early return.
   */
  float ComputeFormFactor(Race R, Entry E) 
  {
	  if ( R.version < 2 ) return 60;
	  int paceLineCount = paceLines.size();
	  if ( paceLineCount == 0 ) return 60;
	  PaceData PD[] = new PaceData[paceLineCount]; 
	  for ( int x = 0 ; x < paceLineCount ; x++ ) 
	  	PD[x] = (PaceData)paceLines.elementAt(x);
    
    int iNumWork = 0, iNumLongWork = 0, i;
    float fWorkDist = 0;
    int iWins[] = { 0, 0 };
    int iStarts[] = { 0, 0 };

    float fProd;

    // Difference in class level between today and the last race on the toUCL scale; the class
    // rules test only its sign.
    int iClassChange =
        ClassTable.toUCL(R.classCode) - ClassTable.toUCL(PD[0].classCode);

    // Only workouts dated after the last race count; those of distance 5 or more also count as
    // long works.
    for (i = 0; i < E.wkCount; i++) {
      if (E.workouts[i].jDate > PD[0].jDate) {
        iNumWork++;
        fWorkDist += E.workouts[i].distance;
      }

      if (E.workouts[i].jDate > PD[0].jDate && E.workouts[i].distance >= 5)
        iNumLongWork++;
    }

    iWins[0] = 0;
    iWins[1] = 0;
    iStarts[0] = 0;
    iStarts[1] = 0;
    // Counts starts and wins across all pace lines, split into sprints (index 0) and routes (index
    // 1); slot 9 reads them below.
    for (i = 0; i < paceLineCount; i++) {
      if (Constants.isSprint(PD[i].distance)) {
        if (PD[i].finalCallPosition == 1)
          iWins[0]++;
        iStarts[0]++;
      } else {
        if (PD[i].finalCallPosition == 1)
          iWins[1]++;
        iStarts[1]++;
      }
    }

    for (i = 0; i < 10; i++) {
      ffComments[i] = 0;
      ffValues[i] = 1;
    }

    if (E.jockeyTrainerStarts > 0 && E.jockeyTrainerWinPercentage > 0
        && E.trainerWinPercentage > 0) {
      // Ratio of the jockey/trainer pair's win rate to the trainer's overall rate. Example: 18%
      // against 12% gives 1.5 and rule code 1.
      ffValues[0] = (float) E.jockeyTrainerWinPercentage / E.trainerWinPercentage;
      if (ffValues[0] > 1.0)
        ffComments[0] = 1;
      else if (ffValues[0] < 1.0)
        ffComments[0] = 2;
    }

    /*
     * Racing Fitness
     */
    if (paceLineCount > 5 && PD[0].finalCallPosition > 3
        && PD[1].finalCallPosition > 3 && PD[2].finalCallPosition > 3
        && PD[3].finalCallPosition > 3 && PD[4].finalCallPosition > 3
        && PD[5].finalCallPosition > 3) {
      ffComments[1] = 1;
      ffValues[1] = (float) 0.54;
    }

    /*
     * If today's race is on grass and the horse was more than 8 lengths back
     * at all three calls of its last race, special case it.
     */
    else if (Constants.isTurf(R.surface) && PD[0].finalCallPosition > 3
        && PD[0].firstCallBeatenLengths > 8
        && PD[0].secondCallBeatenLengths > 8 && PD[0].finalCallBeatenLengths > 8) {
      ffComments[1] = 2;
      ffValues[1] = (float) 1.07;
    }

    /*
     * Winning out of the maiden special weight level.
     */
    else if (ClassTable.isMSW(PD[0].classCode) && PD[0].ageCode == Constants.AGE_2YO
        && PD[0].finalCallPosition == 1 && PD[0].finalCallBeatenLengths > 5) {
      ffComments[1] = 3;
      ffValues[1] = 2.35F;
    }

    /*
     * Dig it up out of the maiden level
     */
    else if (ClassTable.isMSW(PD[0].classCode) && PD[0].ageCode == Constants.AGE_2YO
        && PD[0].finalCallPosition == 1) {
      ffComments[1] = 4;
      ffValues[1] = (float) 0.97;
    }

    /*
     * Same as above at the maiden claiming level
     */
    else if (ClassTable.isMdnClaiming(PD[0].classCode) && PD[0].ageCode == Constants.AGE_2YO
        && PD[0].finalCallPosition == 1) {
      ffComments[1] = 5;
      ffValues[1] = (float) 0.74;
    }

    /*
     * Good last race
     */
    else if (IsGoodRace(PD[0].finalCallPosition, PD[0].finalCallBeatenLengths)) {
      ffComments[1] = 6;
      ffValues[1] = (float) 1.43;
    }

    /*
     * the race before last was a "good" race and the most recent is not
     */
    else if (paceLineCount > 1 && !IsGoodRace(PD[0].finalCallPosition,
        PD[0].finalCallBeatenLengths)
        && IsGoodRace(PD[1].finalCallPosition, PD[1].finalCallBeatenLengths)) {
      ffComments[1] = 7;
      ffValues[1] = (float) 0.94;
    }

    /*
     * Two bad races in a row
     */
    else if (paceLineCount > 1 && !IsGoodRace(PD[0].finalCallPosition,
        PD[0].finalCallBeatenLengths)
        && !IsGoodRace(PD[1].finalCallPosition, PD[1].finalCallBeatenLengths)) {
      ffComments[1] = 8;
      ffValues[1] = (float) 0.6;
    }

    /*
     * Trainer record with claimed horses
     */
    if (E.trainerClaimedWinPercentage > 0) {
      char cCode = E.claimedCategory;
      int cNum = 0;
      if (cCode == '1')
        cNum = 1;
      if (cCode == '2')
        cNum = 2;
      if (cCode == '3')
        cNum = 3;
      ffComments[2] = cNum;
      // Dividing by 12 makes a 12% claimed-horse win rate neutral (1.0); 24% doubles the slot.
      // Category characters other than '1' to '3' record code 0.
      ffValues[2] = (float) E.trainerClaimedWinPercentage / (float) 12;
    }

    /*
     * A Sprinter, Sprinting again
     */
    if (paceLineCount > 2 && Constants.isSprint(R.distance)
        && IsVeryGood(PD[0].firstCallPosition, PD[0].firstCallBeatenLengths)
        && !IsVeryGood(PD[1].firstCallPosition, PD[1].firstCallBeatenLengths)
        && !IsVeryGood(PD[2].firstCallPosition, PD[2].firstCallBeatenLengths)
        && Constants.isSprint(PD[0].distance)
        && Constants.isSprint(PD[1].distance)
        && Constants.isSprint(PD[2].distance)) {
      ffComments[3] = 1;
      ffValues[3] = (float) 1.53;
    }

    /*
     * Sprinter vs Routers
     */
    else if (Constants.isSprint(R.distance) && Constants.isDirt(R.surface)
        && Constants.isRoute(PD[0].distance)
        && LengthBehind(PD[0].firstCallPosition, PD[0].firstCallBeatenLengths) > 1) {
      ffComments[3] = 2;
      ffValues[3] = (float) 0.42;
    }

    /*
     * Dirt specialist Sprinter
     */
    else if (Constants.isSprint(R.distance) && Constants.isDirt(R.surface)
        && PD[0].firstCallPosition == 1 && PD[0].firstCallPosition == 1
        && PD[0].secondCallPosition == 1 && PD[0].finalCallPosition == 1
        && E.pastPerformances[0].secondCallBLLM > 3) { // led by more than 3 at the second call
      ffComments[3] = 3;
      ffValues[3] = (float) 1.13;
    }

    /*
     * Dirt specialist route man
     */
    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && Constants.isRoute(PD[0].distance) && PD[0].finalCallPosition == 1
        && LengthBehind(PD[0].firstCallPosition, PD[0].secondCallBeatenLengths) > 5) {
      ffComments[3] = 4;
      ffValues[3] = (float) 0.35;
    }

    /*
     * Dirt route, led at every call
     */
    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && PD[0].firstCallPosition == 1 && PD[0].firstCallPosition == 1
        && PD[0].secondCallPosition == 1 && PD[0].finalCallPosition == 1
        && E.pastPerformances[0].secondCallBLLM > 3) { // led by more than 3 at the second call
      ffComments[3] = 5;
      ffValues[3] = (float) 0.77;
    }

    /*
     * Turf route, close early
     */
    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && LengthBehind(PD[0].firstCallPosition, PD[0].secondCallBeatenLengths) <= 3) {
      ffComments[3] = 6;
      ffValues[3] = (float) 1.24;
    }

    /*
     * Turf route, far back early
     */
    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && LengthBehind(PD[0].firstCallPosition, PD[0].secondCallBeatenLengths) > 3) {
      ffComments[3] = 7;
      ffValues[3] = (float) 0.86;
    }

    else if (LengthBehind(PD[0].secondCallPosition, PD[0].finalCallBeatenLengths) <= 1
        && LengthBehind(PD[0].finalCallPosition, PD[0].finalCallBeatenLengths) <= 1) {
      ffComments[3] = 8;
      ffValues[3] = (float) 1.75;
    }

    /*
     * Class Factor
     */
    if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && iClassChange < 0 && PD[0].finalCallPosition == 1) {
      ffComments[4] = 1;
      ffValues[4] = (float) 1.56;
    }

    /*
     * Class change at the same track
     */
    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && iClassChange < 0
        && R.track.compareToIgnoreCase(PD[0].trackCode) == 0) {
      ffComments[4] = 2;
      ffValues[4] = (float) 0.77;
    }

    /*
     * Rerun
     */
    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && iClassChange == 0 && PD[0].finalCallPosition == 1) {
      ffComments[4] = 3;
      ffValues[4] = (float) 1.12;
    }

    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && iClassChange > 0 && PD[0].finalCallPosition == 1) {
      ffComments[4] = 4;
      ffValues[4] = (float) 0.77;
    }

    else if (Constants.isRoute(R.distance) && Constants.isDirt(R.surface)
        && iClassChange > 0 && PD[0].finalCallPosition > 1) {
      ffComments[4] = 5;
      ffValues[4] = (float) 1.12;
    }

    /*
     * Class: Turf
     */
    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && iClassChange < 0) {
      ffComments[4] = 6;
      ffValues[4] = (float) 1.26;
    }

    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && iClassChange > 0 && PD[0].finalCallPosition == 1) {
      ffComments[4] = 7;
      ffValues[4] = (float) 0.88;
    }

    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && iClassChange > 0 && PD[0].finalCallPosition > 1) {
      ffComments[4] = 8;
      ffValues[4] = (float) 0.81;
    }

    else if (iClassChange < 0 && PD[0].finalCallPosition == 1
        && LengthBehind(PD[0].finalCallPosition, PD[0].finalCallBeatenLengths) > 3) {
      ffComments[4] = 9;
      ffValues[4] = (float) 0.84;
    }

    /*
     * Turf Factor
     */
    if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && Constants.isSprint(PD[0].distance)
        && Constants.isTurf(PD[0].surface)) {
      ffComments[5] = 1;
      ffValues[5] = (float) 0.74;
    }

    else if (Constants.isRoute(R.distance) && Constants.isTurf(R.surface)
        && Constants.isRoute(PD[0].distance)
        && Constants.isDirt(PD[0].surface)) {
      ffComments[5] = 2;
      ffValues[5] = (float) 0.88;
    }

    else if (Constants.isSprint(R.distance) && Constants.isDirt(R.surface)
        && Constants.isRoute(PD[0].distance)
        && Constants.isTurf(PD[0].surface)) {
      ffComments[5] = 3;
      ffValues[5] = (float) 0.90;
    }

    else if (Constants.isSprint(R.distance) && Constants.isRoute(PD[0].distance)) {
      ffComments[5] = 4;
      ffValues[5] = (float) 0.56;
    }

    else if (paceLineCount > 1 && Constants.isRoute(R.distance)
        && Constants.isSprint(PD[0].distance)
        && Constants.isRoute(PD[1].distance)) {
      ffComments[5] = 5;
      ffValues[5] = (float) 0.68;
    }

    else if (paceLineCount > 1 && Constants.isRoute(R.distance)
        && Constants.isSprint(PD[0].distance)
        && Constants.isSprint(PD[1].distance)) {
      ffComments[5] = 6;
      ffValues[5] = (float) 1.12;
    }

    else if (Constants.isSprint(R.distance) && Constants.isSprint(PD[0].distance)) {
      ffComments[5] = 7;
      ffValues[5] = (float) 1.10;
    }

    else if (Constants.isRoute(R.distance) && Constants.isSprint(PD[0].distance)) {
      ffComments[5] = 8;
      ffValues[5] = (float) 0.92;
    }

    /*
     * Blinkers
     */
    if (E.trainerBlinkersWinPercentage > 0) {
      if (E.blinkersCategory == '+') {
        ffComments[6] = 1;
        ffValues[6] = (float) E.trainerBlinkersWinPercentage / (float) 12;
      } else if (E.blinkersCategory == '-') {
        ffComments[6] = 2;
        ffValues[6] = (float) E.trainerBlinkersWinPercentage / (float) 12;
      }
    }

    /*
     * Favored Horse
     */
    int iSumITM = 0;
    // Runs only when MLFavorite is set. iSumITM counts top-three finishes among up to the six
    // latest lines.
    if (MLFavorite) {
      for (i = 0; i < 6 && i < paceLineCount; i++) {
        if (PD[i].finalCallPosition <= 3) {
          iSumITM++;
        }
      }

      if (E.lifetimeStarts >= 5 && E.currentYearWins == 0) {
        ffComments[7] = 1;
        ffValues[7] = (float) 0.61;
      }

      /*
       * Must check for Good MSW records
       */
      else if (ClassTable.isMSW(R.classCode) && E.lifetimeStarts > 5) {
        ffComments[7] = 2;
        ffValues[7] = (float) 1.35;
      } else if (ClassTable.isMdnClaiming(R.classCode) && E.lifetimeStarts > 5) {
        ffComments[7] = 3;
        ffValues[7] = (float) 1.31;
      } else if (paceLineCount > 1 && PD[0].daysSinceLastRace < 45
          && PD[1].daysSinceLastRace >= 45) {
        ffComments[7] = 4;
        ffValues[7] = (float) 0.70;
      }

      /*
       * Records
       */
      else if (iSumITM >= 3) {
        ffComments[7] = 5;
        ffValues[7] = (float) 1.27;
      } else if (fWorkDist > 10) {
        ffComments[7] = 6;
        ffValues[7] = (float) 1.24;
      } else if (E.currentYearWins > E.distanceStarts * (float) 0.2) {
        ffComments[7] = 7;
        ffValues[7] = (float) 1.24;
      }

      else if (paceLineCount > 2 && ClassTable.isMdnClaiming(R.classCode)
          && PD[2].daysSinceLastRace >= 45) {
        ffComments[7] = 8;
        ffValues[7] = (float) 0.77;
      } else if (E.currentYearStarts > 5 && E.currentYearWins >= 4) {
        ffComments[7] = 9;
        ffValues[7] = (float) 0.78;
      } else if (paceLineCount > 1 && PD[0].daysSinceLastRace < 45
          && PD[1].daysSinceLastRace >= 45) {
        ffComments[7] = 10;
        ffValues[7] = (float) 1.22;
      } else if (E.jockeyWinPercentage < 5) {
        ffComments[7] = 11;
        ffValues[7] = (float) 0.82;
      } else if (R.sexCode == Constants.SEX_FILLY_ONLY && R.ageCode == Constants.AGE_5P) {
        ffComments[7] = 12;
        ffValues[7] = (float) 0.83;
      }

      else if (Constants.isTurf(R.surface)) {
        ffComments[7] = 13;
        ffValues[7] = (float) 0.84;
      } else if (LengthBehind(PD[0].firstCallPosition,
          PD[0].secondCallBeatenLengths) >= 3) {
        ffComments[7] = 14;
        ffValues[7] = (float) 0.84;
      } else if (ClassTable.isStakes(R.classCode)) {
        ffComments[7] = 15;
        ffValues[7] = (float) 1.13;
      } else if (PD[0].blinkers) {
        ffComments[7] = 16;
        ffValues[7] = (float) 0.88;
      }
    }

    /*
     * Layoff
     */
    if (PD[0].daysSinceLastRace > 45 && R.ageCode == Constants.AGE_3YO) {
      ffComments[8] = 1;
      ffValues[8] = 1.93F;
    }

    /*
     * Layoff with a class change
     */
    else if (PD[0].daysSinceLastRace > 45 && iClassChange > 0) {
      ffComments[8] = 2;
      ffValues[8] = (float) 0.17;
    }

    /* second race back from a layoff, on turf */
    else if (paceLineCount > 1 && PD[0].daysSinceLastRace < 45
        && PD[1].daysSinceLastRace >= 45 && Constants.isTurf(R.surface)) {
      ffComments[8] = 3;
      ffValues[8] = (float) 1.63;
    }

    else if (PD[0].daysSinceLastRace > 45 && R.ageCode == Constants.AGE_2YO) {
      ffComments[8] = 4;
      ffValues[8] = (float) 1.61;
    }

    else if (PD[0].daysSinceLastRace > 45 && morningLineOdds > 12) {
      ffComments[8] = 5;
      ffValues[8] = (float) 0.46;
    }

    else if (PD[0].daysSinceLastRace > 45 && (PD[0].paceType & 1) == 1) {
      ffComments[8] = 6;
      ffValues[8] = (float) 1.51;
    }

    else if (PD[0].daysSinceLastRace > 45 && R.ageCode == Constants.AGE_4P) {
      ffComments[8] = 7;
      ffValues[8] = (float) 0.51;
    }

    else if (PD[0].daysSinceLastRace > 45 && iNumLongWork == 0) {
      ffComments[8] = 8;
      ffValues[8] = (float) 0.51;
    }

    else if (PD[0].daysSinceLastRace > 91) {
      ffComments[8] = 9;
      ffValues[8] = (float) 0.55;
    } else if (PD[0].daysSinceLastRace > 30 && PD[0].daysSinceLastRace < 45
        && morningLineOdds < 4.0) {
      ffComments[8] = 10;
      ffValues[8] = (float) 0.59;
    } else if (PD[0].daysSinceLastRace > 45 && E.blinkersCategory == '+') {
      ffComments[8] = 11;
      ffValues[8] = (float) 0.61;
    } else if (PD[0].daysSinceLastRace > 45 && E.lifetimeStarts > 10) {
      ffComments[8] = 12;
      ffValues[8] = (float) 0.62;
    } else if (PD[0].daysSinceLastRace > 45 && E.blinkersCategory == '-') {
      ffComments[8] = 13;
      ffValues[8] = (float) 1.29;
    } else if (PD[0].daysSinceLastRace > 45 && iNumWork == 0) {
      ffComments[8] = 14;
      ffValues[8] = (float) 0.73;
    }

    /* Distance record: 0 = sprint, 1 = route */
    if (Constants.isSprint(R.distance))
      i = 0;
    else
      i = 1;

    // Missing or winless records at today's distance come first. The later rules use i to read the
    // matching sprint or route record.
    if (Constants.isSprint(R.distance) && iStarts[0] == 0) {
      ffComments[9] = 1;
      ffValues[9] = (float) 0.43;
    } else if (Constants.isSprint(R.distance) && iWins[0] == 0) {
      ffComments[9] = 2;
      ffValues[9] = (float) 0.58;
    } else if (Constants.isRoute(R.distance) && iStarts[1] == 0) {
      ffComments[9] = 3;
      ffValues[9] = (float) 0.59;
    } else if (R.sexCode == Constants.SEX_MARE_ONLY) {
      ffComments[9] = 4;
      ffValues[9] = (float) 0.66;
    } else if (iStarts[i] >= 5 && iWins[i] < iStarts[i] * .10F) {
      ffComments[9] = 5;
      ffValues[9] = (float) 0.72;
    } else if (E.trackWins + E.trackPlaces + E.trackShows == 0) {
      ffComments[9] = 6;
      ffValues[9] = (float) 0.73;
    } else if (E.trackWins + E.trackPlaces + E.trackShows >= 1) {
      ffComments[9] = 7;
      ffValues[9] = (float) 1.23;
    }

    /*
     * Reduce impact of form factor
     */
    fProd = 1;
    for (i = 0; i < 10; i++)
      fProd *= ffValues[i];
    // Keeps 80% of the product's distance from 1, then maps it so 1 gives 80. Example: only slot 1
    // at 1.43 gives 1.344, then 86.88. A product of 2.25 or more reaches 100. Factors are never
    // negative here, so the result stays at 64 or above.
    fProd = ((fProd - 1) * .8f) + 1;
    fProd = fProd * 20 + 60;
    return LIMIT(fProd, 60, 100);
  }

  public int version; 

  public int parSource;
  public int originalParSource;
  public int parConfidence;

  /**
   * Index into paceLines of the chosen line; -1 until chosen, 0 for version 1 data.
   */
  public int selectedPaceLine;
  /**
   * One PaceData per past performance, in the Entry's order; null for first-time starters.
   */
  public Vector paceLines;

  public boolean consider = true;
  public boolean doubleAdvantage = false;
  public boolean isContender;
  public boolean isScratched;
  public boolean firstTimeStarter;
  public boolean isForiegn;

  public int rank;

  public float odds;
  public float probability;
  /**
   * Read by ComputeFormFactor to enable the favored-horse rules; it is not set by the constructor.
   */
  public boolean MLFavorite;
  
  public String mlOddsLabel;
  /**
   * Parsed from mlOddsLabel for version above 1, otherwise 0; the layoff rules compare it against
   * 12 and 4.
   */
  public float morningLineOdds;
  public float fairWin;
  public float fairPlace;
  public float fairShow;

  public float powerExpenditure;
  public float classConsistancy;
  /**
   * Twenty starting values of 60, one per rating constant; a slot that no Compute method fills
   * keeps 60.
   */
  public float[] rating = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
      60, 60, 60, 60, 60, 60, 60, 60 };
  public int[] ranking = new int[NUM_RATINGS];

  public String programNumber;
  public String horseName;

  public int paceCode;
  public String paceType;
  public String tripNote;

  public int[] paceInRace = {0, 0, 0};
  public boolean withinPCP = false;

  public int postPosition;

  public float trackVariant;
  public char variantType;

  public int beyer;
  public CallTime projected;
  public CallTime beyerTimes;

  public float p1C;
  public float p2C;
  public float pFC;
  public float pAT;
  public float pBT;
  public float pCT;
  public float ut1;
  public float ut2;
  public float utF;
  public float u2C;
  public float uFC;

  /**
   * Written by ComputeFormFactor: ffComments holds the rule code chosen for each of the ten slots
   * (0 for none), and ffValues holds the matching multiplier.
   */
  public int[] ffComments;
  public float[] ffValues;
}
