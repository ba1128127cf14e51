import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Background worker: run() takes elements off downloadQueue one at a time and downloads their
 * files. It never returns, and it polls every five seconds while the queue is empty.
 */
public class HDWIndex extends Thread {


	private final String indexTail = "/_retrieve/cpcindex.asp";

	Vector ErrorList;

	// List of HDWIndexElements that need to be downloaded
	Vector downloadQueue;

	boolean idle; // Whether we're idle
	/**
	 * Set by run() while it removes the head of the queue. queue() waits for it to clear before
	 * adding.
	 */
	boolean semaphore;
	boolean errorFlag;

	JLabel SL; // Status Label

	// Used to keep track of how many files we downloaded, so we can drop a message when we're done
	int attempts;
	int successes;

	File	downDir; // Where we want our downloads to go
	File	dataDir; // Where we want to unzip to
	File	tempDir; // Where we want temporary files to go

	RaceLibrary myRL; // Where we want to load files to as we get them

	Settings S;

	void setStatus(String s) {
		status = s;		
		LOG.append(s);
		if (SL != null) SL.setText(s);
	}

	void setError(String s) {
		setStatus(s);
		ErrorList.addElement(s);
		errorFlag = true;
	}

	void setLabel(JLabel L) {
		SL = L;
	}
	

	String status;
	
	
	String encodedPassword;
	StringBuffer indexData;
	String indexDataString;
	String errorMessage;
	int theCursor; // used when processing strings

	public Vector oneMonthTrackModels;
	public Vector oneYearTrackModels;
	public Vector dailyRaceFiles;


	// Codes for state machine used in parsing
	private final int STATE_BLANK = 0;
	private final int STATE_DATE = 1;
	private final int STATE_RACE = 2;
	private final int STATE_1MTM = 3;
	private final int STATE_1YTM = 4;
	private final int STATE_EXIT = 9;


	/**
	 * Reads indexDataString from theCursor in fixed-size, upper-cased chunks. A date takes two
	 * 4-character chunks, each race one 4-character chunk, and each track model one 3-character
	 * chunk. Returns false only on a malformed header. Running out of data ends the parse with
	 * true, and an empty index yields three empty lists.
	 */
	boolean parse() {
		// Initialize vectors
		oneMonthTrackModels = new Vector();
		oneYearTrackModels = new Vector();
		dailyRaceFiles = new Vector();

		int currentState = STATE_BLANK;
		String chunk = "";
		String nextChunk = "";
		HDWIndexElement E;
		String currentDate = "";

		while (currentState != STATE_EXIT) {
			switch (currentState) {
				case STATE_BLANK: // We're expecting a 4 character chunk starting with a digit (ie "0609", "1MTM" or "1YTM")
					chunk = getChunk(4);
					if (chunk != null) {
						// first character is digit so we've got a date or a track model header
						if (Character.isDigit(chunk.charAt(0))) {
							// Both headers start with a digit, so they must be matched here before
							// any other digit-led chunk is taken as a date.
							if (chunk.compareTo("1MTM") == 0)
								currentState = STATE_1MTM;
							else if (chunk.compareTo("1YTM") == 0)
								currentState = STATE_1YTM;
							else
								currentState = STATE_DATE;
						} else {
							LOG.append("Blank State got nondigit chunk!");
							return false;
						}
					} else {
						currentState = STATE_EXIT;
					}
					break;

				case STATE_DATE: // The date is made of this chunk and the next one
					nextChunk = getChunk(4);
					if (nextChunk != null) {
						// Eight characters in all. The file names later use only the last four,
						// which is the second chunk.
						currentDate = chunk + nextChunk;
						currentState = STATE_RACE;
					} else {
						currentState = STATE_EXIT;
					}
					break;

				case STATE_RACE: // We're looking for a three letter track code followed by a status letter
					chunk = getChunk(4);
					if (chunk != null) {
						if (Character.isDigit(chunk.charAt(0))) {
							// A digit-led chunk begins the next date or header, so rewind to let
							// STATE_BLANK read it again.
							goBack(4);
							currentState = STATE_BLANK;
						} else {
							E = new HDWIndexElement();
							// 4 letter code is l-l-l-X where X is the race status
							E.trackCode = chunk.substring(0, 3).trim();
							E.type = HDWIndexElement.TYPE_RACEDATA;
							E.status = chunk.charAt(3);
							E.date = currentDate;
							// Only add the race to the list if its a valid track
							if (E.validate()) dailyRaceFiles.add(E);
						}
					} else {
						currentState = STATE_EXIT;
					}
					break;

				case STATE_1MTM: // We're looking for 3 letter T-M codes
					chunk = getChunk(3);
					if (chunk != null) {
						if (Character.isDigit(chunk.charAt(0))) {
							goBack(3);
							currentState = STATE_BLANK;
						} else {
							E = new HDWIndexElement();
							E.type = HDWIndexElement.TYPE_1MTM;
							E.trackCode = chunk.trim();
							E.status = HDWIndexElement.STAT_UNKNOWN;
							E.date = "";
							// Only add the 1MTM to our list if it is a valid track
							if (E.validate()) oneMonthTrackModels.add(E);
						}
					} else {
						currentState = STATE_EXIT;
					}
					break;

				case STATE_1YTM: // We're looking for 3 letter T-M codes
					chunk = getChunk(3);
					if (chunk != null) {
						if (Character.isDigit(chunk.charAt(0))) {
							goBack(3);
							currentState = STATE_BLANK;
						} else {
							E = new HDWIndexElement();
							E.type = HDWIndexElement.TYPE_1YTM;
							E.trackCode = chunk.trim();
							E.status = HDWIndexElement.STAT_UNKNOWN;
							E.date = "";
							// Only add the 1YTM to our list if it is a valid track
							if (E.validate()) oneYearTrackModels.add(E);
						}
					} else {
						currentState = STATE_EXIT;
					}
					break;

				default:
					LOG.append("!! Invalid State -> " + currentState);
					return false;

			}
		}

		return true;
	}

	void goBack(int n) {
		// Never moves before the start of the string; a step that would is ignored.
		if ((theCursor - n) >= 0) theCursor -= n;
	}

	String getChunk(int n) {
		// Returns null when fewer than n characters remain, so a trailing fragment shorter than
		// one chunk is ignored.
		if ((theCursor + n) <= indexDataString.length()) {
			String s = indexDataString.substring(theCursor, theCursor + n);
			theCursor += n;
			return s.toUpperCase();
		} else {
			return null;
		}
	}

	public HDWIndex() {
		S = new Settings(); // Used to get password and directories
		ErrorList = new Vector();

		downloadQueue = new Vector();
		SL = null;
		myRL = null;

		idle = true;
		semaphore = false;
		errorFlag = false;
		attempts = 0;
		successes = 0;

		// All three directories point at the same data directory from Settings.
		String fcdatapath = S.dataDirectory;
		downDir = new File(fcdatapath);
		dataDir = new File(fcdatapath);
		tempDir = new File(fcdatapath);
		setStatus("Initialized");
	}

	void clearErrorMessage() {
		errorMessage = "No Error";
	}

	void setErrorMessage(String s) {
		LOG.append(s);
		errorMessage = s;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	private void delay(long waitTime) {
		try {
			Thread.sleep(waitTime);
		} catch (InterruptedException E) {}
	}

	// Takes a list of hdwindexelements and queues up their components
	void queueList(Vector V) {
		// Race entries are queued if any file is wanted. Track models are queued only when their
		// state is STATE_REQUESTED.
		int howMany = V.size();
		HDWIndexElement E;
		for (int x = 0; x < howMany; x++) {
			E = (HDWIndexElement)V.elementAt(x);
			if (E.type == HDWIndexElement.TYPE_RACEDATA) {
				if (E.wantRaceFile || E.wantEntries || E.wantStats || E.wantResults || E.wantCharts) queue(E);
			}
			else if (E.state == HDWIndexElement.STATE_REQUESTED) queue(E);
		}
	}

	// Call with an indication of what race library to load to when we're done
	public void doDownloads(RaceLibrary RL) {
		// Only race entries are queued here; the track model lists are not passed to queueList.
		queueList(dailyRaceFiles);
		// run() refreshes this library the next time it finds the queue empty, then drops it.
		myRL = RL;
	}

	// Queues the downloads without a race library to refresh
	public void doDownloads() {
		queueList(dailyRaceFiles);
	}


	public boolean queue(HDWIndexElement E) {
		// Waits up to 100 x 100 ms, about ten seconds, for run() to clear the semaphore before
		// giving up.
		int retries = 100;
		while (semaphore && (retries-- > 0))
			delay(100L);

		if (retries > 0) {
			downloadQueue.add(E);
			E.state = HDWIndexElement.STATE_QUEUED;
			setStatus(E.trackCode + " queued.");
			return true;
		} else {
			setError("Unable to queue " + E.trackCode);
			return false;
		}
	}


	// This part is responsible for pulling components out of the queue and processing them

	public void run() {
		boolean showIdleMessage = false;

		HDWIndexElement currentElement = null;

		while (true) {
			// Wait for files to show up in the queue
			if (downloadQueue.isEmpty()) { // Nothing to do
				idle = true;
				if (myRL != null) {
					myRL.refresh();
					myRL = null;
				}
				if ((SL != null) && showIdleMessage) {
					if (attempts > 0) {
						// attempts and successes are never reset, so these totals cover every
						// download since construction.
						if (attempts > successes)
							SL.setText(""+attempts+" files processed, "+successes+" successful, all done.");
						else
							SL.setText(""+attempts+" files processed successfully.");
					}	else {
						SL.setText("Idle...");
					}
					// Shown once per drained batch, until process() runs again.
					showIdleMessage = false;
				}
				delay(5000);
			} else {
				idle = false;
				semaphore = true;
				currentElement = (HDWIndexElement)downloadQueue.elementAt(0);
				downloadQueue.removeElementAt(0);
				semaphore = false;

				// On failure the reasons are already in ErrorList through setError.
				if (process(currentElement)) setStatus(currentElement.trackCode+" processed successfully.");
				showIdleMessage = true;
			}
		}
	}


	public boolean isIdle() {
		return idle;
	}

	public boolean hasErrors() {
		return (!ErrorList.isEmpty());
	}

	public String getErrorText() {
		// Errors are handed out oldest first and removed as they are read.
		if (ErrorList.isEmpty()) {
			return("No more errors.");
		} else {
			String rS;
			rS = (String)ErrorList.firstElement();
			ErrorList.removeElementAt(0);
			return rS;
		}
	}











	boolean downloadFile(String source, File dest) {
		try {
			URL url;
			URLConnection uc;

			url = new URL(source);
			uc = url.openConnection();
			// Basic authorization sends the header value as given, so HDWPassword must already
			// hold the encoded credentials.
			uc.setRequestProperty("Authorization", "Basic " + S.HDWPassword);
			InputStream content = uc.getInputStream();
	
			if (dest.exists()) dest.delete();
			FileOutputStream  FOS = new FileOutputStream(dest);
	
			byte[] buffer = new byte[8192];
			int numRead = 0;
	
			while ((numRead = content.read(buffer)) > 0) FOS.write(buffer, 0, numRead);
	
			FOS.close();
			content.close();

			return true;
		} catch (Exception E) {
			setError("Download error: "+E.toString());
			return false;
		}
	}


	public boolean loadIndex() {
		String urlString = "https://"+S.indexIP+indexTail;
		setStatus("About to load index from download service.");

		indexData = new StringBuffer();
		// Each load parses again from the start of the new text.
		theCursor = 0;
		try {
			URL url;
			URLConnection uc;

			url = new URL(urlString);
			uc = url.openConnection();

			String thePassword = S.HDWPassword;

			uc.setRequestProperty("Authorization", "Basic " + thePassword);
			InputStream content = uc.getInputStream();
			BufferedReader in = new BufferedReader (new InputStreamReader(content));

			// readLine drops line breaks, so lines are joined directly and a chunk may span two
			// lines of the response.
			String s;
			while ((s = in.readLine()) != null) indexData.append(s);
			in.close();

			setStatus("Index read");
			setStatus("Index is " + indexData.length() + " characters.");

			indexDataString = indexData.toString();

			if (!parse()) {
				setErrorMessage("Unable to read the index.");
				return false;
			}

			// After a successful load errorMessage reads "No Error".
			clearErrorMessage();
			return true;

		} catch (MalformedURLException e) {
			setErrorMessage("Invalid URL");
		} catch (FileNotFoundException e) {
			setErrorMessage("Could not download the index file.\nIs your username and password correct?");
	  } catch (Exception e) {
			setErrorMessage("Unable to continue:" + e.toString());
		}
		return false;
	}


	boolean simpleDownload(String theURL) {
		// Counted before trying, so a failed download still shows in attempts.
		attempts++;
		try {
			// Temporary archive in dataDir. It is deleted after both a successful and a failed
			// extraction.
			File tempF = File.createTempFile("DLTMP", ".ZIP", dataDir);

			if (this.downloadFile(theURL, tempF)) {
				if (ZIP.extractFiles(tempF, dataDir)) {
					tempF.delete();
					// A success means the file was both downloaded and extracted.
					successes++;
					return true;
				} else {
					tempF.delete();
					setError("Unable to extract "+tempF.getName());
					return false;
				}
			} else {
				tempF.delete();
				setError("Unable to download "+theURL);
				return false;
			}
	  } catch (Exception e) {
			setError("DL: caught "+e.toString());
		}
		return false;
	}


	/**
	 * Each wanted file is tried on its own, and one failure does not stop the rest. Files that
	 * succeed have their want flag cleared, so processing the same element again retries only the
	 * failures. Track model entries download nothing and return true.
	 */
	boolean process(HDWIndexElement E) {
		// Now get the certain files based on what types
		String rfName;
		String rfURL;
		String efName;
		String efURL;
		String sfName;
		String sfURL;
		String cfName;
		String cfURL;
		setStatus("Processing " + E.trackCode);

		E.state = HDWIndexElement.STATE_PROCESSING;
		switch (E.type) {
			case HDWIndexElement.TYPE_RACEDATA:
				// Racefile
				if (E.wantRaceFile) {
					rfName = getRacefileName(E);
					setStatus("Downloading "+rfName);
					rfURL = getRacefileURL(E);
					if (simpleDownload(rfURL)) {
						setStatus("Downloaded and Extracted "+rfName);
						E.wantRaceFile = false;
						E.gotRacefile = true;
					} else {
						setError("Could not download/extract "+rfName);
					}
				}
	
				// Entries
				if (E.wantEntries) {
					efName = getEntriesName(E);
					setStatus("Downloading "+efName);
					efURL = getEntriesURL(E);
					if (simpleDownload(efURL)) {
						setStatus("Downloaded and Extracted "+efName);
						E.wantEntries = false;
						E.gotEntries = true;
					} else {
						setError("Could not download/extract "+efName);
					}
				}
	
				// Stats
				if (E.wantStats) {
					sfName = getStatsName(E);
					setStatus("Downloading "+sfName);
					sfURL = getStatsURL(E);
					if (simpleDownload(sfURL)) {
						setStatus("Downloaded and Extracted "+sfName);
						E.wantStats = false;
						E.gotStats = true;
					} else {
						setError("Could not download/extract "+sfName);
					}
				}
	
				// Results
				if (E.wantResults) {
					rfName = getResultsName(E);
					setStatus("Downloading "+rfName);
					rfURL = getResultsURL(E);
					if (simpleDownload(rfURL)) {
						setStatus("Downloaded and Extracted "+rfName);
						E.wantResults = false;
						E.gotResults = true;
					} else {
						setError("Could not download/extract "+rfName);
					}
				}
	
				// Charts
				if (E.wantCharts) {
					cfName = getChartsName(E);
					setStatus("Downloading "+cfName);
					cfURL = getChartsURL(E);
					if (simpleDownload(cfURL)) {
						setStatus("Downloaded and Extracted "+cfName);
						E.wantCharts = false;
						E.gotCharts = true;
					} else {
						setError("Could not download/extract "+cfName);
					}
				}
				break;

			case HDWIndexElement.TYPE_1MTM:
				break;

			case HDWIndexElement.TYPE_1YTM:
				break;

			default: E.setError("Unknown type");
					return false;
		}
		// a file still wanted is one that failed
		return !(E.wantRaceFile || E.wantEntries || E.wantStats || E.wantResults || E.wantCharts);
	}


	// Generates a URL out of the suburl and filename

	private String makeURL(String subDir, String fileName) {
		return("https://"+S.indexIP+"/"+subDir+"/"+fileName+"?FC11");
	}


	private String get1YTMFileName(HDWIndexElement E) {
		return (E.trackCode+"1ytma.zip");
	}

	private String get1YTMURL(HDWIndexElement E) {
		return (makeURL("1YTM", get1YTMFileName(E)));
	}


	private String get1MTMFileName(HDWIndexElement E) {
		return (E.trackCode+"1mtma.zip");
	}

	private String get1MTMURL(HDWIndexElement E) {
		return (makeURL("1MTM", get1MTMFileName(E)));
	}

	/**
	 * Uses date.substring(4), the last four of the eight characters read by parse(). A date
	 * shorter than four characters, such as the empty date of a track model, throws here.
	 */
	private String getRacefileName(HDWIndexElement E) {
		return (E.trackCode+E.date.substring(4)+"a.zip"); // ie CD0616a.zip
	}

	private String getRacefileURL(HDWIndexElement E) {
		return (makeURL("rfv2", getRacefileName(E)));
	}

	private String getEntriesName(HDWIndexElement E) {
		return (E.trackCode+E.date.substring(4)+"e.zip"); 
	}

	private String getEntriesURL(HDWIndexElement E) {
		return (makeURL("EnTxt1", getEntriesName(E)));
	}


	private String getStatsName(HDWIndexElement E) {
		return (E.trackCode+E.date.substring(4)+"s.zip"); 
	}

	private String getStatsURL(HDWIndexElement E) {
		return (makeURL("TrTxt1", getStatsName(E)));
	}


	private String getResultsName(HDWIndexElement E) {
		return (E.trackCode+E.date.substring(4)+"x.zip"); 
	}

	private String getResultsURL(HDWIndexElement E) {
		return (makeURL("ChBin1", getResultsName(E)));
	}

	private String getChartsName(HDWIndexElement E) {
		return (E.trackCode+E.date.substring(4)+"c.zip"); 
	}

	private String getChartsURL(HDWIndexElement E) {
		return (makeURL("ChTxt1", getChartsName(E)));
	}

	/**
	 * Logs only race entries and their race-file URLs.
	 */
	public void dump() {
		HDWIndexElement E;
		int howMany;
		
		LOG.append("RACE ---------------------------------------------------");
		howMany = dailyRaceFiles.size();
		for (int x=0; x<howMany; x++) {
			E = (HDWIndexElement)dailyRaceFiles.elementAt(x);
			E.dump();
			LOG.append(getRacefileURL(E));
		}
	}

}
