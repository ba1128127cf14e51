/*
 * One track-list row, filled by TrackLibrary from seven tab-separated columns.
 */
package com.ixronix;

public class TrackHolder {


    public String trackCode, trackName;
    public int sprintTV, routeTV, numClasses, minClass, maxClass;

}
