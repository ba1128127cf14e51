/*
 * Converts race distances in furlongs into call points in feet, and maps float furlong values to
 * distance codes and to short or long labels. distances, shortLabel and longLabel are parallel
 * arrays indexed by distance code, with index 0 holding a placeholder or heading. The lookups
 * match only exact float values; otherwise they return 0 or a label built from the number.
 */
package com.ixronix;

  public class Distance {

  // Figure call distances by type

  public static int firstCallDistance (float D) {
    // Results are in feet, 660 per furlong: races under 3 furlongs have no first call, sprints
    // under 8 get 1320 (2 furlongs) and routes get 2640 (4 furlongs).
    if (D < 3) 
      return 0;
    else if (D < 8)   
           return 1320;
         else
           return 2640;
  }
  public static int secondCallDistance (float D) {
    // Picks the second call by distance band, e.g. 6 furlongs gives 2640 (half mile), 9 gives 3960
    // and 12 or more gives 6600; under 4.5 furlongs there is none and 0 is returned.
    if (D < 4.5) 
      return 0;
    else if (D < 8)
           return 2640;
         else if (D < 10)
                return 3960;
              else if (D < 12)
                     return 5280;
                   else
                     return 6600;
  }
  public static int finalCallDistance (float D) {
    // The final call is the full race length in feet, truncated, e.g. 8.5 furlongs gives 5610.
    int R = (int)(D * 660);
    return R;
  }

  /**
   * Distance codes are indexes into this table of furlong values; 8.182 and 8.318 are one mile
   * plus 40 and 70 yards (a furlong is 220 yards), matching "1-40" and "1-70" in the label arrays.
   */
  public static float[] distances = {0f,2f,2.5f,3f,3.5f,4f,4.5f, 5f,5.5f,6f,6.5f,7f,7.5f,
                  8f,8.182f,8.318f,8.5f,9f,9.5f,  10f,10.5f,11f,11.5f,12f,12.5f,
                  13f,13.5f,14f,14.5f,15f,15.5f,  16f,16.5f,17f,17.5f,18f,18.5f,
                  19f,19.5f,20f,20.5f,21f,21.5f,  22f,22.5f,23f,23.5f,24f,24.5f,
                  25f,25.5f,26f,26.5f,  27f,27.5f,28f,28.5f,29f,29.5f,  30f,30.5f,31f,31.5f};
  /**
   * Equals the length of distances, 63 including the index-0 placeholder.
   */
  public static int DISTANCE_COUNT = 63;

  /**
   * Fifteen values from 4.5 to 11 furlongs, each of which also appears in distances.
   */
  public static float[] v5Par = {4.5f,5,5.5f,6,6.5f,7,7.5f,8,8.182f,8.318f,8.5f,9,9.5f,
                                 10,11};

  public static String[] shortLabel = {"DIST", "2f","5/16","3f","3 1/2f","4f","4 1/2f",
                                 "5f","5 1/2f","6f","6 1/2f","7f","7 1/2f","1",
                                 "1-40","1-70","1 1/16","1 1/8","1 3/16","1 1/4",
                                 "1 5/16","1 3/8","1 7/16","1 1/2","1 9/16","1 5/8",
                                 "1 11/16","1 3/4","1 13/16","1 7/8","1 15/16","2",
                                 "2 1/16","2 1/8","2 3/16","2 1/4","2 5/16","2 3/8",
                                 "2 7/16","2 1/2","2 9/16","2 5/8","2 11/16","2 3/4",
                                 "2 13/16","2 7/8","2 15/16","3","3 1/16","3 1/8",
                                 "3 3/16","3 1/4","3 5/16","3 3/8","3 7/16",
                                 "3 1/2","3 9/16","3 5/8","3 11/16","3 3/4",
                                 "3 13/16","3 7/8","3 15/16"};
  public static String[] longLabel = {"Distance", "2 Furlongs","5/16 Mile","3 Furlongs",
                                "3 1/2 Furlongs","4 Furlongs","4 1/2 Furlongs", "5 Furlongs",
                                "5 1/2 Furlongs","6 Furlongs","6 1/2 Furlongs","7 Furlongs",
                                "7 1/2 Furlongs","1 Mile","1 Mile, 40 Yds","1 Mile, 70 Yds",
                                "1 1/16 Miles","1 1/8 Miles","1 3/16 Miles","1 1/4 Miles",
                                "1 5/16 Miles","1 3/8 Miles","1 7/16 Miles","1 1/2 Miles",
                                "1 9/16 Miles","1 5/8 Miles","1 11/16 Miles","1 3/4 Miles",
                                "1 13/16 Miles","1 7/8 Miles","1 15/16 Miles","2 Miles",
                                "2 1/16 Miles","2 1/8 Miles","2 3/16 Miles","2 1/4 Miles",
                                "2 5/16 Miles","2 3/8 Miles","2 7/16 Miles",
                                "2 1/2 Miles","2 9/16 Miles","2 5/8 Miles","2 11/16 Miles",
                                "2 3/4 Miles","2 13/16 Miles","2 7/8 Miles","2 15/16 Miles",
                                "3 Miles","3 1/16 Miles","3 1/8 Miles","3 3/16 Miles",
                                "3 1/4 Miles","3 5/16 Miles","3 3/8 Miles","3 7/16 Miles",
                                "3 1/2 Miles","3 9/16 Miles","3 5/8 Miles",
                                "3 11/16 Miles","3 3/4 Miles","3 13/16 Miles","3 7/8 Miles",
                                "3 15/16 Miles"};

  /**
   * Out-of-range codes throw inside the try and leave the 0 default.
   */
  static public float getDistance(int x) {
    float rv = 0;
    try {
      rv = distances[x];
    } catch (Exception E) {}
    return rv;
  }

  /**
   * The input must equal an entry exactly, so 8.18f returns 0 just as an unlisted 8.25 does; 0
   * itself also returns 0 because the search starts at 1.
   */
  static public int getDistanceCode(float dist) {
    // Exact matches only
    for (int x=1; x<distances.length; x++)
      if (dist == distances[x])
        return x;
    return 0;
  }

  static public String getShortName(float dist) {
    // Exact matches only
    for (int x=1; x<distances.length; x++)
      if (dist == distances[x])
        return(shortLabel[x]);
    // Unlisted distances fall back to Java's float text, e.g. 8.25 gives "8.25 f".
    String retVal = dist + " f";
    return retVal;
  }

  static public String getLongName(float dist) {
	  // Exact matches only
    for (int x=1; x<distances.length; x++)
      if (dist == distances[x])
        return(longLabel[x]);
    // Uses the same fallback with the long suffix, e.g. 8.25 gives "8.25 Furlongs".
    String retVal = dist + " Furlongs";
    return retVal;
  }


}
