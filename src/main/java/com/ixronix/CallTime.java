/*
 * Holds a set of call times for a race, the times derived from them, where they came from and a
 * confidence. calculateTimes must run after firstTime, secondTime and finalTime are set; until
 * then, toArray and any reader of the derived fields see their zero defaults. toString and dump
 * format the values for display and for console output.
 */
package com.ixronix;

public class CallTime implements Cloneable
{
  /**
   * Indexed by callSource, so the constants below must stay equal to their label positions, and
   * callSource must stay within 0 to 5 for toString and dump.
   */
  public static String callSourceLabel[] = {"Unknown", "ParTable", "Profile", "Regression", "Universal", "Computed" };

  public static final int UNKNOWN 		= 0;
  public static final int PARTABLE 		= 1;
  public static final int PROFILE		= 2;
  public static final int REGRESSION 	= 3;
  public static final int UNIVERSAL 	= 4;
  public static final int COMPUTED 		= 5;

  public int callSource;
  public int confidence;
  public float firstTime;
  public float secondTime;
  public float finalTime;
  public float abilityTime;
  public float balancedTime;
  public float closingTime;

 /**
  * The order is first, second, final, ability, balanced, closing; the last three are whatever
  * calculateTimes last stored.
  */
 public float[] toArray()
 {
 	float[] f = {0F, 0F, 0F, 0F, 0F, 0F};
 	f[0] = firstTime;
 	f[1] = secondTime;
 	f[2] = finalTime;
 	f[3] = abilityTime;
 	f[4] = balancedTime;
 	f[5] = closingTime;
 	return f;
 }

  /**
   * With first 22.0, second 45.0 and final 70.0: on dirt, ability is 90 - 22 = 68.0, otherwise 25
   * + 22 = 47.0. Balanced is 70 + 45 - 22 = 93.0 and closing is 140 - 45 = 95.0.
   */
  public void calculateTimes(char surface)
  {
  	if(Constants.isDirt(surface))
    	abilityTime = 2 * secondTime - firstTime;
    else
    	abilityTime = (finalTime - secondTime) + firstTime;

    balancedTime = finalTime + secondTime - firstTime;
    closingTime = 2 * finalTime - secondTime;
  }

  /**
   * A field-by-field copy; since every field is a primitive, the copy shares nothing with the
   * original. Implementing Cloneable lets super.clone succeed.
   */
  public Object clone()
  {
    try
    {
      CallTime c = (CallTime)super.clone();
      return c;
    }
    catch (CloneNotSupportedException e)
    {
      System.err.println("Couldn't clone a CallTime!");
      return null;
    }
  }

  public CallTime()
  {
  	confidence = 0;
    callSource = UNKNOWN;
    firstTime = secondTime = finalTime = 0;
  }

  public String toString()
  {
  	String confString;
  	// Confidence is shown only for PROFILE sources, giving " ( Profile/80)" versus " ( ParTable)".
  	if (callSource == PROFILE)
		confString = new StringBuffer()
			.append("/").append(confidence).append(")").toString();
	else
		confString = ")";

    String outS = new StringBuffer()
    	.append(Text.padLeft(Text.float2shh(firstTime), 6))
    	.append(Text.padLeft(Text.float2mss(secondTime), 8))
    	.append(Text.padLeft(Text.float2mss(finalTime), 8))
    	.append(" ( ")
    	.append(callSourceLabel[callSource])
    	.append(confString).toString();
    return outS;
  }

  public void dump()
  {
  	System.out.println("Dumping CallTime");
      System.out.println(new StringBuffer()
      	.append("     Source = ").append(callSourceLabel[callSource]).toString());
      System.out.println(new StringBuffer()
      	.append("  firstTime = ").append(firstTime).toString());
      System.out.println(new StringBuffer()
      	.append(" secondTime = ").append(secondTime).toString());
      System.out.println(new StringBuffer()
      	.append("  finalTime = ").append(finalTime).toString());
      System.out.println(new StringBuffer()
      	.append(" confidence = ").append(confidence).toString());
  }
}
