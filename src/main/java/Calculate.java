/*
 * Rates the entries of one race in three passes on the same RaceData, each reading what the one
 * before it wrote. prePass resets each entry's flags, attaches age-adjusted par times to every
 * usable pace line and picks the first such line. postPass turns that line into projected call
 * times, shifts them by the gap between today's pars and the line's pars, and adds a track-variant
 * correction. factors then turns the projections into ratings, pace positions, contender flags, a
 * race type, win probabilities, fair place and show prices, and odds.
 */
import com.ixronix.CallTime;
import com.ixronix.ClassTable;
import com.ixronix.Constants;
import com.ixronix.Distance;
import com.ixronix.EntryData;
import com.ixronix.PaceData;
import com.ixronix.ParLibrary;
import com.ixronix.RaceData;
import com.ixronix.TrackHolder;
import com.ixronix.TrackLibrary;

/**************************************************************************
 * Calculate - algorithms for fast capper
 *
 * Contains the analysis/judgment/rating calculations that are run on a race
 * once its data has been read.
 *
 */
public class Calculate {

  /************************************************************************
   * prePass
   *
   * Looks up the par times for each valid pace line of every entry and
   * selects the first pace line for which usable pars were found.
   *
   */
  public static void prePass(RaceData RD) {

    ParLibrary PL = new ParLibrary();
    CallTime thePar;

    int todayClass = RD.classCode;
    int howManyEntries = RD.entries.size();
    int howManyPacelines;

    EntryData ED;
    PaceData PD;

    for (int x = 0; x < howManyEntries; x++) {

      ED = (EntryData) RD.entries.elementAt(x);
      // Flags are reset for every entry. An entry with no pace lines, or none with pars, ends with
      // no selected line and is neither a contender nor considered.
      ED.selectedPaceLine = -1;
      ED.isContender = false;
      ED.consider = false;

      howManyPacelines = (ED.paceLines != null) ? ED.paceLines.size() : 0;

      if (howManyPacelines > 0) {

        for (int y = 0; y < howManyPacelines; y++) {

          PD = (PaceData) ED.paceLines.elementAt(y);
          if (PD == null || PD.isValid == false) {
            continue;
          }

          // Pars are looked up for the pace line's own track, surface and distance but at today's
          // class code, so every line is measured against today's class.
          thePar = PL.getPar
              (PD.trackCode, PD.surface, PD.distance, PD.aboutFlag, todayClass);

          if (thePar.callSource != CallTime.UNKNOWN) {

            // Two clones are kept: parTimes holds the pars as found, while adjustedTimes is
            // corrected by adjustAge for distance, sex, age and date and then marked COMPUTED.
            PD.parTimes = (CallTime) thePar.clone();
            PD.adjustedTimes = (CallTime) thePar.clone();
            ParLibrary.adjustAge
                (PD.distance, PD.sexCode, PD.ageCode, PD.jDate,
                 PD.adjustedTimes);
            PD.adjustedTimes.callSource = CallTime.COMPUTED;

            PD.parsValid = true;
            PD.isValid = true;
            ED.isContender = true;
            ED.consider = true;
            // Only the first usable line is selected, but the loop goes on so every later line
            // still gets its pars or its error message.
            if (ED.selectedPaceLine < 0) {
              ED.selectedPaceLine = y;
            }

          }
          else {
            PD.isValid = false;
            PD.parsValid = false;
            PD.errorMessage = "Could not find appropriate par times";
          }
        }
      }
    }
  }

  /************************************************************************
   * postPass
   *
   * Does the postprocessing and calculations that are done after the pace
   * lines are read.
   *
   */
  public static void postPass(RaceData RD) {

    new ParLibrary();

    float dif0, dif1, dif2, sA;

    float[] raceDistance = {0, 0, 0};

    // get the distance for each call

    raceDistance[0] = Distance.firstCallDistance(RD.distance);
    raceDistance[1] = Distance.secondCallDistance(RD.distance);
    raceDistance[2] = Distance.finalCallDistance(RD.distance);

    // flesh out each entry with these calculations

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);
      // Each entry runs inside its own try. An exception is printed and the remaining entries are
      // still processed, and fields set before the exception stay set.
      try {

        PaceData PD = ED.getSelectedPaceLine();

        if (PD != null) {

          float[] paceDistance = {0, 0, 0};
          paceDistance[0] = Distance.firstCallDistance(PD.distance);
          paceDistance[1] = Distance.secondCallDistance(PD.distance);
          paceDistance[2] = Distance.finalCallDistance(PD.distance);

          if (PD.isValid == true) {

            ED.tripNote = PD.tripNote;
            // Each call time is the leader's time at that call plus 0.2 per length the horse was
            // beaten; e.g. an F1 of 22.4 beaten 3 lengths gives 23.0.
            ED.projected.firstTime = PD.F1 + .2F * PD.firstCallBeatenLengths;
            ED.projected.secondTime = PD.F2 + .2F * PD.secondCallBeatenLengths;
            ED.projected.finalTime = PD.FF + .2F * PD.finalCallBeatenLengths;

            if (PD.parTimes != null) {
              ED.originalParSource = PD.parTimes.callSource;
            }
            ED.parSource = PD.adjustedTimes.callSource;
            ED.parConfidence = PD.adjustedTimes.confidence;

            // The gap between today's adjusted pars and the pace line's adjusted pars moves the
            // projection onto today's race. If today's final par is 0.6 slower, 0.6 is added to
            // the final time.
            dif0 = RD.adjustedTimes.firstTime - PD.adjustedTimes.firstTime;
            dif1 = RD.adjustedTimes.secondTime - PD.adjustedTimes.secondTime;
            dif2 = RD.adjustedTimes.finalTime - PD.adjustedTimes.finalTime;

            ED.projected.firstTime += dif0;
            ED.projected.secondTime += dif1;
            ED.projected.finalTime += dif2;

            // The variant correction applies in full at the final call and at half at the second
            // call. The first call is left unchanged.
            sA = speedAdjustment(PD);

            ED.projected.finalTime += sA;
            ED.projected.secondTime += sA / 2;

            ED.projected.calculateTimes(RD.surface);

            // Scales the second-call projection so the field's MinTHD time maps to 100 and MaxTHD
            // to 60; e.g. min 46.0, max 48.0 and projected 47.0 give 100 - 40 * 0.5 = 80. Equal
            // bounds would divide by zero, so 80 is used instead.
            if (RD.MaxTHD.secondTime == RD.MinTHD.secondTime) {
              ED.ut2 = 80;
            }
            else {
              ED.ut2 = 100
                  - 40
                  * ( (ED.projected.secondTime - RD.MinTHD.secondTime)
                     / (RD.MaxTHD.secondTime - RD.MinTHD.secondTime));
            }

            // Same 100-to-60 scaling, applied at the final call.
            if (RD.MaxTHD.finalTime == RD.MinTHD.finalTime) {
              ED.utF = 80;
            }
            else {
              ED.utF = 100
                  - 40
                  * (ED.projected.finalTime - RD.MinTHD.finalTime)
                  / (RD.MaxTHD.finalTime - RD.MinTHD.finalTime);
            }
          }
        }
      }
      catch (Exception E) {
        System.err.println("bogus: " + E.toString());
      }
    }
  }

  /************************************************************************
   * factors
   *
   * Does the final analysis, judgement, and rating calculations
   *
   */
  public static void factors(RaceData RD) {

    float
        sRace, pRace, eRace,
        minClosingTime, minBalancedTime, minAbilityTime,
        minFinalTime, minSecondTime, minFirstTime,
        maxClosingTime, maxBalancedTime, maxAbilityTime,
        maxFinalTime, maxSecondTime, maxFirstTime,
        misc, rSum;

    boolean todayIsSprint, todayIs2YO, todayIsMaiden, todayIsDirt;

    // Minima start above any plausible time and maxima at zero, so the first rated entry sets both
    // bounds.
    sRace = pRace = eRace = 9999.9F;
    minClosingTime = minBalancedTime = minAbilityTime = minFinalTime =
        minSecondTime = minFirstTime = 999.9F;
    maxClosingTime = maxBalancedTime = maxAbilityTime = maxFinalTime =
        maxSecondTime = maxFirstTime = 0.0F;

    // A distance under 8 counts as a sprint, the same cut speedAdjustment uses. The race counts as
    // maiden when either ClassTable.isMdnClaiming or ClassTable.isMSW holds.
    todayIsSprint = RD.distance < 8 ? true : false;
    todayIs2YO = RD.ageCode == Constants.AGE_2YO ? true : false;
    todayIsMaiden = ClassTable.isMdnClaiming(RD.classCode) ? true : false;
    if (ClassTable.isMSW(RD.classCode)) {
      todayIsMaiden = true;
    }
    todayIsDirt = Constants.isDirt(RD.surface);

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      // Scratched entries and entries without valid pars are left out of every minimum and
      // maximum.
      if (ED.isScratched || ED.parsValid() != true) {
        continue;
      }

      // find the mins and maxes of projected race times

      if (ED.paceCode == Constants.PT_E || ED.paceCode == Constants.PT_EP
          || ED.paceCode == Constants.PT_EPS) {
        eRace = Math.min(eRace, ED.projected.firstTime);
      }
      if (ED.paceCode == Constants.PT_P || ED.paceCode == Constants.PT_EP
          || ED.paceCode == Constants.PT_PS || ED.paceCode == Constants.PT_EPS
          || ED.paceCode == Constants.PT_U) {
        pRace = Math.min(pRace, ED.projected.secondTime);
      }
      if (ED.paceCode == Constants.PT_S || ED.paceCode == Constants.PT_PS
          || ED.paceCode == Constants.PT_EPS) {
        sRace = Math.min(sRace, ED.projected.finalTime);
      }

      minFirstTime = Math.min(minFirstTime, ED.projected.firstTime);
      maxFirstTime = Math.max(maxFirstTime, ED.projected.firstTime);

      minSecondTime = Math.min(minSecondTime, ED.projected.secondTime);
      maxSecondTime = Math.max(maxSecondTime, ED.projected.secondTime);

      minFinalTime = Math.min(minFinalTime, ED.projected.finalTime);
      maxFinalTime = Math.max(maxFinalTime, ED.projected.finalTime);

      minAbilityTime = Math.min(minAbilityTime, ED.projected.abilityTime);
      maxAbilityTime = Math.max(maxAbilityTime, ED.projected.abilityTime);

      minBalancedTime = Math.min(minBalancedTime, ED.projected.balancedTime);
      maxBalancedTime = Math.max(maxBalancedTime, ED.projected.balancedTime);

      minClosingTime = Math.min(minClosingTime, ED.projected.closingTime);
      maxClosingTime = Math.max(maxClosingTime, ED.projected.closingTime);
    }

    // ratings are scaled from 60 (slowest time) to 100 (fastest time);
    // with no spread (one rated horse, or equal times) every horse rates 60

    float firstRange = maxFirstTime > minFirstTime ? 40 / (maxFirstTime - minFirstTime) : 0;
    float secondRange = maxSecondTime > minSecondTime ? 40 / (maxSecondTime - minSecondTime) : 0;
    float finalRange = maxFinalTime > minFinalTime ? 40 / (maxFinalTime - minFinalTime) : 0;
    float abilityRange = maxAbilityTime > minAbilityTime ? 40 / (maxAbilityTime - minAbilityTime) : 0;
    float balancedRange = maxBalancedTime > minBalancedTime ? 40 / (maxBalancedTime - minBalancedTime) : 0;
    float closingRange = maxClosingTime > minClosingTime ? 40 / (maxClosingTime - minClosingTime) : 0;

    // rating formula

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      // Entries that cannot be rated get 50 in all eleven rating slots and skip the formula.
      if (ED.isScratched || ED.parsValid() != true) {
        for (int x = 0; x < 11; x++) {
          ED.rating[x] = 50;
        }
        continue;
      }

      // E.g. first-call times from 22.0 to 24.0 give a firstRange of 20, so an entry at 23.0 rates
      // 60 + 20 * 1 = 80.
      ED.rating[0] = 60 + firstRange * (maxFirstTime - ED.projected.firstTime);
      ED.rating[1] = 60 +
          secondRange * (maxSecondTime - ED.projected.secondTime);
      ED.rating[2] = 60 + finalRange * (maxFinalTime - ED.projected.finalTime);
      ED.rating[3] = 60 +
          abilityRange * (maxAbilityTime - ED.projected.abilityTime);
      ED.rating[4] = 60 +
          balancedRange * (maxBalancedTime - ED.projected.balancedTime);
      ED.rating[5] = 60 +
          closingRange * (maxClosingTime - ED.projected.closingTime);

      // Rescales the second-call rating by the pace code's entry in Constants.PTPowerRating. A
      // ratio of .6 gives 60 and each further .0265 adds one point, so a ratio of .865 gives 70.
      ED.rating[6] = 60 +
          ( (ED.rating[1] / Constants.PTPowerRating[ED.paceCode] - .6F) / .0265F);

      // Slots 7 and 9 are fixed at 80. Slot 7 enters the power-rating average below; slot 9 does
      // not.
      ED.rating[7] = 80;

      // rating[8] squares the gap from today's adjusted pars at each call, weighting slower
      // projections four times as heavily as faster ones. E.g. 0.5 slow at all three calls gives 3
      // * 100 * 0.25 = 75, so the rating is 100 - 5 = 95. The 1200 cap and the clamp keep it
      // between 60 and 100.
      float adjustment = 0, entryTime[] = ED.projected.toArray(), raceTime[] = RD.
          adjustedTimes.toArray();
      for (int j = 0; j < 3; j++) {
        if (entryTime[j] > raceTime[j]) {
          adjustment += 100 * (entryTime[j] - raceTime[j]) *
              (entryTime[j] - raceTime[j]);
        }
        else {
          adjustment += 25 * (entryTime[j] - raceTime[j]) *
              (entryTime[j] - raceTime[j]);
        }
      }
      adjustment = Math.min(1200, adjustment);

      ED.rating[8] = Math.min(100, Math.max(60, 100 - (adjustment / 15)));

      ED.rating[9] = 80;

      // Off dirt, four ratings each lose a point. On dirt, only sprints for maidens or
      // two-year-olds are adjusted, losing two points in three ratings.
      if (todayIsDirt) {

        // dirt sprints for maidens or 2-year-olds
        if (todayIsSprint && (todayIsMaiden || todayIs2YO)) {
          ED.rating[2] = ED.rating[2] - 2;
          ED.rating[4] = ED.rating[4] - 2;
          ED.rating[5] = ED.rating[5] - 2;
        }
      }
      else {
        ED.rating[0] = ED.rating[0] - 1;
        ED.rating[1] = ED.rating[1] - 1;
        ED.rating[3] = ED.rating[3] - 1;
        ED.rating[4] = ED.rating[4] - 1;
      }

      // The power rating is the plain average of slots 0 to 8, so each of the nine carries equal
      // weight.
      rSum = 0;
      for (int r = 0; r < 9; r++) {
        rSum += ED.rating[r];
      }
      ED.rating[EntryData.PR] = rSum / 9;
    }

    RD.sortByPowerRating();

    // paceInRace is 1 when the entry is within a tolerance of the field's fastest time at that
    // call (0.2 at the first call, misc at the second, 1.0 at the final). It is 2 when the entry
    // is slower, and 0 when its pace code is not counted at that call.
    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      if (ED.isScratched || ED.parsValid() != true) {
        continue;
      }

      // Check the position of the entry within the pace scenario of the race

      if (ED.paceCode == Constants.PT_E || ED.paceCode == Constants.PT_EP
          || ED.paceCode == Constants.PT_EPS) {
        if (ED.projected.firstTime <= (minFirstTime + .2F)) {
          ED.paceInRace[0] = 1;
        }
        else {
          ED.paceInRace[0] = 2;
        }
      }
      else {
        ED.paceInRace[0] = 0;
      }

      // misc is a fifth of the race's pace contention point, or .4 when that point is negative;
      // e.g. a point of 3 gives a tolerance of .6.
      misc = (RD.paceContentionPoint < 0) ? .4F : RD.paceContentionPoint / 5;

      if (ED.paceCode == Constants.PT_P || ED.paceCode == Constants.PT_EP
          || ED.paceCode == Constants.PT_PS || ED.paceCode == Constants.PT_EPS
          || ED.paceCode == Constants.PT_U) {
        if (ED.projected.secondTime <= (minSecondTime + misc)) {
          ED.paceInRace[1] = 1;
        }
        else {
          ED.paceInRace[1] = 2;
        }
      }
      else {
        ED.paceInRace[1] = 0;
      }

      if (ED.paceCode == Constants.PT_S || ED.paceCode == Constants.PT_PS
          || ED.paceCode == Constants.PT_EPS) {
        if (ED.projected.finalTime <= (minFinalTime + 1.0F)) {
          ED.paceInRace[2] = 1;
        }
        else {
          ED.paceInRace[2] = 2;
        }
      }
      else {
        ED.paceInRace[2] = 0;
      }

      // Check whether the entry is within the pace contention point

      if (RD.parTimes.callSource == CallTime.UNKNOWN || RD.paceContentionPoint < 0) {
        ED.withinPCP = false;
      }
      else if (ED.projected.secondTime
               < (minSecondTime + RD.paceContentionPoint / 5)) {
        ED.withinPCP = true;
      }
      else {
        ED.withinPCP = false;
      }
    }

    // set the isContender flag if necessary

    int paceContenders = 0;

    for (int e = 0; e < RD.entries.size(); e++) {
      EntryData ED = (EntryData) RD.entries.elementAt(e);

      // isContender starts as a copy of consider. Entries that are not considered keep that value,
      // get a power rating of 0 and are skipped.
      ED.isContender = ED.consider;

      if (ED.consider == false || ED.isScratched || ED.parsValid() != true) {
        ED.rating[EntryData.PR] = 0;
        continue;
      }

      // A considered entry is a contender only if it leads at some call and also projects a final
      // time faster than today's adjusted par. Leading alone still counts toward paceContenders.
      ED.isContender = false;

      if (ED.paceInRace[0] == 1
          || ED.paceInRace[1] == 1
          || ED.paceInRace[2] == 1) {
        paceContenders++;
        if (ED.projected.finalTime < RD.adjustedTimes.finalTime) {
          ED.isContender = true;
        }
      }

      // if it's not a contender, deduct 10% from its power rating

      if (!ED.isContender) {
        // E.g. a non-contender rated 80 drops to 72. Every considered entry's rating is then
        // clamped to the 60 to 100 range.
        ED.rating[EntryData.PR] *= .9F;
      }

      ED.rating[EntryData.PR] = Math.max(ED.rating[EntryData.PR], 60);
      ED.rating[EntryData.PR] = Math.min(ED.rating[EntryData.PR], 100);
    }

    // Re-sorting after the penalty puts neighbours in their final power-rating order for the
    // pairwise comparison below.
    RD.sortByPowerRating();

    // check for superiority based on final time & ability time

    int DACount = 0;

    // Stopping one short guarantees that EDnext exists. An entry is flagged when it is a
    // contender, matches the field's best final and ability times, and its rating[10] is below the
    // next entry's plus 6. Each pass clears both flags of its pair first, so with two or more
    // entries the last one ends false.
    int allButLast = RD.entries.size() - 1;
    for (int e = 0; e < allButLast; e++) {

      EntryData EDthis = (EntryData) RD.entries.elementAt(e);
      EntryData EDnext = (EntryData) RD.entries.elementAt(e + 1);

      EDthis.doubleAdvantage = false;
      EDnext.doubleAdvantage = false;

      if (EDthis.isContender == true &&
          EDthis.projected.finalTime <= minFinalTime &&
          EDthis.projected.abilityTime <= minAbilityTime &&
          EDthis.rating[10] < EDnext.rating[10] + 6) {
        EDthis.doubleAdvantage = true;
        DACount++;
      }
    }

    // check to see if the final projected time is a significant advantage over
    // the field...

    int ftCount = 0;
    int ftOrder = 0;

    // The loop stops at the first entry that is scratched or lacks valid pars, so only entries
    // ahead of it in the sorted order are counted. ftCount counts final times at or under today's
    // adjusted final par; ftOrder counts those within 0.4 of it.
    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      if (ED.isScratched || ED.parsValid() != true) {
        break;
      }

      if (ED.projected.finalTime <= RD.adjustedTimes.finalTime) {
        ftCount++;
      }
      if (ED.projected.finalTime <= RD.adjustedTimes.finalTime + .4F) {
        ftOrder++;
      }
    }

    // classify the race

    if (DACount > 0) {
      // Classes are tested in precedence order: any double advantage first, then orderly (a pace
      // leader plus an entry at par), then semi-orderly (a pace leader plus an entry within 0.4 of
      // par), otherwise chaos.
      RD.raceType = Constants.RT_DOUBLE_ADV;
    }
    else if (paceContenders > 0 && ftCount > 0) {
      RD.raceType = Constants.RT_ORDERLY;
    }
    else if (paceContenders > 0 && ftOrder > 0) {
      RD.raceType = Constants.RT_SEMI_ORDERLY;
    }
    else {
      RD.raceType = Constants.RT_CHAOS;
    }

    // set the probabilities of winning

    float pSum = 0;
    int cCount = 0;

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      if (ED.isScratched || ED.parsValid() != true || ED.consider != true) {
        continue;
      }

      cCount++;

      // The raw win share is linear in the power rating: 80 gives .0245 * 80 - 1.46 = .5, and 60
      // gives .01.
      ED.probability = .0245F * ED.rating[EntryData.PR] - 1.46F;
      pSum += ED.probability;
    }

    // The raw shares are divided by their sum and scaled to the total from probability(), so the
    // considered entries together hold that total. E.g. shares of .5 and .3 with a total of .9
    // become .5625 and .3375.
    float totalProbability = probability(RD.sizeOfField(), cCount);

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);

      if (ED.isScratched || ED.parsValid() != true || ED.consider != true) {
        // Entries left out get .001, which the odds loop turns into 999.
        ED.probability = .001F;
        ED.fairPlace = ED.fairShow = 0;
        continue;
      }

      ED.probability = (ED.probability / pSum) * totalProbability;

      // Fair prices are set only above a .3 win probability. The int cast and the division by -5
      // truncate to steps of 0.2, with a floor of 2.1. E.g. .4 gives -2 / .6033 = -3.315, times 5
      // is -16.575, truncated to -16, so fairPlace is 3.2 and fairShow likewise comes to 2.4.
      if (ED.probability > .3F) {
        ED.fairPlace = Math.max(2.1F,
            (int) ( ( -2.0F / (.22949F + ED.probability * .93452F)) * 5F) / -5F);
        ED.fairShow = Math.max(2.1F,
            (int) ( ( -2.0 / (1.1912F - .1585 / ED.probability)) * 5.0) / -5F);
      }
      else {
        ED.fairPlace = 0;
        ED.fairShow = 0;
      }
    }

    // set the odds

    for (int e = 0; e < RD.entries.size(); e++) {

      EntryData ED = (EntryData) RD.entries.elementAt(e);
      // Runs over every entry, excluded ones included; e.g. a probability of .25 gives 1 / .25 - 1
      // = 3.
      ED.odds = (1 / ED.probability) - 1;
    }
  }

  /************************************************************************
   * probability
   *
   * Calculates the total win probability shared by the contenders, based on
   * the size of the field and the number of contenders in the race.
   *
   */
  public static float probability(int sizeOfField, int contenderCount) {

    float prob;

    // Starts at 1 less .05 for each non-contender, floored at .7; e.g. 10 runners with 6
    // contenders give .8.
    prob = 1.0F - .05F * (sizeOfField - contenderCount);
    if (prob < .7F) {
      prob = .7F; // lower bound of 0.7
    }
    // With fewer than five contenders the value is replaced, .7 floor included: 1 less .05 per
    // contender short of five, plus .05 in fields under eight. E.g. 3 contenders in 7 runners give
    // .9 + .05 = .95. A single contender is set to .5.
    if (contenderCount < 5) {
      prob = 1.0F - .05F * (5 - contenderCount);
      if (sizeOfField < 8) {
        prob += .05F;
      }
    }
    if (contenderCount == 1) {
      prob = .5F;
    }

    return prob;
  }

  /************************************************************************
   * speedAdjustment
   *
   * Works out the adjustment required if the track was fast or slow the day a pace
   * line was run.
   *
   */
  public static float speedAdjustment(PaceData PD) {
    float fAdj = 0;

    // With source code 2 and a variant code of F or S, the adjustment is a fifth of
    // projectedVariant.
    if ( (PD.sourceCode == 2) &&
        (PD.variantCode == 'F' || PD.variantCode == 'S')) {
      fAdj = PD.projectedVariant / 5F;
    }

    // With source code 1 on surface D or N, the pace line's track variant is compared with the
    // track's average from TrackLibrary. The sprint value is used under distance 8 and the route
    // value otherwise, and the values are traced to standard error.
    if ( (PD.sourceCode == 1) &&
        (PD.surface == 'D' || PD.surface == 'N')) {
      TrackHolder TH;

      TH = TrackLibrary.get(PD.trackCode);
      System.err.print(PD.trackCode + " " + PD.distance + " ");

      if (TH != null) {
        int baseTV = PD.distance < 8 ? TH.sprintTV : TH.routeTV;

        // Nothing is adjusted unless both variants are positive. For surface N the average is
        // first lowered by 3.
        if (baseTV > 0 && PD.trackVariant > 0) {
          if (PD.surface == 'N') {
            baseTV -= 3;
          }

          // Variants from lowTV to hiTV need no change. E.g. a base of 20 gives hi 21, low 19 and
          // bottom 15: a pace variant of 17 gives (19 - 17) * .5 = 1, 12 gives 15 - 12 + 2 = 5,
          // and 24 gives -(24 - 21) * .5 = -1.5. Each result is divided by 5, so 17 returns .2.
          int hiTV = baseTV + 1;
          int lowTV = baseTV - 1;
          int bottomTV = lowTV - 4;

          int paceTV = PD.trackVariant;
          System.err.print("Avg TV " + baseTV + " Pace TV " + paceTV + " ");

          float theAdjustment = 0;
          if (paceTV > 0) {
            if (paceTV < lowTV) {
              if (paceTV < bottomTV) {
                theAdjustment = bottomTV - paceTV + 2;
              }
              else {
                theAdjustment = (lowTV - paceTV) * .5F;
              }
            }

            if (paceTV > hiTV) {
              theAdjustment = - ( (paceTV - hiTV) * .5F);
            }

            fAdj = theAdjustment / 5;
          }
        }
      }
      else {
        System.err.println("Couldn't find TV's for track " + PD.trackCode);
      }
    }

    // Returns 0 when neither case applies, when the track is not in the library, or when a variant
    // is missing.
    return fAdj;
  }

}
