/*
 * Scans the configured data directory for race files (manual saves, two auto formats, and zip
 * archives holding auto-format entries), records each as a RaceHolder in a shared Vector, and
 * builds two JTree views: one grouped date, then track, then race, and one grouped track, then
 * date, then race. refresh drives the flow: digest walks the directory recursively, digestFile
 * dispatches on the file type taken from the name, each digest method fills a holder and appends
 * it, then buildDateTree and buildTrackTree each re-sort the shared list before grouping it.
 * loadRace turns a holder into a Race, and loadRaceData turns that into a RaceData with saved auto
 * choices laid over it; the save methods write those choices back out, and cleanup deletes old
 * files and rescans. Both constructors call setup, so a scan happens during construction, and run
 * repeats it on this thread.
 */
import com.ixronix.EntryData;
import com.ixronix.FCAutoEntry;
import com.ixronix.FCAutoRace;
import com.ixronix.FCManualRace;
import com.ixronix.FileNameFactory;
import com.ixronix.JulianDate;
import com.ixronix.Race;
import com.ixronix.RaceData;
import com.ixronix.RaceFilter;
import com.ixronix.RaceLabel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class RaceLibrary extends Thread
{
	/**
	 * Stays null until the first refresh that finds a directory; refresh replaces it with a new
	 * Vector each time, so holders from an earlier scan are dropped.
	 */
	Vector theRaces; // of RaceHolder objects
	public JTree dateTree, trackTree;
	DefaultMutableTreeNode dateTop, trackTop;
	JScrollPane dateView, trackView;
	/**
	 * sortByDate keeps the order last chosen through sort(boolean), so the no-argument sort used
	 * by addFile reuses it; firstTime switches pacify from the loading message to the refreshing
	 * one once setup has finished.
	 */
	boolean sortByDate = true, firstTime = true;
	/**
	 * Set true only when the last refresh found a directory and added at least one holder; every
	 * failure path leaves it false.
	 */
	public boolean isValid;
	public String errorMessage;
	JLabel statusLabel;
	/**
	 * pCount indexes pChars, so repeated pacify calls cycle the trailing character as a spinner.
	 */
	int pCount = 0;
	final char[] pChars = {'|', '/', '-', '\\'};

	/**
	 * showErrorDialog
	 *
	 */
	void showErrorDialog( String header, String message )
	{
		JOptionPane.showMessageDialog( null, message, header, JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * pacify - set the status message to some plausabible rubbish...
	 *
	 */
	void pacify() {
		// pCount advances before use, so from 0 the calls show '/', '-', '\\', then wrap to 0 and
		// show '|', repeating every four calls.
		pCount ++;
		if( pCount == pChars.length ) {
			pCount = 0;
		}
		String msg;
		if( firstTime ) {
			msg = "Loading Race Library..." + pChars[ pCount ];
		} else {
			msg = "Refreshing Race Library..." + pChars[ pCount ];
		}
		setStatus( msg );
	}

	/**
	 * setStatus
	 *
	 */
	void setStatus( String s ) {
		// With the default constructor statusLabel is null, so status text is dropped and only
		// setError's log entry remains.
		if( statusLabel != null ) {
			statusLabel.setText( s );
		}
	}

	/**
	 * setError
	 *
	 */
	void setError( String s ) {
		// Besides the status text, this clears isValid so refresh reports failure, and records the
		// message in LOG.
		setStatus( s );
		isValid = false;
		LOG.append( s );
	}

	// sort on date: date [0..n] => track [0..n] => raceNumber [0..n]
	/**
	 * buildDateTree
	 *
	 */
	void buildDateTree()
	{
		// This placeholder stays as the root when there are no races, so the tree always has a
		// root to show.
		dateTop = new DefaultMutableTreeNode( "No Races Available at this time." );
		if( theRaces == null || theRaces.size() <= 0 ) {
			return;
		}
		// Grouping relies on this order: equal dates must be adjacent, and equal tracks adjacent
		// within a date, or the same date or track would get more than one node.
		sort( true );
		int libSize = theRaces.size();
		// theDate and theTrack hold the keys of the groups currently open; a change in either
		// opens a new node.
		String theDate = "", theTrack = ""; // ugly but effective
		DefaultMutableTreeNode dateNode = null, trackNode = null;
		if( libSize > 0 ) {
			dateTop = new DefaultMutableTreeNode( "Races by Date" );
			for( int x = 0; x < libSize; x++ )
			{
				RaceHolder holder = (RaceHolder) theRaces.elementAt( x );
				// Invalid holders are skipped; sort moves them past all valid ones, so they never
				// split a group.
				if( holder.isValid )
				{
					if( holder.date.compareTo( theDate ) != 0 )
					{
						// Node with this date... first time the date must be unique
						theDate = holder.date;
						dateNode = new DefaultMutableTreeNode( holder.date );
						dateTop.add( dateNode );
						// Without this reset, a race at track X on day A followed by one at track
						// X on day B would be added to day A's X node, because trackNode would
						// still point there.
						theTrack = ""; // so tracks with the same code on different days work
						pacify();
					}
					if( holder.trackCode.compareTo( theTrack ) != 0 )
					{
						theTrack = holder.trackCode;
						trackNode = new DefaultMutableTreeNode( holder.trackCode );
						dateNode.add( trackNode );
					}
					DefaultMutableTreeNode raceNode = new DefaultMutableTreeNode( holder );
					trackNode.add( raceNode );
				}
			}
		}
	}

	/**
	 * buildTrackTree - sort on track: track [0..n] => date [0..n] => raceNumber [0..n]
	 *
	 */
	void buildTrackTree()
	{
		trackTop = new DefaultMutableTreeNode( "No Races Available at this time." );
		if( theRaces == null || theRaces.size() <= 0 ) {
			return;
		}
		// Sorting by track here also leaves sortByDate false, so the list keeps track order after
		// refresh.
		sort( false );
		int libSize = theRaces.size();
		String theDate = "", theTrack = ""; // ugly but effective
		DefaultMutableTreeNode dateNode = null, trackNode = null;
		if( libSize > 0 ) {
			trackTop = new DefaultMutableTreeNode( "Races by Track" );
			for( int x = 0; x < libSize; x++ )
			{
				RaceHolder holder = (RaceHolder) theRaces.elementAt( x );
				if( holder.isValid )
				{
					if( holder.trackCode.compareTo( theTrack ) != 0 )
					{
						// Node with this name... first time the track must be unique
						theTrack = holder.trackCode;
						trackNode = new DefaultMutableTreeNode( holder.trackCode );
						trackTop.add( trackNode );
						// Same reason as in buildDateTree: a date seen under one track must start
						// a fresh date node under the next track.
						theDate = ""; // so dates with the same value on different tracks works
						pacify();
					}
					if( holder.date.compareTo( theDate ) != 0 )
					{
						theDate = holder.date;
						dateNode = new DefaultMutableTreeNode( holder.date );
						trackNode.add( dateNode );
					}
					DefaultMutableTreeNode raceNode = new DefaultMutableTreeNode( holder );
					dateNode.add( raceNode );
				}
			}
		}
	}

	/**
	 * selectFile
	 *
	 */
	File selectFile( String path )
	{
		// The chooser opens in path, accepts only files passing RaceFilter, and a cancel or closed
		// dialog returns null.
		JFileChooser chooser = new JFileChooser( path );
		chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		chooser.setFileFilter( new RaceFilter() );
		int returnVal = chooser.showOpenDialog( null );
		if( returnVal == JFileChooser.APPROVE_OPTION )
		{
			File raceFile = chooser.getSelectedFile();
			return raceFile;
		}
		return null;
	}

	/**
	 * save
	 *
	 */
	boolean save( Race race, RaceData data )
	{
		// Only the user-editable state is copied: race identity from Race, conditions from
		// RaceData, and per-entry choices; loadRaceData copies the same fields back.
		FCAutoRace autoRace = new FCAutoRace();
		autoRace.trackCode			= race.track;
		autoRace.date				= race.date;
		autoRace.raceNumber			= race.race;
		autoRace.surface			= data.surface;
		autoRace.trackCondition		= data.trackConditionCode;
		autoRace.distance			= data.distance;
		autoRace.aboutFlag			= data.aboutFlag;
		// Entries are stored in ppEntries order; loadRaceData later pairs them by index with
		// raceData.entries and checks postPosition, so the order must match.
		int howMany = data.ppEntries.size();
		if( howMany > 0 )
		{
			for( int x = 0; x < howMany; x++ )
			{
				EntryData entryData = (EntryData) data.ppEntries.elementAt( x );
				FCAutoEntry autoEntry = new FCAutoEntry();
				autoEntry.postPosition		= entryData.postPosition;
				autoEntry.selectedPaceLine	= entryData.selectedPaceLine;
				autoEntry.consider			= entryData.consider;
				autoEntry.isContender		= entryData.isContender;
				autoEntry.isScratched		= entryData.isScratched;
				autoRace.entries.addElement( autoEntry );
			}
		}
		return( save( autoRace ) );
	}

	/**
	 * saveFactors - swim off to file and save the factors...
	 *
	 */
	boolean saveFactors( Race race, RaceData data )
	{
		// A null name logs an error and returns false; with zero entries the method returns true
		// without writing any file.
		String factorsName = FileNameFactory.makeFactorsFilename( race );
		if( factorsName != null )
		{
			int howMany = data.ppEntries.size();
			if( howMany > 0 )
			{
				try {
					File outDir = new File( Settings.dataDirectory );
					// The data directory is not created here; if it is missing, nothing is written
					// and false is returned.
					if( outDir.exists() ) {
						File outFile = new File( outDir, factorsName );
						if( outFile.exists() ) {
							outFile.delete();
						}
						FileOutputStream outStream = new FileOutputStream( outFile );
						RDHolder raceHolder = new RDHolder( data );
						// Writes one race-level record and then one record per entry, in ppEntries
						// order, as text from toTDT encoded with the platform default charset.
						outStream.write( raceHolder.toTDT().getBytes() );
						for( int x = 0; x < howMany; x++ )
						{
							EntryData entryData = (EntryData) data.ppEntries.elementAt( x );
							EDHolder entryHolder = new EDHolder( entryData );
							outStream.write( entryHolder.toTDT().getBytes() );
						}
						outStream.close();
						return true;
					} else {
						LOG.append( "ERROR! Data Directory Doesn't Exist!" );
						return false;
					}
				} catch (Exception ex ) {
					LOG.append( "ERROR: Save Factors caught " + ex.toString() );
					return false;
				}
			}
			return true;
		} else {
			LOG.append( "ERROR: Could not generate factors filename!" );
		}
		return false;
	}

	/**
	 * save
	 *
	 */
	boolean save( FCAutoRace autoRace )
	{
		// The race is stored with Java serialization under a name from makeFilename; a failure is
		// logged to ErrorLog and shown in a modal dialog, and false is returned.
		File file = new File( Settings.dataDirectory, FileNameFactory.makeFilename( autoRace ) );
		String fileName = file.getPath();
		try
		{
			if( file.exists() ) {
				file.delete();
			}
			FileOutputStream fileOut = new FileOutputStream( file );
			ObjectOutputStream objOut = new ObjectOutputStream( fileOut );
			objOut.writeObject( autoRace );
			objOut.flush();
			objOut.close();
			fileOut.close();
			return true;
		} catch (Exception ex ) {
			String msg = "Problem saving Auto race info to\n" + fileName + "\n" + ex.toString();
			ErrorLog.add( msg );
			showErrorDialog( "RaceLibrary Error", msg );
			return false;
		}
	}

	/**
	 * save
	 *
	 */
	boolean save( FCManualRace manualRace )
	{
		String theTrack = manualRace.trackCode;
		// Returning true here makes the skipped save look like success to the caller.
		if( theTrack.length() < 2 ) {
			return true; // no usable track code, so don't save it
		}
		File file = new File( Settings.dataDirectory, FileNameFactory.makeFilename( manualRace ) );
		String fileName = file.getPath();
		try
		{
			FileOutputStream fileOut = new FileOutputStream( fileName );
			ObjectOutputStream objOut = new ObjectOutputStream( fileOut );
			objOut.writeObject( manualRace );
			objOut.flush();
			objOut.close();
			fileOut.close();
			return true;
		} catch (Exception ex ) {
			String msg = "Problem saving Manual race info to\n" + fileName + "\n" + ex.toString();
			ErrorLog.add( msg );
			showErrorDialog( "RaceLibrary Error", msg );
			return false;
		}
	}

	/**
	 * loadManual
	 *
	 */
	FCManualRace loadManual( RaceHolder holder )
	{
		FCManualRace manualRace = null;
		FileInputStream fileIn = null;
		ObjectInputStream objIn = null;
		try
		{
			// Any failure, including a file that holds some other class, leaves the result null,
			// which loadRace treats as no race.
			fileIn = new FileInputStream( holder.source.getAbsolutePath() );
			objIn = new ObjectInputStream( fileIn );
			manualRace = (FCManualRace) objIn.readObject();
			objIn.close();
			fileIn.close();
		} catch (Exception ex ) {
			// any failure leaves the result null
		}
		return( manualRace );
	}

	/**
	 * loadAuto
	 *
	 */
	FCAutoRace loadAuto( Race race )
	{
		FCAutoRace autoRace = null;
		// A missing save file returns null without logging; only read or cast failures are logged.
		String saveName = FileNameFactory.makeAutoSaveFilename( race );
		File savedFile = new File( Settings.dataDirectory, saveName );
		if( savedFile.exists() )
		{
			try
			{
				FileInputStream fileIn = new FileInputStream( savedFile.getAbsolutePath() );
				ObjectInputStream objIn = new ObjectInputStream( fileIn );
				autoRace = (FCAutoRace) objIn.readObject();
				objIn.close();
				fileIn.close();
			} catch( Exception ex ) {
				ErrorLog.add( "LoadAuto Exception: " + ex.toString() );
			}
		}
		return( autoRace );
	}

	/**
	 * sort
	 *
	 */
	void sort( boolean byDate )
	{
		sortByDate = byDate;
		sort();
	}

	/**
	 * sort
	 *
	 */
	void sort() {
		// An in-place bubble sort on theRaces: each pass carries the largest holder of positions
		// 0..i to position i.
		RaceHolder upper = null, lower = null;
		if( theRaces == null ) {
			return;
		}
		int howMany = theRaces.size();
		if( howMany < 2 ) {
			return;
		}
		// The pre-decrement makes the first pass use i = howMany - 1, so j + 1 never passes the
		// end; with 3 holders the passes compare pairs (0,1),(1,2), then (0,1), then none.
		int i = howMany;
		while( --i >= 0 ) {
			for( int j = 0; j < i; j++ ) {
				upper = (RaceHolder) theRaces.elementAt( j );
				lower = (RaceHolder) theRaces.elementAt( j + 1 );
				// Valid pairs are ordered by compareByDate or compareByTrack according to
				// sortByDate; a positive result swaps them.
				if( upper.isValid && lower.isValid ) {
					int compVal;
					if( sortByDate ) {
						compVal = upper.compareByDate( lower, true );
					} else {
						compVal = upper.compareByTrack( lower, false );
					}
					if( compVal > 0 ) {
						theRaces.setElementAt( lower, j );
						theRaces.setElementAt( upper, j + 1 );
					}
				} else if( lower.isValid ) { // invalid ones go to the end
					theRaces.setElementAt( lower, j );
					theRaces.setElementAt( upper, j + 1 );
				}
			}
		}
	}

	/**
	 * addFile - create a new RaceHolder and add it to list
	 *
	 */
	public boolean addFile( File file )
	{
		// The trees are not rebuilt here; the new holder appears in them only after the next
		// refresh.
		RaceHolder holder = new RaceHolder( file );
		if( holder != null ) {
			theRaces.addElement( holder );
			sort(); // re-sort the lot
			return true;
		}
		return false;
	}

	/**
	 * open - let user select a file, return as a RaceHolder
	 *
	 */
	public RaceHolder open()
	{
		// An empty dataDirectory falls back to "./data", resolved against the working directory.
		String thePath = Settings.dataDirectory;
		if( thePath.length() == 0 ) {
			thePath = "./data";
		}
		File aFile =  selectFile( thePath );
		RaceHolder aHolder = null;
		if( aFile != null ) {
			// Only fileName and type are filled; date, track and isValid stay as the RaceHolder
			// constructor set them.
			aHolder = new RaceHolder( aFile );
			aHolder.fileName = aFile.getName();
			aHolder.type = FileNameFactory.fileType( aHolder.fileName );
		}
		return aHolder;
	}

	/**
	 * loadRace - create a race from a RaceHolder
	 *
	 */
	public Race loadRace( RaceHolder holder )
	{
		// Stays null when the source is missing, the type is not handled, a manual load fails, or
		// a zip entry reports no positive size.
		Race aRace = null;
		if( holder.source != null )
		{
			if( holder.type == FileNameFactory.RF_MANUAL ) {
				FCManualRace raceData = loadManual( holder );
				if( raceData != null ) {
					aRace = new Race( raceData );
				}
			}
			if( holder.type == FileNameFactory.RF_HDW2 || holder.type == FileNameFactory.RF_HDW3 )
			{
				if( holder.inZipFile )
				{
					try
					{
						ZipFile zipFile = new ZipFile( holder.source );
						ZipEntry zipEntry = zipFile.getEntry( holder.fileName );
						// getSize returns -1 when the size is unknown, so such entries fail the
						// next test and the method returns null; a missing entry throws and ends
						// in the catch.
						int zSize = (int) zipEntry.getSize();
						if( zSize > 0 )
						{
							byte[] theRecord = new byte[ zSize ];
							byte[] theBuffer = new byte[ 8192 ];
							InputStream zipIn = zipFile.getInputStream( zipEntry );
							int numRead = 0, cursor = 0;
							// Copies the entry in chunks of up to 8192 bytes until zSize bytes are
							// gathered; a 20000-byte entry needs at least three reads: 8192, 8192,
							// 3616.
							while( cursor < zSize )
							{
								numRead = zipIn.read( theBuffer );
								if( numRead > 0 )
								{
									for( int x = 0; x < numRead; x++ )
									{
										theRecord[ cursor ++ ] = theBuffer[ x ];
									}
								}
							}
							zipIn.close();
							zipFile.close();
							if( holder.type == FileNameFactory.RF_HDW2 ) {
								// The format number 2 or 3 goes to Race with the raw bytes;
								// outside a zip, Race gets the file path instead.
								aRace = new Race( 2, theRecord );
							}
							if( holder.type == FileNameFactory.RF_HDW3 ) {
								aRace = new Race( 3, theRecord );
							}
							return aRace;
						}
					} catch ( Exception ex ) {
						System.err.println( "loadRace(zip) caught " + ex.toString() );
						return null;
					}
				} else {
					if( holder.type == FileNameFactory.RF_HDW2 ) {
						aRace = new Race( 2, holder.source.getAbsolutePath() );
					}
					if( holder.type == FileNameFactory.RF_HDW3 ) {
						aRace = new Race( 3, holder.source.getAbsolutePath() );
					}
				}
			}
		}
		return aRace;
	}

	/**
	 * loadRaceData - get the raw race necessary to create a RaceData
	 *
	 */
	public RaceData loadRaceData( RaceHolder holder )
	{
		// Pipeline: loadRace, then RaceData, then Calculate.prePass, then the saved auto settings;
		// they are applied after prePass, so for the copied fields the saved values are what the
		// caller gets.
		Race aRace = loadRace( holder );
		RaceData raceData = null;
		if( aRace != null )
		{
			raceData = new RaceData( aRace );
			if( raceData != null )
			{
				Calculate.prePass( raceData );
				FCAutoRace savedRace = loadAuto( aRace );
				if( savedRace != null )
				{
					raceData.surface = savedRace.surface;
					raceData.trackConditionCode = savedRace.trackCondition;
					raceData.distance = savedRace.distance;
					raceData.aboutFlag = savedRace.aboutFlag;
					int howMany = savedRace.entries.size();
					int howManyPP = raceData.entries.size();
					// Per-entry choices apply only when both counts are equal and non-zero; saved
					// 8 entries against 9 in the race applies none, though surface, condition,
					// distance and aboutFlag were already copied above.
					if( howMany > 0 && howManyPP > 0 && howMany == howManyPP )
					{
						for( int x = 0; x < howMany; x++ )
						{
							FCAutoEntry savedEntry = (FCAutoEntry) savedRace.entries.elementAt( x );
							EntryData entryData = (EntryData) raceData.entries.elementAt( x );
							// Pairing is by index; an entry whose post position differs is skipped
							// and logged, while the others are still applied.
							if( savedEntry.postPosition == entryData.postPosition )
							{
								entryData.selectedPaceLine = savedEntry.selectedPaceLine;
								entryData.consider = savedEntry.consider;
								entryData.isContender = savedEntry.isContender;
								entryData.isScratched = savedEntry.isScratched;
							} else {
								ErrorLog.add( "Post Position missmatch" );
							}
						}
					} else {
						ErrorLog.add( "Unable to apply saved data to race" );
						// messed up, so re-start afresh
					}
				}
			}
		}
		return raceData;
	}

	/**
	 * digestManualFile
	 *
	 */
	void digestManualFile( File file )
	{
		try {
			// A holder is added whether or not the race loads; only a loaded race sets its
			// metadata and marks it valid.
			RaceHolder holder = new RaceHolder( file );
			holder.fileName = file.getName();
			holder.inZipFile = false;
			holder.type = FileNameFactory.RF_MANUAL;
			holder.format = 1;
			holder.dirty = false;
			Race race = loadRace( holder );
			if( race != null )
			{
				holder.date = race.date;
				// jDate is what cleanup compares against its cutoff day.
				holder.jDate = JulianDate.mdy2Julian( race.date );
				holder.trackCode = race.track.toUpperCase();
				holder.raceNumber = race.race;
				holder.oneLineDescription = Print.oneLineRaceDescription( race );
				holder.isValid = true;
			}
			pacify();
			theRaces.addElement( holder );
		} catch (Exception ex ) {
			System.err.println( "digestManualFile caught Exception" + ex.toString() );
		}
	}

	/**
	 * digestAutoFile
	 *
	 */
	void digestAutoFile( File file )
	{
		try {
			// Unlike manual files, only the label from Race.RaceInfo is read here, not a full
			// race; any exception drops the file without adding a holder.
			RaceHolder holder = new RaceHolder( file );
			holder.fileName = file.getName();
			holder.inZipFile = false;
			holder.type = FileNameFactory.fileType( holder.fileName );
			if( holder.type == FileNameFactory.RF_HDW2 ) {
				holder.format = 2;
			}
			if( holder.type == FileNameFactory.RF_HDW3 ) {
				holder.format = 3;
				// Every format-3 file found is echoed to standard output.
				System.out.println( "V3 => " + holder.fileName );
			}
			holder.dirty = false;
			RaceLabel			raceLabel = Race.RaceInfo( file );
			if( raceLabel != null )
			{
				holder.date = raceLabel.date;
				holder.jDate = JulianDate.mdy2Julian( raceLabel.date );
				holder.trackCode = raceLabel.trackCode;
				holder.raceNumber = raceLabel.raceNumber;
				holder.oneLineDescription = raceLabel.oneLineDescription;
				holder.isValid = true;
			}
			pacify();
			theRaces.addElement( holder );
		} catch (Exception ex ) {}
	}

	/**
	 * digestZipFile
	 *
	 */
	void digestZipFile( File file )
	{
		// Creates one holder per HDW2 or HDW3 entry; all share the zip as source and carry the
		// entry name in fileName.
		try {
			ZipFile zip = new ZipFile( file );
			int howMany = zip.size();
			if( howMany > 0 )
			{
				Enumeration entries = zip.entries();
				while( entries.hasMoreElements() )
				{
					ZipEntry zipEntry = (ZipEntry) entries.nextElement();
					if( zipEntry != null )
					{
						String entryName = zipEntry.getName();
						int fileType = FileNameFactory.fileType( entryName );
						if( fileType == FileNameFactory.RF_HDW2 || fileType == FileNameFactory.RF_HDW3 )
						{
							RaceHolder holder = new RaceHolder( file );
							holder.fileName = entryName;
							holder.inZipFile = true;
							holder.type = fileType;
							// format is 2 for both entry types; loadRace picks the parser from
							// type, not from format.
							holder.format = 2;
							holder.dirty = false;
							// Each entry is fully loaded, and loadRace reopens the archive for
							// every entry.
							Race race = loadRace( holder );
							if( race != null )
							{
								holder.date = race.date;
								holder.jDate = JulianDate.mdy2Julian( race.date );
								holder.trackCode = race.track;
								holder.raceNumber = race.race;
								holder.oneLineDescription = Print.oneLineRaceDescription( race );
								holder.isValid = true;
							}
							pacify();
							theRaces.addElement( holder );
						}
					}
				}
			}
			// An exception stops the remaining entries; holders already added stay in the list.
			zip.close();
		} catch (Exception ex ) {}
	}

	/**
	 * digestFile
	 *
	 */
	void digestFile( File file )
	{
		String fName = file.getName();
		// Names of any other type are ignored.
		int fileType = FileNameFactory.fileType( fName );
		if( fileType == FileNameFactory.RF_MANUAL) {
			digestManualFile( file );
		} else if( fileType == FileNameFactory.RF_HDW2 ) {
			digestAutoFile( file );
		} else if( fileType == FileNameFactory.RF_HDW3 ) {
			digestAutoFile( file );
		} else if( fileType == FileNameFactory.ZIP_FILE ) {
			digestZipFile( file );
		}
	}

	/**
	 * digest
	 *
	 */
	void digest( File file )
	{
		String[] fNames;
		if( file.isFile() ) {
			digestFile( file );
		} else {
			// Recurses into every subdirectory; list returns null for an unreadable directory,
			// which is then skipped, and its order is left to the later sort.
			fNames = file.list();
			if( fNames != null ) {
				int howMany = fNames.length;
				if( howMany > 0 ) {
					for( int x = 0; x < howMany; x ++ )
					{
						File newFile = new File( file, fNames[ x ] );
						digest( newFile );
					}
				}
			}
		}
	}

	/**
	 * True only while run is inside refresh, so other threads can poll for completion.
	 */
	public boolean running = false;

	/**
	 * run - refresh on this thread
	 *
	 */
	public void run()
	{
		running = true;
		refresh();
		running = false;
	}

	/**
	 * refresh
	 *
	 */
	public boolean refresh() {
		// Cleared first so that every failure path below returns false.
		isValid = false;
		String dataPath = Settings.dataDirectory;
		if( dataPath.length() > 0 )
		{
			File root = new File( dataPath );
			if( root.isDirectory() )
			{
				theRaces = new Vector();
				digest( root );
				isValid = theRaces.size() > 0;
			} else {
				setError( "Path to data directory points to file!" );
			}
		} else {
			setError( "No data directory path!" );
		}
		// The trees are rebuilt even after an error, so dateTree and trackTree always get a root;
		// because buildTrackTree sorts last, the list ends in track order with sortByDate false.
		buildDateTree();
		dateTree = new JTree( dateTop );
		buildTrackTree();
		trackTree = new JTree( trackTop );
		if( statusLabel != null ) {
			if( isValid )
			{
				setStatus( "Ready!" );
			} else {
				setStatus( "Error Building Library!" );
			}
		}
		return( isValid );
	}

	/**
	 * killManualFile
	 *
	 */
	void killManualFile( RaceHolder holder )
	{
		// Deletes only the manual file; manual races have no separate auto-save file here.
		if( holder.source.exists() ) {
			holder.source.delete();
		}
	}


	/**
	 * killSaveFile
	 *
	 */
	void killSaveFile( Race race )
	{
		// Removes the auto-save file that loadAuto would read for this race, if one exists.
		String saveName = FileNameFactory.makeAutoSaveFilename( race );
		File target = new File( Settings.dataDirectory, saveName );
		if( target.exists() ) {
			target.delete();
		}
	}

	/**
	 * killAutoFile
	 *
	 */
	void killAutoFile( RaceHolder holder )
	{
		// The save-file name comes from the loaded race, so the source must still exist; deleting
		// it first would leave the save file behind.
		killSaveFile( loadRace( holder ) );
		if( holder.source.exists() ) {
			holder.source.delete();
		}
	}

	/**
	 * killZipFile
	 *
	 */
	void killZipFile( RaceHolder holder )
	{
		// Deleting the archive removes every race it holds, not only this holder's entry.
		killSaveFile( loadRace( holder ) );
		if( holder.source.exists() ) {
			holder.source.delete();
		}
	}

	/**
	 * kill - kill the file represented in the holder
	 *
	 */
	void kill( RaceHolder holder )
	{
		// Holders of any other type are left on disk; exceptions are logged only while the source
		// still exists.
		setStatus( "Removing " + holder.fileName );
		try {
			if( holder.type == FileNameFactory.RF_MANUAL) {
				killManualFile( holder );
			}
			if( holder.type == FileNameFactory.RF_HDW2 || holder.type == FileNameFactory.RF_HDW3 ) {
				if( holder.inZipFile ) {
					killZipFile( holder );
				} else {
					killAutoFile( holder );
				}
			}
		} catch (Exception ex ) {
			if( holder.source.exists() ) { // a zip's later races go with its first
				ErrorLog.add( "Unable to remove " + holder.fileName + ": " + ex.toString() );
			}
		}
	}

	/**
	 * cleanup - clean up the directories, eliminating old  files
	 *
	 */
	public void cleanup( int howOld )
	{
		// need a confirm dialog here?
		int howMany = theRaces.size();
		// Holders whose jDate is at or before today minus howOld are removed; with howOld 30,
		// anything from 30 or more days ago goes.
		long deleteDate = JulianDate.today2Julian() - howOld;
		for( int x = 0; x < howMany; x ++ )
		{
			RaceHolder holder = (RaceHolder) theRaces.elementAt( x );
			if( holder.jDate <= deleteDate )
			{
				// kill deletes files but leaves theRaces unchanged, so howMany stays correct for
				// this loop; the refresh below rebuilds the list.
				kill( holder );
			}
		}
		refresh();
	}

	/**
	 * setup()
	 *
	 */
	public void setup()
	{
		// Runs while firstTime is still true, so the scan shows the loading message.
		refresh(); // builds statusLabel text...
		firstTime = false;
	}


	/**
	 * default constructor
	 *
	 */
	public RaceLibrary()
	{
		statusLabel = null;
		// The constructor blocks until the first full directory scan finishes.
		setup();
	}

	/**
	 * constructor takes the status label to report progress on...
	 *
	 */
	public RaceLibrary( JLabel label ) {
		statusLabel = label;
		setup();
	}

	/**
	 * dump - debugging only
	 *
	 */
	public void dump() {
		// Prints holders in the list's current order, which after refresh is track order.
		System.err.println( "Dumping Race Library" );
		String sortedBy = sortByDate ? "by Date" : "by Track";
		System.err.println( "Sorted by " + sortedBy );
		for( int x = 0; x < theRaces.size(); x++ )
		{
			RaceHolder holder = (RaceHolder) theRaces.elementAt( x );
			System.err.println( holder.oneLineDescription );
		}
	}
}
