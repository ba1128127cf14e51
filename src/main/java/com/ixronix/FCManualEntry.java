package com.ixronix;

import java.io.Serializable;

public class FCManualEntry implements Serializable{
	// a handicapper-entered pace line for an entry
	public boolean scratched = false;
	public boolean useBeyer = false;
	// flag to bypass a missing Final Call, if Beyer data is known
	public String horseName = "";
	public int		paceType = 0;
	public int		postPosition = 0;

	public String track = "";

	public String date = "";
	// date will be the slash-separated, 8-char field
	public char surface = ' ';		// Surface Terrain Code
	public int trackCondition = 0;
	public float distance = 0.0f;		// In Furlongs
	public char aboutFlag = ' ';
	public int classCode = ClassTable.NOT_DEFINED;		// Full Class Code

	public float firstCall = 0.0f;
	public float secondCall = 0.0f;
	public float finalCall = 0.0f;
	public float firstCallBL = -1.0f;
	public float secondCallBL = -1.0f;
	public float finalCallBL = -1.0f;
		// -1 means been here but can't calculate yet
	public int	speedRating = 0;
	public int	trackVariant = 0;
	public float parFirstCall = 0.0f;
	public float parSecondCall = 0.0f;
	public float parFinalCall = 0.0f;
	public String comments = "";

	/**
	 * Resets the same defaults as the initializers; the par fields rely on their initializer value
	 * of 0.
	 */
	public FCManualEntry() {
		scratched = false;
		useBeyer = false;
		horseName = "";
		paceType = 0;
		postPosition = 0;
		track = "";
		date = "";
		surface = ' ';
		trackCondition = 0;
		distance = 0.0f;
		aboutFlag = ' ';
		classCode = ClassTable.NOT_DEFINED;
		firstCall = 0.0f;
		secondCall = 0.0f;
		finalCall = 0.0f;
		firstCallBL = -1.0f;
		secondCallBL = -1.0f;
		finalCallBL = -1.0f;
		speedRating = 0;
		trackVariant = 0;
		comments = "";
	}


	/**
	 * Fills one fixed sample pace line. date, scratched and useBeyer keep their current values, so
	 * date stays empty after the constructor.
	 */
	public void setTestData(int pp, String hn) {
		horseName=hn;
		// Entry(FCManualEntry) indexes Constants.paceTag with paceType, so the value must stay
		// inside that table.
		paceType=1;
		postPosition=pp;
		track="HOL";
		surface='D';
		trackCondition=Constants.TCD_FAST;
		distance=6.5f;
		aboutFlag=' ';
		classCode=ClassTable.CLAIM10K;
		firstCall=(22.2f);
		secondCall=(44.4f);
		finalCall=(66.6f);
		firstCallBL=(3.25f);
		secondCallBL=2.5f;
		finalCallBL = 0.25f;
		speedRating = 73;
		trackVariant = 9;
		comments = "Test Data";
	}

}
