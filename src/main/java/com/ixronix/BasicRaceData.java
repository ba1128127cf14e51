/*
 * Holds one race's descriptive and computed values as public fields; its only behavior is
 * toString, which joins track, date, surface and distance with "/".
 */
package com.ixronix;

import java.util.Date;

public class BasicRaceData
{
	public	int		version;

	public 	String	trackCode;
	public	Date	raceDate;
	public	long	jDate;
	public	int		raceNumber;
	public	char	surface;
	public	float	distance;
	public	char	aboutFlag;
	public	int		classCode;
	public	int		trackConditionCode;
	public	int		sexCode;
	public	int		ageCode;
	public	boolean stateBred;

	public 	float	paceContentionPoint;
	public	int		sampleSize;
	public	int		profileConfidence;

	public	int		ePercent, pPercent, sPercent;
	public 	CallTime	parTimes, adjustedTimes;

	/**
	 * Null fields print as "null" through StringBuffer.append.
	 */
	public String toString()
	{
		return new StringBuffer()
			.append(trackCode).append("/")
			.append(raceDate).append("/")
			.append(surface).append("/")
			.append(distance)
			.toString();
	}
}
