/*
 * Lookup tables and static helpers that map horse-race codes for surface, age, sex, pace type,
 * track condition, race type and odds between numeric indexes, letter or short codes, and display
 * labels. Most sets are parallel arrays: a numeric code is an index, and the same index gives its
 * letter code, its label or its rating. The helpers convert in either direction. When input is out
 * of range or unmatched they return a fixed fallback such as 0, '?', "U", "???" or "Unknown", and
 * several catch the index exception to do so.
 */
package com.ixronix;

/*
* All the constants used throughout the system. Various useful functions
* to convert this to that (like format an ID into a string or test if it is
* dirt or turf) are also included in this class.
*/

public class Constants {

  public static final int LOW_DETAIL     = 0;
  public static final int NORMAL_DETAIL  = 1;
  public static final int HIGH_DETAIL    = 2;
  

  public static final int PHANTOM_NONE      = 0;
  public static final int PHANTOM_ONLY      = 1;
  public static final int PHANTOM_BOTH      = 2;
  
  public static final int DS_UNKNOWN        = 0;
  public static final int DS_MANUAL         = 1;
  public static final int DS_HDWV2          = 2;
  public static final int DS_HDWV3          = 3;
  
  /**
   * Indexed by the DS_ constants above, so DS_HDWV3 (3) gives "Download V3".
   */
  public static final String[] longDataSource = {"Unknown", 
                                          "Manual",
                                          "Download",
                                          "Download V3"};
  /**
   * Index 0 holds a plural heading and index n the ordinal label for race n, so race numbers 1 to
   * 15 have labels.
   */
  public static final String[] raceLabel = {"Races",
                                     "First Race",
                                     "Second Race",
                                     "Third Race",
                                     "Fourth Race",
                                     "Fifth Race",
                                     "Sixth Race",
                                     "Seventh Race",
                                     "Eighth Race",
                                     "Ninth Race",
                                     "Tenth Race",
                                     "Eleventh Race",
                                     "Twelfth Race",
                                     "Thirtenth Race",
                                     "Fourteenth Race",
                                     "Fifteenth Race"};

  /**
   * surfaceCodes and surfaceLabel are parallel: the index of a letter in surfaceCodes is its
   * numeric surface code, and the same index gives its label, e.g. 'N' is 3, "Inner Dirt".
   */
  public static final char[] surfaceCodes = {'?','D','T','N','I'};
  public static final String[] surfaceLabel = {"Unknown","Dirt","Turf","Inner Dirt","Inner Turf"};

  /**
   * Main-track ('D') and inner-track ('N') dirt both count as dirt, and isTurf mirrors this with
   * 'T' and 'I'; any other character, including '?', is neither.
   */
  public static boolean isDirt (char s) {
    return ((s == 'D') || (s == 'N'));
  }
  public static boolean isTurf (char s) {
    return ((s == 'T') || (s == 'I'));
  }
  /**
   * The 8 cutoff matches the one-mile entry in the Distance tables, so a mile counts as a route
   * and anything shorter as a sprint.
   */
  public static boolean isSprint (float d) {
    return (d < 8);
  }
  public static boolean isRoute (float d) {
    return (d >= 8);
  }
  /**
   * Gives the same labels as surfaceLabel, chosen by direct comparison rather than by a table
   * lookup.
   */
  public static String surfaceName (char s) {
    if (s == 'D')
      return "Dirt";
    else if (s == 'T')
      return "Turf";
    else if (s == 'N')
      return "Inner Dirt";
    else if (s == 'I')
      return "Inner Turf";
  else
    return "Unknown";
  }
  /**
   * A negative index or one above 4 throws inside the try, and the empty catch leaves the '?'
   * default.
   */
  public static char getSurfaceCode (int x) {
    char rv = '?';
    try {
      rv = surfaceCodes[x];
    } catch (Exception E) {}
    return rv;
  }
  /**
   * Reverse lookup of the letter code; an unmatched character and '?' itself both give 0.
   */
  public static int getSurfaceCode (char s) {
    for (int x=0; x<surfaceCodes.length; x++)
      if (s == surfaceCodes[x])
        return x;
    return 0;
  }
  
  /**
   * An age code is an index into this array, and ageNames at the same index holds its display
   * name, e.g. "3U" is 10, "3YO & UP".
   */
  public static final String[] ageCodes = {"ALL","02","03","04","05","06","07","08","09",
                                    "2U","3U","4U","5U","6U","7U","8U","9U",
                                    "34","35","45"};
  /**
   * Named indexes into ageCodes: 1 is "02", 2 is "03", 11 is "4U" and 12 is "5U".
   */
  public static final int AGE_2YO = 1;
  public static final int AGE_3YO = 2;
  public static final int AGE_4P = 11;
  public static final int AGE_5P = 12;

  public static final String[] ageNames = {"ALL AGES",
                               "2 YO",
                               "3 YO",
                               "4 YO",
                               "5 YO",
                               "6 YO",
                               "7 YO",
                               "8 YO",
                               "9 YO",
                                    "2YO & UP",
                                    "3YO & UP",
                                    "4YO & UP",
                                    "5YO & UP",
                                    "6YO & UP",
                                    "7YO & UP",
                                    "8YO & UP",
                                    "9YO & UP",
                               "3 & 4 YO",
                               "3, 4 & 5 YO",
                               "4 & 5 YO"};
  /**
   * Coarser buckets; the index returned by getAgeGroup selects the name here.
   */
  public final static String[] ageGroupNames = {"ALL AGES",
                                   "2 YO",
                                   "3 YO",
                                   "4 YO",
                                   "3 UP",
                                   "4 UP",
                                   "ALL OTHER"};
  /**
   * Codes 1 to 3 keep their value because they line up with "2 YO" to "4 YO", 10 ("3U") becomes 4,
   * 11 ("4U") becomes 5, and other positive codes such as 9 ("2U") or 17 ("34") fall into 6.
   */
  public static int getAgeGroup(int ageCode) {
    if (ageCode == 0)      // ALL
      return 0;
    else if (ageCode < 4)  // 2-4 YO
      return ageCode;
    else if (ageCode == 10)  // 3 UP
      return 4;
    else if (ageCode == 11)  // 4 UP
      return 5;
    else
      return 6;
  }  
  /**
   * An index outside ageNames throws, and the catch turns that into "Unknown".
   */
  public static String getAgeName (int ageCode) {
    String rv;
    try {
      rv = ageNames[ageCode];
    } catch (Exception e) {
      rv = "Unknown";
    }
    return rv;
  }
  /**
   * Matching ignores case because the input is upper-cased first, e.g. "3u" returns 10; the loop
   * starts at 1, so "ALL" and an unmatched string both return 0.
   */
  public static int getAgeCode (String S) {
    String theCode = S.toUpperCase();
    for (int x=1; x<ageCodes.length; x++)
      if (theCode.compareTo(ageCodes[x]) == 0)
        return x;
    return 0;
  }

  /**
   * A sex code is the index of its letter here, and sexNames at the same index names it, e.g. 'F'
   * is 4, "Fillies".
   */
  public static final char[] sexCodes = {'?','A','B','C','F','H','M'};

  /**
   * SEX_MARE and SEX_MARE_ONLY share the value 6, the index of 'M'.
   */
  public static final int SEX_MARE = 6;
  public static final int SEX_FILLY_ONLY = 4;
  public static final int SEX_MARE_ONLY = 6;
  public static final String[] sexNames = {"No Sex Restrictions",
                                   "Colts & Horses",
                                   "Fillies & Mares",
                                   "Colts",
                                   "Fillies",
                                   "Horses",
                                   "Mares"};
  public static String getSexName (int sexCode) {
    String rv;
    try {
      rv = sexNames[sexCode];
    } catch (Exception e) {
      rv = "Unknown";
    }
    return rv;
  }

  /**
   * True for the three female restrictions: 2 ('B', "Fillies & Mares"), 4 ('F') and 6 ('M').
   */
  public static boolean sexFemale(int sexCode) {
    return ((sexCode == 2) || (sexCode == 4) || (sexCode == 6));
  }
  /**
   * Collapses sex codes into three groups: 0 for no restriction, 1 for female-only, and 2 for
   * everything else, including codes outside the table.
   */
  public static int getSexGroup(int sexCode) {
    if (sexCode == 0)
      return 0;
    else if (sexFemale(sexCode))
      return 1;
    else
      return 2;
  }

  /**
   * Case-sensitive search starting at 1, so '?' and any unmatched letter both give 0.
   */
  public static int getSexCode (char C1) {
    for (int x=1; x<sexCodes.length; x++) {
      if (C1 == sexCodes[x])
        return x;
    }
    return 0;
  }


  // Pace types
  public static int PT_U = 0;
  /**
   * Pace types are bit sets with E as 1, P as 2 and S as 4, and combined types are their sums,
   * e.g. EP is 3 and EPS is 7; the value indexes PTPowerRating, paceTag and paceLabel.
   */
  public static int PT_E = 1;
  public static int PT_P = 2;
  public static int PT_EP = 3;
  public static int PT_S = 4;
  public static int PT_ES = 5;
  public static int PT_PS = 6;
  public static int PT_EPS = 7;
  /**
   * One rating per pace type in the same index order, e.g. PT_S (4) rates 90.
   */
  public static int[] PTPowerRating = {80,100,80,70,90,60,80,80};
  public static String[] paceTag = {"U", "E", "P", "EP", "S", "ES", "PS", "EPS"};
  public static String[] paceLabel = {"U   Unknown", "E   Early", "P   Presser", "EP  Early/Presser", 
                                      "S   Sustained", "ES  Early/Sustained", "PS  Presser/Sustained", 
                                      "EPS Early/Presser/Sustained"};

  /**
   * Falls back to "U", the same tag as index 0, when i is outside 0 to 7.
   */
  public static String getPaceTag(int i) {
    String rv;
    try {
      rv = paceTag[i];
    } catch (Exception E) {
      rv = "U";
    }
    return rv;
  }

// Dirt Track Conditions
public final static int TC_UNKNOWN = 0;
/**
 * These codes index longDirtConditions and shortDirtConditions, whose index 0 holds a column
 * heading rather than a condition.
 */
public final static int TCD_FAST = 1;
public final static int TCD_WET = 2;
public final static int TCD_GOOD = 3;
public final static int TCD_SLOPPY = 4;
public final static int TCD_MUDDY = 5;
public final static int TCD_SLOW = 6;
public final static int TCD_HEAVY = 7;
public final static int TCD_FROZEN = 8;

public final static String[] longDirtConditions = {"Condition","Fast","Wet-Fast","Good","Sloppy",
                                       "Muddy","Slow","Heavy","Frozen"};
public final static String[] shortDirtConditions = {"CND","fst","wf","gd",
                                       "sly","my","sl","hy","fr"};

// Turf Track Conditions
public final static int TCT_UNKNOWN = 0;
/**
 * These codes index the two turf arrays below in the same way, with TCT_HEAVY (6) as the last
 * index.
 */
public final static int TCT_FIRM = 1;
public final static int TCT_HARD = 2;
public final static int TCT_SOFT = 3;
public final static int TCT_YIELDING = 4;
public final static int TCT_GOOD = 5;
public final static int TCT_HEAVY = 6;
public final static String[] longTurfConditions = {"Condition", "Firm","Hard","Soft","Yielding",
                                            "Good","Heavy"};
public final static String[] shortTurfConditions = {"???","fm","hd","sf","yl","gd","hy"};

/**
 * RT_ values index raceTypeLabel.
 */
public final static int RT_UNKNOWN = 0;
public final static int RT_CHAOS = 1;
public final static int RT_SEMI_ORDERLY = 2;
public final static int RT_ORDERLY = 3;
public final static int RT_DOUBLE_ADV = 4;

public final static int FT_UNKNOWN = 0;
public final static int FT_RACEFILE = 1;
public final static int FT_AUTOFILE = 2;
public final static int FT_MANUALFILE = 3;
public final static int FT_FACTORFILE = 4;


public final static String[] raceTypeLabel = {"Unknown","Chaos","Semi Orderly","Orderly","Double Advantage"};


  /**
   * Any surface that is not dirt, including '?', is looked up in the turf table; the bounds use
   * the last constant of each set, so dirt code 7 gives "hy" while 9 or -1 gives "???".
   */
  public static String shortConditionName (char surface, int code) {
    if (isDirt(surface))
      if (code >= 0 && code <= TCD_FROZEN)
        return shortDirtConditions[code];
      else
        return "???";
    else if (code >= 0 && code <= TCT_HEAVY)
           return shortTurfConditions[code];
         else
           return "???";
  }
  /**
   * Chooses the table the same way as shortConditionName, but returns long labels and "Unknown"
   * for out-of-range codes.
   */
  public static String longConditionName (char surface, int code) {
    if (isDirt(surface))
      if (code >= 0 && code <= TCD_FROZEN)
        return longDirtConditions[code];
      else
        return "Unknown";
    else if (code >= 0 && code <= TCT_HEAVY)
           return longTurfConditions[code];
         else
           return "Unknown";
  }

  /**
   * Parses a condition abbreviation, ignoring case, into a condition code for the given surface;
   * unmatched text, or a surface other than D, N, T or I, yields 0.
   */
  public static int ConvertTrCond (char surfaceCode, String trCondition) {
    int rv = 0;
    String cond = trCondition.toLowerCase();
    if (surfaceCode == 'D' || surfaceCode == 'N') {
      // Exact lookup comes first because prefix matching takes the first entry that begins with
      // the text: "sl" would reach "sly" at index 4 before "sl" at 6.
      int exact = java.util.Arrays.asList(shortDirtConditions).indexOf(cond); // "sl" is slow, not sloppy
      if (exact >= 0) return exact;
      // Without an exact match the first entry starting with the input wins, e.g. "f" gives "fst"
      // (1) ahead of "fr" (8), and "w" gives "wf" (2).
      for (int x=0; x<shortDirtConditions.length; x++)
        if (shortDirtConditions[x].startsWith(cond)) {
          rv = x;
          break;
        }
    }
    else if (surfaceCode == 'T' || surfaceCode == 'I') {
        // Turf has no exact-match pass and is matched by prefix alone, e.g. "y" gives "yl" (4).
        for (int x=0; x<shortTurfConditions.length; x++)
           if (shortTurfConditions[x].startsWith(cond)) {
             rv = x;
             break;
           }
         }
    return rv;
  }


  /**
   * Indexed by oddsLevel; the final "99/1" is repeated so that rounding up from the top level, 43,
   * still lands inside the array at 44.
   */
  static public String[] oddsLabels = {"1/5","2/5","1/2","3/5","4/5","EVEN","6/5",
                                "7/5","3/2","8/5","9/5",
                                "2/1","5/2","3/1","7/2","4/1","9/2","5/1","6/1",
                                "7/1","8/1","9/1","10/1","11/1","12/1","13/1","14/1",
                                "15/1","16/1","17/1","18/1","19/1","20/1","25/1","30/1",
                                "35/1","40/1","45/1","50/1","60/1","70/1","80/1",
                                "90/1","99/1","99/1"};
  
  public static String formatOdds (float theOdds) {
    return formatOdds (theOdds, false);
  }
  /**
   * roundUp moves to the next higher label, e.g. 2.5 is level 12 ("5/2") and becomes "3/1" when
   * rounded up; zero odds print "?/?".
   */
  public static String formatOdds (float theOdds, boolean roundUp) {
    int offset;
    if ((offset = oddsLevel(theOdds)) == -1)
      return "?/?";
    if (roundUp)
      offset++;
    return oddsLabels[offset];
  }
    
  /**
   * Maps odds-to-one onto an oddsLabels index, returning -1 only for exactly zero.
   */
  public static int oddsLevel(float theOdds) {
    int offset;
    if (theOdds == 0)
      return -1;
    // The small bump lets a value just below a boundary count as the boundary, so 1.995 becomes
    // 2.0 and lands on "2/1" (11) rather than "9/5".
    theOdds += 0.005f;
    // Below 2 the cutoffs are listed one by one. From 2 to 5 each half point is a step (2.5 gives
    // 7+5 = 12, "5/2"), then one point to 20 (5 gives 17, "5/1"), five points to 50 (25 gives 33,
    // "25/1") and ten points to 100 (50 gives 38, "50/1"). 100 or more is capped at 43, and
    // negative odds fall into 0.
    if (theOdds < 0.4f)
      offset = 0;
    else if (theOdds < 0.5f)
           offset = 1;
         else if (theOdds < 0.6f)
                offset = 2;
              else if (theOdds < 0.8f)
                     offset = 3;
                   else if (theOdds < 1.0f)
                          offset = 4;
                        else if (theOdds < 1.2f)
                               offset = 5;
                             else if (theOdds < 1.4f)
                                    offset = 6;
                                  else if (theOdds < 1.5f)
                                         offset = 7;
                                       else if (theOdds < 1.6f)
                                              offset = 8;
                                            else if (theOdds < 1.8f)
                                                   offset = 9;
                                                 else if (theOdds < 2.0f)
                                                        offset = 10;
                                                      else if (theOdds < 5.0f)
                                                             offset = 7+(int)(theOdds*2.0f);
                                                           else if (theOdds < 20.0f)
                                                                  offset = 12+(int)theOdds;
                                                                else if (theOdds < 50.0f)
                                                                       offset = 28+(int)(theOdds/5.0f);
                                                                     else if (theOdds < 100.0f)
                                                                            offset = 33+(int)(theOdds/10.0f);
                                                                          else
                                                                            offset = 43;
    return offset;
  }
  
  
}
