/*
 * Plain holder for a race's identifying fields and its one-line listing description.
 */
package com.ixronix;

public class RaceLabel
{
    public String trackCode;
    public String date;
    public int    raceNumber;
    public String oneLineDescription;
}
