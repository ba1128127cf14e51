/*
 * Holds one handicapper-entered race: its track, date, surface, distance, condition, sex, age and
 * class codes, plus a Vector of FCManualEntry pace lines. setTestData fills it with a fixed sample
 * race and appends four entries, for posts 3, 5, 6 and 8, each filled by
 * FCManualEntry.setTestData.
 */
package com.ixronix;

import java.io.Serializable;
import java.util.Vector;

public class FCManualRace implements Serializable{
	// a handicapper-entered pace handicapping record;

	public boolean isValid = false;
	public String trackCode = "";
	public String date = "";
	public int raceNumber = 1;
	public char surface = 'D';
	public float distance = 0.0f;		// in furlongs
	public int condition=0;
	public char aboutFlag=' ';
	public int sexCode=0;
	public int ageCode=0;
	public int classCode=ClassTable.NOT_DEFINED;		// combined sex, age, class flag
	public char stateFlag=' ';
	public int sizeOfField=0;
	public Vector entries = new Vector();

	/**
	 * Appends to entries without clearing them, so a second call leaves eight entries; sizeOfField
	 * is set to 8 and is not tied to the number of entries.
	 */
	public void setTestData() {
		trackCode = "SA";
		date = "05/03/02";
		raceNumber = 7;
		surface = 'D';
		distance = 8.0f;
		condition = Constants.TCD_FAST;
		aboutFlag = ' ';
		sexCode = 1;
		ageCode = Constants.AGE_3YO;
		classCode = 40;
		stateFlag = 'S';
		sizeOfField = 8;

		FCManualEntry e0 = new FCManualEntry();
		e0.setTestData(3, "Horse 3");
		entries.addElement(e0);
		FCManualEntry e1 = new FCManualEntry();
		e1.setTestData(5, "Horse 5");
		entries.addElement(e1);
		FCManualEntry e2 = new FCManualEntry();
		e2.setTestData(6, "Horse 6");
		entries.addElement(e2);
		FCManualEntry e3 = new FCManualEntry();
		e3.setTestData(8, "Horse 8");
		entries.addElement(e3);
	}

}
