/*
 * Carries one clip's start and end positions, plus an optional crop rectangle and rotation, as a
 * plain mutable holder.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;

public class ClipParamsData {

    private boolean bCrop = false;
    /**
     * Both positions default to -1, but each constructor overwrites them with its arguments.
     */
    private int mEndPos = -1;

    private Rect mCrop = null;
    private int mRotate = 0;
    private int mStartPos = -1;

    public ClipParamsData(int startPos, int endPos) {
        this.mStartPos = startPos;
        this.mEndPos = endPos;
    }

    /**
     * Marks bCrop true even if the rect passed is null. The two-argument form leaves bCrop false,
     * mCrop null and rotation 0.
     */
    public ClipParamsData(int startPos, int endPos, Rect crop, int rotate) {
        this.mStartPos = startPos;
        this.mEndPos = endPos;
        this.mCrop = crop;
        this.bCrop = true;
        this.mRotate = rotate;
    }

    public int getmRotate() {
        return this.mRotate;
    }

    public void setmRotate(int rotate) {
        this.mRotate = rotate;
    }

    public int getmStartPos() {
        return this.mStartPos;
    }

    public void setmStartPos(int startPos) {
        this.mStartPos = startPos;
    }

    public int getmEndPos() {
        return this.mEndPos;
    }

    public void setmEndPos(int endPos) {
        this.mEndPos = endPos;
    }

    public boolean isbCrop() {
        return this.bCrop;
    }

    public void setbCrop(boolean crop) {
        this.bCrop = crop;
    }

    public Rect getmCrop() {
        return this.mCrop;
    }

    public void setmCrop(Rect rect) {
        this.mCrop = rect;
    }
}
