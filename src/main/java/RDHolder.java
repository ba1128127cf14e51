/*
 * Converts one race's summary between three forms: a RaceData object, the public fields here, and
 * a tab-separated text record tagged "RD". The RaceData constructor copies fields directly, while
 * the String constructor parses a record in a fixed token order. toTDT writes the fields back out
 * in that same order, ending with CRLF, so its output can be fed to the String constructor. All
 * instances share one MM/dd/yyyy date format, which setup creates on first use.
 */
import com.ixronix.RaceData;
import com.ixronix.Text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class RDHolder {
  /**
   * Becomes true only when every field was copied from a RaceData or parsed from a complete
   * record. The no-argument constructor and any failed parse leave it false.
   */
  boolean isValid;
  public String trackCode;
  public Date raceDate;
  public int raceNumber;
  public char surface;
  public float distance;
  public char aboutFlag;
  public int classCode;
  public int trackConditionCode;
  public int sexCode;
  public int ageCode;
  public char stateFlag;
  public int version;
  public int sizeOfField;
  /**
   * Static and shared by all instances, so the date format is built once rather than per object.
   */
  static SimpleDateFormat dateCODEC;
  
  static final String tab = "\t";
  static final String crlf = "\r\n";
  
  /**
   * Every constructor calls this before touching dateCODEC, since the parse and toTDT both depend
   * on it.
   */
  void setup() {
    if(dateCODEC == null) {
      dateCODEC = new SimpleDateFormat("MM/dd/yyyy");
    }
  }
  
  public RDHolder() {
    setup();
    isValid = false;
  }
  
  public RDHolder(RaceData RD) {
    setup();
    trackCode = RD.trackCode;
    raceDate = RD.raceDate;
    raceNumber = RD.raceNumber;
    surface = RD.surface;
    distance = RD.distance;
    aboutFlag = RD.aboutFlag;
    classCode = RD.classCode;
    trackConditionCode = RD.trackConditionCode;
    sexCode = RD.sexCode;
    ageCode = RD.ageCode;
    // Turns the stateBred boolean into a one-character flag: 'S' when true, a space otherwise.
    stateFlag = RD.stateBred ? 'S' : ' ';
    version = RD.version;
    sizeOfField = RD.sizeOfField;
    isValid = true;
  }
  
  public RDHolder(String TDT) {
    setup();
    isValid = false;
    // StringTokenizer merges runs of tabs, so an empty field is skipped, not returned as an empty
    // token, and every later field shifts one position.
    StringTokenizer myST = new StringTokenizer(TDT,tab);
    int howMany = myST.countTokens();
    // Records with fewer than 13 tokens are rejected without parsing, leaving isValid false.
    if(howMany >= 13) {
      try {
        // The first token must be exactly "RD", followed by the thirteen fields in the order toTDT
        // writes them. Running out of tokens or a failed number or date parse jumps to the catch.
        if(myST.nextToken().compareTo("RD")==0) {
          trackCode = myST.nextToken();
          raceDate = dateCODEC.parse(myST.nextToken());
          // date codeced
          raceNumber = Integer.parseInt(myST.nextToken());
          String converter = myST.nextToken();
          surface = Text.getFirstChar(converter);
          converter = myST.nextToken();
          distance = Text.parseFloat(converter);
          converter = myST.nextToken();
          aboutFlag = Text.getFirstChar(converter);
          converter = myST.nextToken();
          classCode = Integer.parseInt(converter);
          converter = myST.nextToken();
          trackConditionCode = Integer.parseInt(converter);
          converter = myST.nextToken();
          sexCode = Integer.parseInt(converter);
          converter = myST.nextToken();
          ageCode = Integer.parseInt(converter);
          converter = myST.nextToken();
          stateFlag = Text.getFirstChar(converter);
          converter = myST.nextToken();
          version = Integer.parseInt(converter);
          converter = myST.nextToken();
          sizeOfField = Integer.parseInt(converter);
          isValid = true;
        }
      } //end try block
      catch (Exception E) {
        LOG.append("RDHolder(String) caught "+E.toString());
      }
        
    }
  }
  
  /**
   * Uses the same field order the String constructor reads. Floats print in Java's default form,
   * so a distance of 6.5 becomes "6.5".
   */
  public String toTDT() {
    StringBuffer SB = new StringBuffer();
    SB.append("RD"+tab);
    SB.append(trackCode + tab);
    SB.append(dateCODEC.format(raceDate) + tab);
    SB.append(raceNumber + tab);
    SB.append(surface + tab);
    SB.append(distance + tab);
    SB.append(aboutFlag + tab);
    SB.append(classCode + tab);
    SB.append(trackConditionCode + tab);
    SB.append(sexCode + tab);
    SB.append(ageCode + tab);
    SB.append(stateFlag + tab);
    SB.append(version + tab);
    SB.append(sizeOfField +crlf);
    return SB.toString();
  }


} //end class
