/*
 * Mutable holder for a trimmed source: path, start, end, crop rectangle and rotation. It starts
 * with an empty path, a zero range, crop 0,0 to 10000,10000 and no rotation; setTrimResult
 * overwrites all five fields.
 */
package com.selterel.mobile.engineapi.api.data.module;

import android.graphics.Rect;

public class SourceData {

    public String filePath;

    public int start;

    public int end;

    public Rect crop;

    public int rotate;

    public SourceData() {
        filePath = "";
        start = 0;
        end = 0;
        crop = new Rect(0,0,10000,10000);
        rotate = 0;
    }

    public void setTrimResult(String filePath, int start, int end, Rect crop, int rotate) {
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.crop = crop;
        this.rotate = rotate;
    }

}
