/*
 * Serializable record of a race's track, date, number, surface, condition and distance, with its
 * entries held in an untyped Vector.
 */
package com.ixronix;

import java.io.Serializable;
import java.util.Vector;

public class FCAutoRace implements Serializable {
	public String trackCode;
	public String date;
	public int	raceNumber;
	public char surface;
	public int trackCondition;
	public float distance;
	public char aboutFlag;
	public Vector entries = new Vector();
} // class FCAutoRace
