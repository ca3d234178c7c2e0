/*
 * A plain data holder for a clip to insert: trim positions, source URL, time scale, creation time
 * and location details. Latitude and longitude default to 0.0.
 */
package com.lorlavia.mobile.project.project;

public class DataItemClip {

    public int nStartPos;
    public int nEndPos;
    public String strClipURL = null;
    public float fTimeScale;
    public double dClipLatitude = 0.0;        // latitude of clip
    public double dClipLongitude = 0.0;       // longitude of clip
    public String strCreateTime = null;
    public String strClipCity = null;
    public String strProvince;
    public String strCountry;
    public String strPOI;
    public int nInsertPosition;
}
