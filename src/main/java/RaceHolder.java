/*
 * Holds one race file and orders race files by date or by track; decode only reports whether a
 * file name matches either FileNameFactory pattern, and it leaves isValid false.
 */
import com.ixronix.FileNameFactory;

import java.io.File;

	class RaceHolder {
		File source;
		String fileName;
		boolean inZipFile = false;

		boolean isValid = false;

		int type;
		int format;

		String date;
		String trackCode;
		int raceNumber;

		String oneLineDescription;

		long jDate;
		boolean dirty;

		public RaceHolder (File file) {
			source = file;
			oneLineDescription = "Not yet decoded.";
		}
		public String toString() {
			return (oneLineDescription);
		}
		/**
		 * Prints a line for each pattern the file name matches and decodes nothing yet.
		 */
		void decode() {
			isValid = false;
			if (source != null) {
				String fileNameText = source.getName();
				if (FileNameFactory.isHDW2 (fileNameText)) {
					System.out.println ("Would have decoded HDW file " + fileNameText);
				}
				if (FileNameFactory.isManual (fileNameText)) {
					System.out.println ("Would have decoded manual file " + fileNameText);
				}
			}
		}
		public int compareByDate (RaceHolder theOther) {
			return compareByDate (theOther, false);
		}
		/**
		 * Compares jDate first, then the track code ignoring case, then the race number.
		 * Descending reverses only the date step, so for the same date the tracks stay in
		 * ascending order.
		 */
		public int compareByDate (RaceHolder theOther, boolean descending) {
			int retVal = 0;
			if (this.jDate == theOther.jDate) {
				String thisCode = this.trackCode.toUpperCase();
				String otherCode = theOther.trackCode.toUpperCase();
				int compValue = thisCode.compareTo (otherCode);
				if (compValue == 0) {
					if (this.raceNumber == theOther.raceNumber) {
						retVal = 0;
					} else
						retVal = this.raceNumber > theOther.raceNumber ? 1 : -1;
				} else
					retVal = compValue;
			} else {
				retVal = this.jDate > theOther.jDate ? 1 : -1;
				if (descending)
					retVal *= -1;
			}
			return retVal;
		}
		public int compareByTrack (RaceHolder theOther) {
			return compareByTrack (theOther, false);
		}
		/**
		 * Compares the track code ignoring case first, then jDate, then the race number.
		 * Descending reverses only the track step.
		 */
		public int compareByTrack (RaceHolder theOther, boolean descending) {
			int retVal = -1;
			String thisCode = this.trackCode.toUpperCase();
			String otherCode = theOther.trackCode.toUpperCase();
			int compValue = thisCode.compareTo (otherCode);
			if (compValue == 0) {
				if (this.jDate == theOther.jDate) {
					if (this.raceNumber == theOther.raceNumber) {
						retVal = 0;
					} else
						retVal = this.raceNumber > theOther.raceNumber ? 1 : -1;
				} else
					retVal = this.jDate > theOther.jDate ? 1 : -1;
			} else {
				retVal = compValue;
				if (descending)
					retVal *= -1;
			}
			return retVal;
		}
	}
