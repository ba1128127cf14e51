/*
 * Classifies race data files by the shape of their names, and builds names in those same shapes
 * from race objects. fileType reduces a File to its bare name and tries each is* test in a fixed
 * order, returning the code of the first test that matches. Most tests look for four digits, a
 * marker character at index 4, then two more digits. That is the layout the make* builders
 * produce: a four-character date from Text.getMMDD, a letter, a two-digit race number, a dot and
 * the upper-cased track code.
 */
package com.ixronix;

import java.io.File;

//==============================================================================================================
public class FileNameFactory
//==============================================================================================================
{
  /**
   * Codes returned by fileType; UNKNOWN means that none of the tests matched.
   */
  static public int UNKNOWN     = 0;  // Unknown type of file
  static public int RF_MANUAL   = 1;  // Download from Manual Entry (.DRF file)
  static public int RF_HDW2     = 2;  // HDW2.x ASCII Download
  static public int RF_HDW3     = 3;  // HDW3.x Binary download
  static public int RF_HDW_SAVE = 4;  // Saved HDW3.x Binary download
  static public int ZIP_FILE    = 5;  // Zip file of .DRF's
  static public int DF_FACTORS  = 6;  // Factors file (Can be converted to past performances)
  static public int DF_BINCHART = 7;  // Binary chart
  //--------------------------------------------------------------------------------------
  static public int fileType(File file)
  //--------------------------------------------------------------------------------------
  {
    // Only the last path component is examined, so directory names never affect the result.
    return fileType(file.getName());
  }
  //--------------------------------------------------------------------------------------
  static public int fileType(String fn)
  //--------------------------------------------------------------------------------------
  {
    // The five marker tests exclude one another because each wants a different character at index
    // 4. They all run before the extension tests, so "0914M03.ZIP" returns RF_MANUAL rather than
    // ZIP_FILE, and "0914F03.RES" returns DF_FACTORS.
    if (isManual(fn))  return RF_MANUAL;
    if (isHDW2(fn))    return RF_HDW2;
    if (isHDW3(fn))    return RF_HDW3;
    if (isHDWSave(fn)) return RF_HDW_SAVE;
    if (isZip(fn))     return ZIP_FILE;
    if (isFactor(fn))  return DF_FACTORS;
    if (isBinChart(fn))return DF_BINCHART;
    return UNKNOWN;
  }
  //--------------------------------------------------------------------------------------
  static public boolean isZip(String fn)
  //--------------------------------------------------------------------------------------
  {
    // Upper-casing makes the suffix test case-insensitive, so "races.zip" and "RACES.Zip" both
    // match.
    String s = fn.toUpperCase();
    return s.endsWith(".ZIP");
  }
  //--------------------------------------------------------------------------------------
  static public boolean isBinChart(String fn)
  //--------------------------------------------------------------------------------------
  {
    // Same case-insensitive suffix check as isZip, here for a .RES name.
    String s = fn.toUpperCase();
    return s.endsWith(".RES");
  }
  //--------------------------------------------------------------------------------------
  static public boolean isFactor(String fn)
  //--------------------------------------------------------------------------------------
  {
    boolean retVal = false;

    String s = fn.toUpperCase();
    // The name must be longer than seven characters, so indexes 0 to 6 exist and at least one more
    // character follows. For example "0914F03.ABC" passes, while "0914F03" alone is rejected.
    if (s.length() > 7)
      retVal = Character.isDigit(s.charAt(0))
      && Character.isDigit(s.charAt(1))
      && Character.isDigit(s.charAt(2))
      && Character.isDigit(s.charAt(3))
      && Character.isDigit(s.charAt(5))
      && Character.isDigit(s.charAt(6))
      && (s.charAt(4) == 'F');
    return retVal;
  }
  //--------------------------------------------------------------------------------------
  static public boolean isManual(String fn)
  //--------------------------------------------------------------------------------------
  {
    boolean retVal = false;

    String s = fn.toUpperCase();
    // Same shape test as isFactor but with 'M' at index 4, which is the shape
    // makeFilename(FCManualRace) produces.
    if (s.length() > 7)
      retVal = Character.isDigit(s.charAt(0))
      && Character.isDigit(s.charAt(1))
      && Character.isDigit(s.charAt(2))
      && Character.isDigit(s.charAt(3))
      && Character.isDigit(s.charAt(5))
      && Character.isDigit(s.charAt(6))
      && (s.charAt(4) == 'M');
    return retVal;
  }

  //--------------------------------------------------------------------------------------
  public static String makeAutoSaveFilename(Race R)
  //--------------------------------------------------------------------------------------
  {
    // If getMMDD gives "0914" and the race is 3, the result is "0914S03." followed by the
    // upper-cased track code, which isHDWSave then recognises.
    String ds = Text.getMMDD(R.date); // date string (MMDD format)
    int rs    = R.race;               // race number
    String rr = ""+rs;
    while (rr.length() < 2) rr = "0" + rr;
    String tc = R.track.toUpperCase(); // track code
    String fn = ds+"S"+rr+"."+tc; // filename string
    return fn;
  }

  //--------------------------------------------------------------------------------------
  public static String makeTrainerFilename(Race R)
  //--------------------------------------------------------------------------------------
  {
    String ds = Text.getMMDD(R.date); // date string
    int rs    = R.race;               // race number
    String rr = ""+rs;
    while (rr.length() < 2) rr = "0" + rr;
    String tc = R.track.toUpperCase(); // track code
    // Unlike the other builders, this one puts the track code first and the race number in the
    // extension. Track "ABC", date "0914" and race 3 give "ABC0914S.03", and with a letter track
    // code that name matches none of the is* tests.
    String fn = tc+ds+"S."+rr; // filename string
    return fn;
  }

  //--------------------------------------------------------------------------------------
  public static String makeFactorsFilename(Race R)
  //--------------------------------------------------------------------------------------
  {
    String ds = Text.getMMDD(R.date); // date string
    int rs    = R.race;               // race number
    String rr = ""+rs;
    while (rr.length() < 2) rr = "0" + rr;
    String tc = R.track.toUpperCase(); // track code
    // The 'F' at index 4 makes the result pass isFactor.
    String fn = ds+"F"+rr+"."+tc; // filename string
    return fn;
  }

  //--------------------------------------------------------------------------------------
  public static String makeFilename(FCAutoRace AR)
  //--------------------------------------------------------------------------------------
  {
    // Same layout as makeAutoSaveFilename, but the date, race number and track code come from an
    // FCAutoRace.
    String ds = Text.getMMDD(AR.date); // date string
    int rs    = AR.raceNumber;          // race number
    String rr = ""+rs;
    while (rr.length() < 2) rr = "0" + rr;
    String tc = AR.trackCode.toUpperCase(); // track code
    String fn = ds+"S"+rr+"."+tc; // filename string
    return fn;
  }

  //--------------------------------------------------------------------------------------
  public static String makeFilename(FCManualRace MR)
  //--------------------------------------------------------------------------------------
  {
    String ds = Text.getMMDD(MR.date); // date string
    int rs    = MR.raceNumber;          // race number
    String rr = ""+rs;
    while (rr.length() < 2) rr = "0" + rr;
    String tc = MR.trackCode.toUpperCase(); // track code
    // The 'M' at index 4 makes fileType report these names as RF_MANUAL.
    String fn = ds+"M"+rr+"."+tc; // filename string
    return fn;
  }

  //--------------------------------------------------------------------------------------
  static public boolean isHDW2(String fn)
  //--------------------------------------------------------------------------------------
  {
    boolean retVal = false;

    String s = fn.toUpperCase();
    // Same shape test with 'A' at index 4.
    if (s.length() > 7)
      retVal = Character.isDigit(s.charAt(0))
      && Character.isDigit(s.charAt(1))
      && Character.isDigit(s.charAt(2))
      && Character.isDigit(s.charAt(3))
      && Character.isDigit(s.charAt(5))
      && Character.isDigit(s.charAt(6))
      && (s.charAt(4) == 'A');
    return retVal;
  }
  //--------------------------------------------------------------------------------------
  static public boolean isHDW3(String fn)
  //--------------------------------------------------------------------------------------
  {
    boolean retVal = false;

    String s = fn.toUpperCase();
    // Here the marker is the digit '6', so the name starts with seven digits in a row, as in
    // "0914603.ABC". The letter tests reject such a name because index 4 holds none of their
    // letters.
    if (s.length() > 7)
      retVal = Character.isDigit(s.charAt(0))
      && Character.isDigit(s.charAt(1))
      && Character.isDigit(s.charAt(2))
      && Character.isDigit(s.charAt(3))
      && Character.isDigit(s.charAt(5))
      && Character.isDigit(s.charAt(6))
      && (s.charAt(4) == '6');
    return retVal;
  }
  //--------------------------------------------------------------------------------------
  static public boolean isHDWSave(String fn)
  //--------------------------------------------------------------------------------------
  {
    boolean retVal = false;

    String s = fn.toUpperCase();
    // An 'S' at index 4 matches the names built by makeAutoSaveFilename and
    // makeFilename(FCAutoRace).
    if (s.length() > 7)
      retVal = Character.isDigit(s.charAt(0))
      && Character.isDigit(s.charAt(1))
      && Character.isDigit(s.charAt(2))
      && Character.isDigit(s.charAt(3))
      && Character.isDigit(s.charAt(5))
      && Character.isDigit(s.charAt(6))
      && (s.charAt(4) == 'S');
    return retVal;
  }
}
