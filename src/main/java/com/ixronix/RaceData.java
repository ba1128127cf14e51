/*
 * Turns a loaded Race into analysis data: it copies and normalises the header, derives the class,
 * sex and age codes for binary versions, computes pars and two time scales, wraps each entry in
 * EntryData, and flags the lowest-odds entries. The constructor calls setPars after the header
 * fields are set, because the par lookups read trackCode, surface, distance, aboutFlag, classCode
 * and jDate. entries and ppEntries hold the same EntryData objects, and only entries is reordered
 * by sortByPowerRating. A failure in the constructor is logged and leaves parsValid false,
 * possibly with partial entries.
 */
package com.ixronix;

import java.text.SimpleDateFormat;
import java.util.Vector;

public class RaceData extends BasicRaceData
{
    public Vector   entries;
    /**
     * Same EntryData objects as entries, kept in load order.
     */
    public Vector   ppEntries;
    public int      version;
    public int      sizeOfField;
    public CallTime THDPar;
    public CallTime MaxTHD;
    public CallTime MinTHD;
    /**
     * Scales for the second-call time and the final time, computed in setPars: 100 at the minimum
     * universal time, 60 at the maximum, and 80 when the two are equal.
     */
    public float    ut2;
    public float    utF;
    public int[]    weightings;
    public String   weightingSource;

    public int      raceType;
    public boolean  parsValid;
    public CallTime adjustedTimes;
    /**
     * Copied from the race for version 1, recounted by sizeOfField() for later versions.
     */
    public int      sof;

    public int      wmfRatio;



    /**
     * Looks up the par for this race's track, surface, distance, about flag and class, then works
     * on a clone of it. Pars that did not come from a profile are adjusted for distance, sex, age
     * and date before times are calculated.
     */
    public void setPars()
    {
        ParLibrary parLib = new ParLibrary();
        parLib.setPar(this);
        CallTime thePar = parLib.getPar(this.trackCode, this.surface, this.distance, this.aboutFlag, this.classCode);
        this.adjustedTimes = (CallTime) thePar.clone();

        if (this.adjustedTimes.callSource != CallTime.PROFILE)
        {
            ParLibrary.adjustAge(this.distance, this.sexCode, this.ageCode, this.jDate, this.adjustedTimes);
            this.adjustedTimes.callSource = CallTime.COMPUTED;
        }

        this.adjustedTimes.callSource = CallTime.COMPUTED;
        this.adjustedTimes.calculateTimes(this.surface);

        this.parsValid = (this.parTimes.callSource != CallTime.UNKNOWN);

        this.THDPar = parLib.getPar("THD", 'D', this.distance, ' ', ClassTable.CLAIM10K);

        this.MaxTHD = parLib.getMaxUniversalTime(this.distance);
        this.MinTHD = parLib.getMinUniversalTime(this.distance);

        // Example: minimum 44, maximum 48 and adjusted 46 second-call times give 100 - 40 * (2 /
        // 4) = 80; the equal case avoids a zero divisor.
        if(this.MaxTHD.secondTime == this.MinTHD.secondTime)
            this.ut2 = 80f;
        else
            this.ut2 = 100f - 40f * ((this.adjustedTimes.secondTime - this.MinTHD.secondTime) / (this.MaxTHD.secondTime - this.MinTHD.secondTime));

        if(this.MaxTHD.finalTime == this.MinTHD.finalTime)
            this.utF = 80f;
        else
            this.utF = 100f - 40f * (this.adjustedTimes.finalTime - this.MinTHD.finalTime) / (this.MaxTHD.finalTime - this.MinTHD.finalTime);
    }

    public RaceData(Race race)
    {
        try
        {
            this.version = race.version;
            this.weightings = new int[20];
            this.weightingSource = "";
            this.trackConditionCode = Constants.TCD_FAST;

            this.trackCode = race.track.toUpperCase();
            this.sizeOfField = race.sizeOfField;

            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy");
            // The date text must match MM/dd/yy; a parse failure jumps to the catch before any
            // later field is set.
            this.raceDate = formatter.parse(race.date);

            this.jDate = JulianDate.parseString(race.date);

            this.raceNumber = race.race;
            this.surface = race.surface;
            this.distance = race.distance;
            // Distances just above 8.1 or 8.3 are snapped to fixed values; for example, 8.2
            // becomes 8.182 and 8.35 becomes 8.318. Both tests read the original race distance.
            if (race.distance > 8.1f && race.distance < 8.3f)
            {
                this.distance = 8.182f;
            }
            if (race.distance > 8.2999f && race.distance < 8.4f)
            {
                this.distance = 8.318f;
            }
            this.aboutFlag = race.about;
            // Version 1 races already carry coded fields; binary versions derive them from the raw
            // type and restriction text and always use a fast track condition.
            if (this.version == 1)
            {
                this.classCode = race.classCode;
                this.trackConditionCode = race.conditionCode;
                this.sexCode = race.sexCode;
                this.ageCode = race.ageCode;
                this.sof = race.sizeOfField;
                this.sizeOfField = this.sof;
            }
            else
            {
                this.classCode = ClassTable.classLevelIndex(race.type, race.maxClaimPrice, race.grade);
                this.trackConditionCode = Constants.TCD_FAST;
                this.sexCode = Constants.getSexCode(race.sexRestrictions);
                this.ageCode = Constants.getAgeCode(race.ageRestrictions);
            }
            this.stateBred = race.stateBredFlag;

            setPars();

            this.paceContentionPoint = -1f;

            this.entries = new Vector();
            this.ppEntries = new Vector();
            float minOdds = 9999f;

            for (int x = 0; x < race.entryCount; x++)
            {
                EntryData ed = new EntryData(race, race.entries[x]);
                if(ed != null)
                {
                    if(this.version == 1)
                        ed.selectedPaceLine = 0;
                    else
                        minOdds = Math.min(minOdds, ed.odds);

                    this.entries.addElement(ed);
                    this.ppEntries.addElement(ed);
                }
            }

            if (this.version > 1)
            {
                for (int x = 0; x < race.entryCount; x++)
                {
                    EntryData ed = (EntryData) this.entries.elementAt(x);
                    // Every entry whose odds equal the minimum is flagged, so ties produce several
                    // favourites.
                    ed.MLFavorite = ed.odds == minOdds;
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("Unable to build RaceData because " + e.toString());
            e.printStackTrace();
            // a half-built race has no usable pars and, at most, the entries read so far
            this.parsValid = false;
            if (this.entries == null)
            {
                this.entries = new Vector();
                this.ppEntries = new Vector();
            }
        }
    }

    public int numberOfEntries()
    {
        return this.entries.size();
    }

    public int sizeOfField()
    {
        // For versions above 1, counts the entries that are not scratched and have valid pars, and
        // stores the count in sof; version 1 returns the value copied at construction.
        if (this.version > 1)
        {
            this.sof = 0;
            for (int x = 0; x < this.entries.size(); x++)
            {
                EntryData ed = (EntryData) this.entries.elementAt(x);
                if (!ed.isScratched && ed.parsValid())
                    this.sof++;
            }
        }
        return this.sof;
    }

    /**
     * Bubble sort into descending power rating; only a strictly lower rating causes a swap, so
     * equal ratings keep their order. Each pass moves the lowest remaining rating to position
     * nTop; for example, ratings 5, 9, 7 become 9, 7, 5 after the first pass.
     */
    public void sortByPowerRating()
    {
        EntryData e1 = null;
        EntryData e2 = null;
        int nLimit = this.entries.size();
        for (int nTop = nLimit; --nTop >= 0;)
        {
            for (int nIndex = 0; nIndex < nTop; nIndex++)
            {
                e1 = (EntryData) this.entries.elementAt(nIndex);
                e2 = (EntryData) this.entries.elementAt(nIndex + 1);
                if (e1.rating[EntryData.PR] < e2.rating[EntryData.PR])
                {
                    this.entries.setElementAt(e2, nIndex);
                    this.entries.setElementAt(e1, nIndex + 1);
                }
            }
        }
    }
}
