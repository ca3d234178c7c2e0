/*
 * Holds one newly exposed template, with its list position, title and ttid, as built by
 * TemplateExposureEventUtils.
 */
package com.fenvemex.video.utils;

public class RecordDataObj {
    public int pos;
    public String title;
    public String ttid;

    public RecordDataObj(int pos, String title, String ttid) {
        this.pos = pos;
        this.title = title;
        this.ttid = ttid;
    }
}
