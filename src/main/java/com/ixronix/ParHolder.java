/*
 * Holds the key fields of a par record (track, surface, distance, about flag and class) on top of
 * the timing data inherited from CallTime. The five-argument constructor snaps distances between
 * 8.1 and 8.4, normalises the about flag and derives UCL from the class. compareTo(Object), the
 * Comparable method that raw sorts call, orders by UCL alone. The compareTo(ParHolder) overload,
 * which the compiler picks when the argument is typed ParHolder, orders by track, surface,
 * distance, about flag and class.
 */
package com.ixronix;

//==============================================================================================================
public class ParHolder extends CallTime implements Comparable, Cloneable
//==============================================================================================================
{
  public String trackCode;
  public char   surface;
  public float  distance;
  public char   aboutFlag;
  public int    classCode;
  public int    UCL;      // Unified Class Level (converted class)
  //--------------------------------------------------------------------------------------------------------------
  public void fixDistance()
  //--------------------------------------------------------------------------------------------------------------
  {
    float d = distance;
    if ((d > 8.1f) && (d < 8.4f)) { // snap distances just over a mile to fixed values
      // 8.25 becomes 8.182 and 8.35 becomes 8.318. Both tests read the original value d, so a
      // value between 8.2999 and 8.3 matches both and ends at 8.318.
      if ((d > 8.1f) && (d < 8.3f)) distance = 8.182f;
      if ((d > 8.2999f) && (d < 8.4f)) distance = 8.318f;
    }
  }
  //--------------------------------------------------------------------------------------------------------------
  public ParHolder()
  //--------------------------------------------------------------------------------------------------------------
  {
  }
  //--------------------------------------------------------------------------------------------------------------
  public ParHolder(String track, char surf, float dist, char aboutCode, int classLevel)
  //--------------------------------------------------------------------------------------------------------------
  {
    super();
    trackCode = track;
    surface = surf;
    distance = dist;
    fixDistance();
    // Any code other than 'A' is stored as a space, so only two flag values exist after
    // construction.
    aboutFlag = (aboutCode == 'A') ? 'A' : ' ';
    classCode = classLevel;
    // UCL is computed only here, so assigning classCode afterwards does not change it.
    UCL = ClassTable.toUCL(classLevel);
   }
  // From Comparable: Compares this object with the specified object for order.
  //--------------------------------------------------------------------------------------------------------------
  public int compareTo(Object other)
  //--------------------------------------------------------------------------------------------------------------
  {
    ParHolder o = (ParHolder)other;
    // Sorts ascending by UCL; holders with equal UCL compare as 0 whatever their track or
    // distance.
    int rv = UCL - o.UCL;
    return rv;
  }
  //--------------------------------------------------------------------------------------------------------------
  public Object clone()
  //--------------------------------------------------------------------------------------------------------------
  {
    try {
      // Object.clone makes a shallow field-by-field copy. The catch only prints a message, and the
      // method then returns null.
      ParHolder p = (ParHolder)super.clone();
      return p;
    } catch (Exception e) {
      System.err.println("Couldn't clone a ParHolder!");
    }
    return null;
  }
  //--------------------------------------------------------------------------------------------------------------
  public void dump()
  //--------------------------------------------------------------------------------------------------------------
  {
    System.out.println("Dumping ParHolder");
    System.out.println(" trackCode = "+trackCode);
    System.out.println("   surface = "+surface);
    System.out.println("  distance = "+distance);
    System.out.println(" aboutFlag = "+aboutFlag);
    System.out.println(" classCode = "+classCode);
    // Prints this class's key fields first, then the inherited timing data through CallTime's
    // dump.
    super.dump();
  } // dump

  //------------------------------------------------------------------------------------------
  public int compareTo(ParHolder another)
  //------------------------------------------------------------------------------------------
  {
    // Track codes compare case-insensitively, and a null trackCode on either side throws
    // NullPointerException.
    String thisCode = this.trackCode.toUpperCase();
    String otherCode = another.trackCode.toUpperCase();
    int rval = thisCode.compareTo(otherCode);
    if (rval == 0) {
       // Ties on track fall through surface, distance, about flag and class, in that order. Beyond
       // the track step the result is only -1, 0 or 1.
       if (this.surface != another.surface) {
          rval = (this.surface > another.surface) ? 1 : -1;
       }
       else if (this.distance != another.distance) {
          // This is an exact float comparison. Because fixDistance snaps values, 8.2 and 8.25 both
          // become 8.182 and compare as equal here.
          rval = (this.distance > another.distance) ? 1 : -1;
       }
       else {
          // 'A' (65) sorts above ' ' (32), so an about distance follows an exact distance of the
          // same length.
          char thisFlag = (this.aboutFlag == 'A') ? 'A' : ' ';
          char otherFlag = (another.aboutFlag == 'A') ? 'A' : ' ';
          if (thisFlag != otherFlag) {
             rval = (thisFlag > otherFlag) ? 1 : -1;
          }
          else {
             if (this.classCode != another.classCode) {
                rval = (this.classCode > another.classCode) ? 1 : -1;
             }
          }
       }
    }
    return rval;
   }
}
