/*
 * Holds one race's header fields and its entries, loaded either from manually entered race data
 * (version 1) or from a binary race buffer in one of two fixed layouts (versions 2 and 3). For
 * binary input, build decodes the header at fixed offsets, recomputes a checksum from four header
 * bytes, compares it with the stored password, and then slices the rest of the buffer into
 * fixed-size records that it hands to Entry. Loading never throws to the caller: failures set
 * isValid to false and put text in errorMessage, so callers check isValid before using entries.
 * The version must be set before build runs, because it selects the layout. The static RaceInfo
 * methods decode only the start of a file into a RaceLabel for listings, and dump renders the
 * loaded fields as text.
 */
package com.ixronix;

import java.io.File;
import java.io.RandomAccessFile;

/**This is an reflexion of the entire data stored on disk.
 */
public class Race
{
    /**
     * Starts false; the load paths set it, and failure paths reset it to false together with
     * errorMessage.
     */
    public boolean      isValid         = false;
    public String       errorMessage    = "No Error";

    public StringBuffer debugBuffer     = new StringBuffer();

    /**
     * 1 for a race built from manual input, 2 or 3 for the binary layouts; build reads it to pick
     * the decoder, header size and record size, and dump reads it to add the version 3 fields.
     */
    public int          version         = 0;

    public long         loadTime        = 0;

    public String       fileName;

    /**
     * conditionCode is filled only by the manual constructor; classCode, sexCode and ageCode come
     * from the manual race or from decodeV2; for binary races build sets sizeOfField to the number
     * of entry records.
     */
    public int          conditionCode   = 0, ageCode = 0, sexCode = 0, classCode = 0, sizeOfField = 0;
    public String       track           = "";
    public String       date            = "";
    public int          race            = 0;
    public float        distance        = 0f;
    public char         about           = ' ';
    public char         surface         = ' ';
    public String       type            = "";
    public long         maxClaimPrice   = 0;
    public long         purse           = 0;
    public String       ageRestrictions = "";
    public char         sexRestrictions = ' ';
    public boolean      stateBredFlag   = false;
    /**
     * Checksum value stored in the header; build compares it with a value recomputed from header
     * bytes before any entry is read.
     */
    public int          password        = 0;
    public StringBuffer raceConditions  = new StringBuffer();
    // end version 2
    // begin version 3
    public boolean      chuteFlag       = false;
    public String       raceName        = "";
    public int          division        = 0;
    public long         minClaimPrice   = 0;
    public int          grade           = 0;
    public String       postTime        = "";
    public String       simulcastTrack  = "";
    public int          simulcastRaceNumber = 0;
    public char         breed           = ' ';
    public String       wagerTypes      = "";

    /**
     * Has entryCount slots; a slot can stay null when the manual copy stops early.
     */
    public Entry[]      entries;
    public int          entryCount      = 0;
    /**
     * Set only by the path constructor, so dump shows size 0 for races built from objects or byte
     * arrays.
     */
    public long         fileSize        = 0;

    private String crlf = "\r\n";

    /**
     * Builds a version 1 race by copying header fields from manual input and wrapping each manual
     * entry in an Entry. The race counts as state-bred only when the state flag is exactly 'S'.
     * With no entries, the race is marked invalid and entries stays null.
     */
    public Race(FCManualRace fcmr)
    {
        this.version = 1;
        this.track = fcmr.trackCode;
        this.date = fcmr.date;
        this.race = fcmr.raceNumber;
        this.distance = fcmr.distance;
        this.surface = fcmr.surface;
        this.conditionCode = fcmr.condition;
        this.about = fcmr.aboutFlag;
        this.sexCode = fcmr.sexCode;
        this.ageCode = fcmr.ageCode;
        this.classCode = fcmr.classCode;
        this.stateBredFlag = fcmr.stateFlag == 'S';
        this.sizeOfField = fcmr.sizeOfField;

        int howMany = fcmr.entries.size();
        if(howMany > 0)
        {
            this.entryCount = howMany;
            this.entries = new Entry[howMany];
            FCManualEntry fcEntry;
            for(int x=0; x<howMany; x++)
            {
                // A null element stops the copy, leaving that slot and all later ones null while
                // entryCount still holds the full size.
                fcEntry = (FCManualEntry)fcmr.entries.elementAt(x);
                if(fcEntry == null)
                    break;

                this.entries[x] = new Entry(fcEntry);
            }
            this.isValid = true;
        }
        else
        {
            this.entryCount = 0;
            this.isValid = false;
            this.errorMessage = "No entries available!";
        }
    }

    /**
     * Decodes a whole race buffer using the layout chosen by version. Any exception, such as an
     * index past the end of a buffer shorter than the header bytes read here, is caught and stored
     * in errorMessage with isValid set to false.
     */
    void build(byte[] fcrandom)
    {
        this.isValid = true;
        try
        {
            int x,o;
            if (this.version == 2)
            {
                // Header fields, including password, must be decoded before the checksum
                // comparison below can use them.
                this.decodeV2(fcrandom);

                // checksum over selected bytes must match the stored password
                int pwd = 67 + (fcrandom[0] * fcrandom[1012]) - (fcrandom[1057] * fcrandom[1082]);;

                // Java bytes are signed, so header bytes above 127 enter the sum as negative
                // values; the result must match exactly, or no entries are read.
                if (pwd == this.password)
                {
                    // Entry records of 4100 bytes follow a 1000-byte header, and integer division
                    // drops any partial record at the end. Example: a 13300-byte buffer gives
                    // (13300 - 1000) / 4100 = 3 entries at offsets 1000, 5100 and 9200.
                    int numEntries = (fcrandom.length - 1000) / 4100;
                    this.sizeOfField = numEntries;
                    this.entryCount = numEntries;
                    // One scratch buffer is refilled for each record and passed to the Entry
                    // constructor in turn.
                    byte entry[] = new byte[4100];
                    this.entries = new Entry[numEntries];
                    for (x = 0; x < numEntries; x++)
                    {
                        int theOffset = x * 4100 + 1000;
                        if (fcrandom.length >= (theOffset + 4100))
                        {
                            for (o = 0; o < 4100; o++)
                            {
                                entry[o] = fcrandom[(o + theOffset)];
                            }
                            this.entries[x] = new Entry(2, entry);
                        }
                        else
                        {
                            this.entries[x] = null;
                            this.isValid = false;
                            this.errorMessage = "Not enough data in byte array";
                        }
                    }
                }
                else
                {
                    this.isValid = false;
                    this.errorMessage = "Race information in wrong format.";
                }
            }
            else if (this.version == 3)
            {
                this.decodeV3(fcrandom);

                // checksum over selected bytes must match the stored password
                int pwd = 7 * (fcrandom[1] + fcrandom[7]) - 6 * (fcrandom[1507] + fcrandom[2144]);

                // Same signed-byte checksum rule as version 2, but over different bytes; on a
                // mismatch the failure is also printed to standard error.
                if (pwd == this.password)
                {
                    // Version 3 uses a 1500-byte header and 7204-byte entry records; for example,
                    // a buffer of 1500 + 2 * 7204 = 15908 bytes gives 2 entries at offsets 1500
                    // and 8704.
                    int numEntries = (fcrandom.length - 1500) / 7204;
                    this.sizeOfField = numEntries;
                    this.entryCount = numEntries;
                    byte entry[] = new byte[7204];
                    this.entries = new Entry[numEntries];
                    for (x = 0; x < numEntries; x++)
                    {
                        int theOffset = x * 7204 + 1500;
                        if (fcrandom.length >= (theOffset + 7204))
                        {
                            for (o = 0; o < 7204; o++)
                            {
                                entry[o] = fcrandom[(o + theOffset)];
                            }
                            this.entries[x] = new Entry(3, entry);
                        }
                        else
                        {
                            this.entries[x] = null;
                            this.isValid = false;
                            this.errorMessage = "Not enough data in byte array";
                        }
                    }
                }
                else
                {
                    this.isValid = false;
                    this.errorMessage = "Race information in wrong format.";
                    System.err.println("Failed V3 checksum");
                }
            }
        }
        catch (Exception e)
        {
            this.isValid = false;
            this.errorMessage = e.toString();
        }
    }

    /**
     * Decodes a race already in memory; version is assigned first because build switches on it.
     */
    public Race(int ver, byte[] fcrandom)
    {
        this.version = ver;
        build(fcrandom);
    }

    /**
     * Reads an entire race file into memory and decodes it. Only versions 2 and 3 read the file;
     * with any other version the file is opened and closed, and isValid stays false.
     */
    public Race(int ver, String pathname)
    {
        this.version = ver;
        try
        {
            RandomAccessFile theRaf = new RandomAccessFile(pathname, "r");
            this.fileSize = theRaf.length();
            byte inputBuf[] = new byte[(int) this.fileSize];

            if (ver == 2 || ver == 3)
            {
                int numberRead = theRaf.read(inputBuf, 0, (int) this.fileSize);

                // A single read call must return the full length; a shorter read marks the race
                // invalid instead of retrying.
                if (numberRead < this.fileSize)
                {
                    this.isValid = false;
                    this.errorMessage = "Could not read file into memory";
                }
                else
                {
                    build(inputBuf);
                    // fileName is recorded only after a complete read, even if build then marks
                    // the race invalid.
                    this.fileName = pathname;
                }
            }
            theRaf.close();
        }
        catch (Exception e)
        {
            this.isValid = false;
            e.printStackTrace();
            this.errorMessage = "Caught Exception: " + e.toString();
        }
    }

    /**
     * @param inputBuf - header bytes of a race file
     * @return RaceLabel with track, date, race number and description
     */
    public static RaceLabel RaceInfo(byte[] inputBuf)
    {
        // Uses the same header offsets as decodeV2 (track 0, date 3, race 11, distance 13, surface
        // 18, type 19, grade 36); the File overload passes the first 40 bytes. Track and type are
        // upper-cased for display.
        RaceLabel theLabel = new RaceLabel();
        theLabel.trackCode = HDW.getString(inputBuf, 0, 3).toUpperCase();
        theLabel.date = HDW.getString(inputBuf, 3, 8);
        theLabel.raceNumber = HDW.getInt(inputBuf, 11);
        int grade = HDW.getInt(inputBuf, 36);
        String theDistance = Distance.getLongName(HDW.getSingle(inputBuf, 13));
        String theSurface = Constants.surfaceName((char)inputBuf[18]);
        String theType = HDW.getString(inputBuf,19, 3).toUpperCase();
        // A stakes race gets its grade appended: grades 1 to 3 give "STK G1" to "STK G3", and any
        // other grade value, including 0, gives "STK NG".
        if (theType.compareToIgnoreCase("STK") == 0)
        {
            switch (grade)
            {
                case 1: theType = "STK G1"; break;
                case 2: theType = "STK G2"; break;
                case 3: theType = "STK G3"; break;
                default: theType = "STK NG"; break;
            }
        }

        // Yields track, date, "Race" and the number, then the distance name, surface name and
        // type; for example, race 5 as a grade 2 stakes ends in "Race 5 - <distance> <surface> STK
        // G2".
        theLabel.oneLineDescription = theLabel.trackCode + " "
                               + theLabel.date + " Race "
                               + theLabel.raceNumber + " - "
                               + theDistance + " "
                               + theSurface + " "
                               + theType;

        return theLabel;
    }

    /**
     * @param file
     * @return RaceLabel - {track, date, race number, description}, or null if the file could not be read
     */
    public static RaceLabel RaceInfo(File file)
    {
        // Returns null when one read yields fewer than 40 bytes or any exception occurs, such as a
        // missing file; both cases print to standard error instead of throwing.
        RaceLabel rl = null;
        try
        {
            RandomAccessFile theRaf = new RandomAccessFile(file, "r");
            byte inputBuf[] = new byte[40];

            int numberRead = theRaf.read(inputBuf, 0, 40);
            theRaf.close();
            if (numberRead < 40)
                System.err.println("Could not read file into memory");
            else
            {
                rl = Race.RaceInfo(inputBuf);
            }
        }

        catch (Exception e)
        {
            System.err.println("Caught Exception: " + e.toString());
        }
        return rl;
    }

    /**
     * Reads the version 2 header at fixed offsets. The flag characters are upper-cased, the race
     * conditions come from a 900-byte block at offset 100 with surrounding whitespace trimmed, and
     * the class, sex and age codes are derived from type, maximum claim price, grade and the
     * restriction fields.
     */
    private void decodeV2(byte[] data)
    {
        this.track = HDW.getString(data, 0, 3);
        this.date = HDW.getString(data, 3, 8);
        this.race = HDW.getInt(data, 11);
        this.distance = HDW.getSingle(data, 13);
        this.about = Character.toUpperCase((char)data[17]);
        this.surface = Character.toUpperCase((char)data[18]);
        this.type = HDW.getString(data, 19, 3);
        this.maxClaimPrice = HDW.getLong(data, 22);
        this.purse = HDW.getLong(data, 26);
        this.ageRestrictions = HDW.getString(data, 30, 2);
        this.sexRestrictions = Character.toUpperCase((char)data[32]);
        this.stateBredFlag = Character.toUpperCase((char)data[33]) == 'S';
        this.password = HDW.getInt(data, 34);
        this.grade = HDW.getInt(data, 36);
        this.raceConditions.append(HDW.getString(data, 100, 900).trim());
        this.classCode = ClassTable.classLevelIndex(this.type, this.maxClaimPrice, this.grade);
        this.sexCode = Constants.getSexCode(this.sexRestrictions);
        this.ageCode = Constants.getAgeCode(this.ageRestrictions);
    }

    /**
     * Reads the version 3 header, where most fields sit at different offsets than in version 2
     * around the chute flag and an 80-character race name. Unlike decodeV2, it keeps the flag
     * characters as stored and derives no class, sex or age codes.
     */
    private void decodeV3(byte[] data)
    {
        this.track = HDW.getString(data, 0, 3);
        this.date = HDW.getString(data, 3, 8);
        this.race = HDW.getInt(data, 11);
        this.distance = HDW.getSingle(data, 13);
        this.about = (char)data[17];
        this.surface = (char)data[18];
        // The chute flag is true only for an exact upper-case 'C', because no case folding is
        // applied here.
        this.chuteFlag = ((char)data[19]) == 'C';
        this.type = HDW.getString(data, 20, 3);
        this.raceName = HDW.getString(data, 23, 80);
        this.division = HDW.getInt(data, 103);
        this.minClaimPrice = HDW.getLong(data, 109);
        this.purse = HDW.getLong(data, 113);
        this.ageRestrictions = HDW.getString(data, 117, 2);
        this.sexRestrictions = (char)data[119];
        this.grade = HDW.getInt(data, 121);
        this.postTime = HDW.getString(data, 123, 10).trim();
        this.password = HDW.getInt(data, 133);
        this.raceConditions.append(HDW.getString(data, 135, 900).trim());
        this.simulcastTrack = HDW.getString(data, 1040, 3);
        this.simulcastRaceNumber = HDW.getInt(data, 1043);
    }

    /**
     * Builds a CRLF-separated text listing of the header, the version 3 extras when version is 3,
     * and each entry with ten past-performance slots. A null or invalid slot is printed as
     * invalid. Entries are read up to entryCount, so every slot in that range must hold an Entry.
     */
    public StringBuffer dump()
    {
        StringBuffer sb = new StringBuffer();

        final String crlf = "\r\n";

        sb.append(" size: " + this.fileSize + crlf);
        sb.append("valid: " + this.isValid + crlf);
        sb.append("error: " + this.errorMessage + crlf);
        sb.append(" date: " + this.date + crlf);
        sb.append("track: " + this.track + crlf);
        sb.append(" race: " + this.race + crlf);
        sb.append(" dist: " + this.distance + crlf);
        sb.append("about: " + this.about + crlf);
        sb.append(" surf: " + this.surface + crlf);
        sb.append(" type: " + this.type + crlf);
        sb.append("mxClm: " + this.maxClaimPrice + crlf);
        sb.append("purse: " + this.purse + crlf);
        sb.append(" ageR: " + this.ageRestrictions + crlf);
        sb.append(" sexR: " + this.sexRestrictions + crlf);
        sb.append("state: " + this.stateBredFlag + crlf);
        sb.append("  pwd: " + this.password + crlf);
        sb.append("raceC: " + this.raceConditions + crlf);
        if (this.version == 3)
        {
            sb.append("** Version 3 Data follows **" + crlf);
            sb.append("chute: " + this.chuteFlag + crlf);
            sb.append(" name: " + this.raceName + crlf);
            sb.append("  div: " + this.division + crlf);
            sb.append(" mClm: " + this.minClaimPrice + crlf);
            sb.append(" sCst: " + this.simulcastTrack + " race# " + this.simulcastRaceNumber + crlf);
            sb.append("breed: " + this.breed + crlf);
            sb.append("wager: " + this.wagerTypes + crlf);
        }
        sb.append("entries: " + this.entryCount + crlf);
        for (int x = 0; x < this.entryCount; x++)
        {
            sb.append(this.entries[x].postPosition + " " + this.entries[x].horseName + " [" + this.entries[x].runningStyle + "]" + crlf);
            for (int y = 0; y < 10; y++)
            {
                sb.append("  PastPerformance #" + y + ": ");
                if (this.entries[x].pastPerformances[y] != null && this.entries[x].pastPerformances[y].isValid)
                {
                    this.entries[x].pastPerformances[y].dump();
                    sb.append(this.entries[x].pastPerformances[y].date + crlf);
                }
                else
                    sb.append(" is invalid." + crlf);

            }
        }
        return sb;
    }

}
