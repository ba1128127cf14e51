/*
 * Converts between calendar dates and whole day numbers offset by jDayAdj. parseString and
 * mdy2Julian turn text into a day number, today and today2Julian give the current one, and
 * julian2DRF, getYear and getMMDD convert back through a Gregorian calendar. Every conversion
 * fixes the zone to UTC, so a given number maps to the same date on any machine. A parse that
 * fails yields 0 instead of throwing.
 */
package com.ixronix;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

//------------------------------------------------------------------------------------------
// 'JulianDate' Routines
// 'Julian date' as used in astronomy - it's a large long int with decimal day as frac part
// Sept 1, 1998 0h GMT == 2451057.5 JD (for example)
// Here we use the latter part of this convention to simplify arithmetic. The major part
// is, however, a large number so Java longs have plenty of bits to store these values.
// To compute ANSI days since Jan.1, 1970, simply subtract 2440588 from the julian day.
public class JulianDate
//------------------------------------------------------------------------------------------
{
  /**
   * 86,400,000: the divisor that turns epoch milliseconds into whole days.
   */
  public static long msPerDay = 24L*60L*60L*1000L; // ms in a day
  public static long jDayAdj = 2440588;
  private static String monthName[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

  //------------------------------------------------------------------------------------------
  public static long parseString(String dateStr)
  //------------------------------------------------------------------------------------------
  {
    // Strings shorter than six characters return 0 without any parsing; 0 is the failure value
    // throughout this class.
    if (dateStr.length() < 6) return 0; // too short
    boolean allDigits = true;
    for (int x=0; x<dateStr.length(); x++)
      if (!Character.isDigit(dateStr.charAt(x))) allDigits = false;
    SimpleDateFormat sdf;
    // The pattern is chosen from the text itself. All digits means MMddyy. A slash or dash after
    // the first character means MM/dd/yy or MM-dd-yy. Anything else is read as ddMMMyy, as in
    // "01Sep98". SimpleDateFormat places two-digit years within a century around the time the
    // formatter is created.
    if (allDigits) sdf = new SimpleDateFormat ("MMddyy");
    else
      if (dateStr.indexOf('/') > 0) sdf = new SimpleDateFormat ("MM/dd/yy");
      else if (dateStr.indexOf('-') > 0) sdf = new SimpleDateFormat ("MM-dd-yy");
      else sdf = new SimpleDateFormat ("ddMMMyy");

    // Parsing in UTC puts the date at midnight UTC, so the millisecond count divides into whole
    // days with no remainder.
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    ParsePosition pos = new ParsePosition(0);
    try {
      // This parse overload returns null instead of throwing on text it cannot read. The getTime
      // call then throws, and the catch turns that into 0.
      Date dt = sdf.parse(dateStr, pos);
      long millis = dt.getTime();
      // For "090198", 1 Sep 1998 is 10470 days after 1 Jan 1970, giving 2451058.
      return (millis/msPerDay)+jDayAdj;
    } catch (Exception e) {
      return 0;
    }
  } // parseString
  //------------------------------------------------------------------------------------------
  public static long mdy2Julian(String mdy)
  //------------------------------------------------------------------------------------------
  {
    // Same UTC parse as parseString, but only for the MM/dd/yy layout; "09/01/98" gives 2451058.
    SimpleDateFormat mdyf = new SimpleDateFormat ("MM/dd/yy");
    mdyf.setTimeZone(TimeZone.getTimeZone("UTC"));
    ParsePosition pos = new ParsePosition(0);
    try {
      Date d = mdyf.parse(mdy, pos);
      long millis = d.getTime();
      return (millis/msPerDay)+jDayAdj;
    }
    catch (Exception e) {
      return 0;
    }
  } // mdy2Julian

  //------------------------------------------------------------------------------------------
  public static long today2Julian()
  //------------------------------------------------------------------------------------------
  {
    // Division truncates, so this is the current UTC day, which can differ from the local date
    // near midnight.
    Date now = new Date();
    long millis = now.getTime();
    return (millis/msPerDay)+jDayAdj;
  }

  //------------------------------------------------------------------------------------------
  public static String julian2DRF(long julianDay)
  //------------------------------------------------------------------------------------------
  {
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    // Inverse of the parse step: 2451058 becomes 10470 days of milliseconds, which is midnight UTC
    // on 1 Sep 1998.
    long millis = (julianDay-jDayAdj)*msPerDay;
    Date date = new Date(millis);
    calendar.setTime(date);
    int mm = calendar.get(Calendar.MONTH);
    int dd = calendar.get(Calendar.DAY_OF_MONTH);
    int yy = calendar.get(Calendar.YEAR);
    String dStr = ""+dd;
    if (dStr.length()==1) dStr = "0"+dStr;
    String yStr = ""+(yy%100);
    if (yStr.length()==1) yStr = "0"+yStr;
    // Calendar.MONTH runs from 0 to 11, matching the indexes of monthName. The example day becomes
    // "01Sep98", a form that parseString reads back.
    return dStr+monthName[mm]+yStr;
  } // julian2DRF

  //------------------------------------------------------------------------------------------
  public static int getYear(long julianDay)
  //------------------------------------------------------------------------------------------
  {
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    long millis = (julianDay-jDayAdj)*msPerDay;
    Date date = new Date(millis);
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR);
  }

  //------------------------------------------------------------------------------------------
  public static String getMMDD(long julianDay)
  //------------------------------------------------------------------------------------------
  {
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    long millis = (julianDay-jDayAdj)*msPerDay;
    Date date = new Date(millis);
    calendar.setTime(date);
    // Adds one because Calendar months start at 0, giving "0901" for the example day.
    int theMonth = calendar.get(Calendar.MONTH)+1;
    String mm = ""+theMonth;
    while (mm.length() < 2) mm = "0"+mm;
    int theDay = calendar.get(Calendar.DAY_OF_MONTH);
    String dd = ""+theDay;
    while (dd.length() < 2) dd = "0"+dd;
    return mm+dd;
  }

  //------------------------------------------------------------------------------------------
  public static long today()
  //------------------------------------------------------------------------------------------
  {
    // Same computation and result as today2Julian.
    Date d = new Date();
    long millis = d.getTime();
    return (millis/msPerDay)+jDayAdj;
  }
} // class JulianDate
