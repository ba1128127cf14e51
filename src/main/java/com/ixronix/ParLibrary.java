/*
 * Loads par tables from ".PAR" files in a directory, caches them per track code, and answers
 * par-time lookups by track, surface, distance, about flag and class code. The directory
 * constructor must run first: it reads THD.PAR, fills the static cache and the static universal
 * times, and every later instance shares them. getTrackPars loads other tracks lazily. getPar
 * falls back to THD pars when a track has no entry. adjustAge adds sex and age allowances to a
 * CallTime's call times.
 */
package com.ixronix;

import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;

public class ParLibrary {

	/**
	 * Static, so every instance shares the directory and the cache of loaded tracks.
	 */
	static private File parDir;
	static private Vector theTracks;
	static private JLabel statusLabel;
	/**
	 * Filled by the directory constructor from THD dirt pars at distance 8.0: the CLAIM10K par,
	 * the minimum time and the maximum time.
	 */
	static public CallTime universalTimes,universalMinimums,universalMaximums;
	public boolean isValid = false;
	public String errorMessage = "Uninstantiated";
	private void setStatus(String S) {
		if (statusLabel==null) {
			System.err.println(S);
		} else {
			statusLabel.setText(S);
		}
	}
	public CallTime getMaxUniversalTime(float dist) {
		TrackPars thdPars = getTrackPars("THD");
		return thdPars.maxTimeForDistance('D',dist);
	}
	
	public CallTime getMinUniversalTime(float dist) {
		TrackPars thdPars = getTrackPars("THD");
		return thdPars.minTimeForDistance('D',dist);
	}

	public ParLibrary (File aDir) {
		if (aDir.isDirectory()) {
			parDir = aDir;
			File thdFile = new File(aDir,"THD.PAR");
			if (thdFile.exists()) {
				TrackPars thdPars = new TrackPars(thdFile);
				if (thdPars.isValid) {
					thdPars.trackCode = "THD";
					theTracks = new Vector();
					theTracks.addElement(thdPars);
					isValid = true;
					// This runs after theTracks holds THD, so getPar finds it in the cache instead
					// of reading THD.PAR again.
					universalTimes = getPar("THD",'D',8.0f,' ',ClassTable.CLAIM10K);
					universalMinimums = thdPars.minTimeForDistance('D',8.0f);
					universalMaximums = thdPars.maxTimeForDistance('D',8.0f);
					errorMessage = "No errors.";
				} else {
					errorMessage = thdPars.errorMessage;
				}
			} else {
				errorMessage = "Unable to find par files!";
			}
		} else {
			errorMessage = "Constructor passed bogus directory.";
		}
	}

	public ParLibrary() {
		if (theTracks == null) {
			System.err.println("Call to uninitialized ParLibrary empty constructor!");
		}
	}

	/**
	 * Searches the cache by exact code. On a miss it reads the track's .PAR file and caches it
	 * only if valid, so an invalid code is read from disk again on each call and yields null.
	 */
	public TrackPars getTrackPars(String trackCode) {
		TrackPars aTrack;
		for (int x=0;x<theTracks.size();x++) {
			aTrack = (TrackPars) theTracks.elementAt(x);
			if (trackCode.compareTo(aTrack.trackCode)==0) return aTrack;
		}		
		// didn't find the track, so read its par file ...
		File newF = new File(parDir,trackCode+".PAR");
		aTrack = new TrackPars(newF);
		if (aTrack.isValid) {
			aTrack.trackCode = trackCode;
			theTracks.addElement(aTrack);
		} else {
			System.err.println("Couldn't find pars for "+trackCode);
			return null;
		}
		return aTrack;
	}


	public void getPar(ParHolder PH) {
		CallTime myCT = getPar(PH.trackCode,PH.surface,PH.distance,PH.aboutFlag,PH.classCode);
		PH.callSource = myCT.callSource;
		PH.confidence = myCT.confidence;
		PH.firstTime = myCT.firstTime;
		PH.secondTime = myCT.secondTime;
		PH.finalTime = myCT.finalTime;		
	}

	/**
	 * A track whose pars cannot load gives a default CallTime. A track with no matching entry is
	 * asked of THD with the same arguments, and any result that is not UNKNOWN becomes UNIVERSAL
	 * with confidence 1; a THD miss returns the empty CallTime, which ends the recursion.
	 */
	public CallTime getPar(String t, char s,float d,char a,int c) {
		ParHolder ph = new ParHolder(t,s,d,a,c);
		CallTime ct = new CallTime();
		TrackPars myPars = getTrackPars(t);
		if (myPars!=null) {
			ParHolder newPH = myPars.get(ph);
			if (newPH!=null) {
				ct.callSource = newPH.callSource;
				ct.confidence = newPH.confidence;
				ct.firstTime = newPH.firstTime;
				ct.secondTime = newPH.secondTime;
				ct.finalTime = newPH.finalTime;
			} else {
					// now see if we need to use THD pars ...
					if (t.compareTo("THD")==0) {
						return ct;
					} else {
						ct = getPar("THD",s,d,a,c);
						if (ct.callSource != CallTime.UNKNOWN) {
							ct.callSource = CallTime.UNIVERSAL;
							ct.confidence = 1;
						}
					}
			}
		}
		return ct;
	}
	
	public void setPar(BasicRaceData R) {
		if (ParLibrary.theTracks!=null) {
			R.parTimes = getPar(R.trackCode,R.surface,R.distance,R.aboutFlag,R.classCode);
		} else {
			System.err.println("Static call to uninitialized ParLibrary!");
		}
	}

	/**
	 * Sums one allowance. Females get 0.4 below distance 8, else 0.6. Two- and three-year-olds get
	 * a/5, where a starts at 4, 5, 6, 7 or 9 by distance band and drops by one per 90, 72, 60, 50
	 * or 36 days since January 1st, floored at 0. Two-year-olds add 0.8 or 1.0.
	 */
	static public void adjustAge(float distance,int sex,int age,long jDate,CallTime CT) {
		if (CT.callSource==CallTime.PROFILE) return;
		float[] callDist = {0f,0f,0f};
		callDist[0] = Distance.firstCallDistance(distance)/660.0f;
		callDist[1] = Distance.secondCallDistance(distance)/660.0f;
		callDist[2] = Distance.finalCallDistance(distance)/660.0f;
		float adjustment = 0;
		if (Constants.sexFemale(sex)) {
			if (distance < 8) {
				adjustment += 0.4f;
			} else {
				adjustment += 0.6f;
			}
		}
		if (age==Constants.AGE_2YO||age==Constants.AGE_3YO) {
			// age allowance shrinks as the year goes on, measured from January 1st
			int theYear = JulianDate.getYear(jDate);
			String janFirst = "01/01/"+theYear;
			long jFirst = JulianDate.parseString(janFirst);
			int a = 0;
			if (distance < 6.25) {
				a = 4-((int) ((jDate - jFirst)/90));
			} else if (distance >= 6.25 && distance < 8.0f) {
				a = 5 - ( (int) ((jDate - jFirst)/72));
			} else if (distance >= 8.0f && distance < 8.2f) {
				a = 6 - ( (int) ((jDate - jFirst)/60));
			} else if (distance >= 8.2f && distance < 8.75) {
				a = 7 - ( (int) ((jDate - jFirst)/50));
			} else if (distance >= 8.75) {
				a = 9 - ( (int) ((jDate - jFirst)/36));
			} else {
				a = 0;
			}
			if (a < 0) a = 0;
			adjustment += (a/5.0f);
		}
		if (age==Constants.AGE_2YO) {
			if (distance < 8) {
				adjustment += 0.8f;
			} else {
				adjustment += 1.0f;
			}
		}
		// Each call gets the adjustment times its distance share of the final squared; the /660
		// cancels. A female two-year-old at 6, 100 days in: 0.4+3/5+0.8=1.8, and a half-distance
		// call gets 0.45.
		float fractionAdj0 = (callDist[0]/callDist[2])*(callDist[0]/callDist[2])*adjustment;
		float fractionAdj1 = (callDist[1]/callDist[2])*(callDist[1]/callDist[2])*adjustment;
		CT.firstTime += fractionAdj0;
		CT.secondTime += fractionAdj1;
		CT.finalTime += adjustment;
	}
	
}
