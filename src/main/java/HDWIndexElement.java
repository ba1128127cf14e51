import com.ixronix.TrackHolder;
import com.ixronix.TrackLibrary;

/**
 * One index entry: either a race day (track, date, status) or a one-month or one-year track model
 * for a track.
 */
public class HDWIndexElement { // Entry for our download queue

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_RACEDATA = 1;
	public static final int TYPE_1MTM = 2;
	public static final int TYPE_1YTM = 3;

	public static final int STATE_NEW = 0;
	public static final int STATE_REQUESTED = 1;
	public static final int STATE_QUEUED = 2;
	public static final int STATE_PROCESSING = 3;
	public static final int STATE_COMPLETED = 4;
	public static final int STATE_ERROR = 5;

	public static final char STAT_UNKNOWN = ' ';		
	public static final char STAT_PRERACE = 'C';
	public static final char STAT_POSTRACE = 'B';
	public static final char STAT_CANCELLED = 'X';

	public int type = TYPE_UNKNOWN; // Which one of the above types this is
	public int state = STATE_NEW; // Which one of the above states we're in
	public boolean valid; // If the trackcode is valid this is true
	public String trackCode;
	public String trackName;
	public StringBuffer errorLog;
	public String date; // Date of the race; empty for track models
	/**
	 * Taken from the fourth character of the race chunk, which getChunk has already upper-cased.
	 */
	public char status = STAT_UNKNOWN; // Status of race, one of the STAT_XXX items above
	
	public boolean wantRaceFile;
	public boolean gotRacefile;

	public boolean wantEntries;
	public boolean gotEntries;

	public boolean wantStats;
	public boolean gotStats;
	
	public boolean wantResults;
	public boolean gotResults;

	public boolean wantCharts;
	public boolean gotCharts;
	
	public void requestRacefile() { wantRaceFile = true; }
	public void requestEntries() { wantEntries = true; }
	public void requestStats() { wantStats = true; }
	public void requestResults() { wantResults = true; }
	public void requestCharts() { wantCharts = true; }
	/**
	 * Pre-race gets stats, entries and the race file, and post-race gets charts and results. A
	 * cancelled or unknown status requests nothing, so queueList skips the element.
	 */
	public void requestAppropriate() { // Requests appropriate files based on the status
		if (status == STAT_PRERACE) {
			wantStats = true;
			wantEntries = true;
			wantRaceFile = true;
		}
		if (status == STAT_POSTRACE) {
			wantCharts = true;
			wantResults = true;
		}
	}

	/**
	 * errorLog keeps every message, one per line.
	 */
	public void setError(String s) { state = STATE_ERROR; errorLog.append(s+"\n"); }
	/**
	 * Stats, entries and the race file are requested whatever the status; charts and results only
	 * after the race.
	 */
	public void requestAll() {
		wantStats = true;
		wantEntries = true;
		wantRaceFile = true;
		if (status == STAT_POSTRACE) {
			wantCharts = true;
			wantResults = true;
		}
	}

	public HDWIndexElement() {
		trackCode = "";
		date = "";
		valid = false;
		errorLog = new StringBuffer();

		wantCharts = false;
		wantResults = false;
		wantStats = false;
		wantEntries = false;
		wantRaceFile = false;

		gotCharts = false;
		gotResults = false;
		gotStats = false;
		gotEntries = false;
		gotRacefile = false;
	}

	// Sets the valid flag for this one
	public boolean validate() {
		TrackHolder TH;

		// An unknown code leaves valid false and trackName "Unknown"; parse() discards such
		// entries.
		TH = TrackLibrary.get(trackCode);
		if (TH != null) {
			valid = true;
			trackName = TH.trackName;
		} else {
			valid = false;
			trackName = "Unknown";
		}
		return valid;
	}

	// Dumps tabbed track status and name for debugging
	public void dump() {
		switch (type) {
			case TYPE_RACEDATA:
				System.out.print(trackCode+"\t"+date+"\t");
				if (status == STAT_PRERACE) System.out.print("PRERACE");
				else if (status == STAT_POSTRACE) System.out.print("POSTRACE");
				else if (status == STAT_CANCELLED) System.out.print("CANCELLED");
				else System.out.print("UNKNOWN");
				break;

			case TYPE_1MTM:
				System.out.print(trackCode+"\t"+"1MTM");
				break;

			case TYPE_1YTM:
				System.out.print(trackCode+"\t"+"1YTM");
				break;

			default: LOG.append("UNKNOWN");
				break;
		}
		if (valid) LOG.append("\t"+trackName);
		else LOG.append("\t*INVALID*");
	}
}
