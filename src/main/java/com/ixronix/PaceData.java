package com.ixronix;

//----------------------------------------------------------------------------------------------------------------
public class PaceData extends BasicRaceData
//----------------------------------------------------------------------------------------------------------------
{
   public boolean isValid            = false;   // pace has been extracted fromm valid pp data
   public boolean parsValid          = false;   // packed pars value is valid
   public String  errorMessage       = "Not initialized"; // if !isValid and !parsValid then this reason
   public CallTime adjustedParTime;             // pace adjusted pars
   public int     daysSinceLastRace  = 0;       // current start was this many days since last race
   public float   F1,F2, FF;                    // Pace under analysis: first, second and final call times
   public int     firstCallPosition;            // position at first and final calls
   public float   firstCallBeatenLengths;
   public float   firstCallTime;
   public int     secondCallPosition;
   public float   secondCallBeatenLengths;
   public float   secondCallTime;
   public int     finalCallPosition;
   public float   finalCallBeatenLengths;
   public float   finalCallTime;
   public int     paceType;                     // E* or P or S
   public int     postPosition;
   public int     startPosition;                // position at the start of the race
   public int     sizeOfField;                  // how many horses in this race?
   public boolean useBeyer;
   public int     speedRating;
   public int     trackVariant;                 // track variant for this one past
   public int     projectedVariant;             // projected track variant
   public char    variantCode;                  // track variant flag from the past performance
   public boolean blinkers;
   public String  trackConditionLabel;
   public String  raceClassLabel;
   public String  tripNote;
   public int     sourceCode;

   //-----------------------------------------------------------------------------------------------------------------
   public PaceData(PastPerformance past)
   //-----------------------------------------------------------------------------------------------------------------
   {
      sourceCode         = past.sourceCode;
      trackCode          = past.track.toUpperCase();
      // jDate is 0 when the date string cannot be parsed.
      jDate              = JulianDate.parseString(past.date);
      raceNumber         = past.race;
      surface            = past.surface;
      distance           = past.distance;
      aboutFlag          = past.aboutDistance;
      classCode          = ClassTable.classLevelIndex(past.raceType,past.topClaimingPrice,past.grade);
      trackConditionCode = 0;
      trackConditionLabel= past.condition;
      raceClassLabel     = past.combinedRaceType;
      sexCode            = Constants.getSexCode(past.sexRestrictions);
      ageCode            = Constants.getAgeCode(past.ageRestrictions);
      stateBred          = past.stateBred;
      speedRating        = past.speedRating;
      trackVariant       = past.trackVariant;
      // 999 is treated as "no variant" and stored as 0.
      if (trackVariant == 999) trackVariant = 0;
      projectedVariant   = past.projectedVariant;
      variantCode        = past.PTVFlag;
      sizeOfField        = past.numberOfHorses;
      daysSinceLastRace  = past.daysSinceLastRace;
      tripNote           = past.tripNote;

      F1 = past.F1;
      firstCallPosition = past.firstCallPosition;
      // The leader gets 0 lengths whatever the source value. Position 0 does too.
      firstCallBeatenLengths = firstCallPosition > 1 ? past.firstCallBLLM : 0.0f;
      F2 = past.F2;
      secondCallPosition = past.secondCallPosition;
      secondCallBeatenLengths = secondCallPosition > 1 ? past.secondCallBLLM : 0.0f;
      FF = past.finalTime;
      finalCallPosition = past.finalPosition;
      finalCallBeatenLengths = finalCallPosition > 1 ? past.finalBLLM : 0.0f;
      // Any 'B' anywhere in the equipment string counts as blinkers. A null equipment string
      // throws.
      blinkers = past.equipment.indexOf("B")>=0;

      // Checked before the call times, so a horse beaten 100+ lengths is reported as "Did Not
      // Finish" even with all times present.
      if (finalCallBeatenLengths >= 100) {
         isValid = false;
         errorMessage = "Did Not Finish";
      }
      else if ((F1>0)&&(F2>0)&&(FF>0)) {
         // Stays 0 unless the horse won or finished within a length. Then the second-call position
         // decides E (1), P (2-3) or S (4+). Position 0 keeps 0.
         paceType = 0;
         if ((finalCallPosition==1)||(finalCallBeatenLengths<=1)) {
            if (secondCallPosition == 1) paceType = Constants.PT_E;
            else if ((secondCallPosition > 1) && (secondCallPosition <= 3)) paceType = Constants.PT_P;
            else if (secondCallPosition > 3) paceType = Constants.PT_S;
         }
         isValid = true;
      }
      else { // problem with this pace
         isValid = false;
         errorMessage = "One or more call time is missing";
      }
   } // ctor
} // end PaceData
