/*
 * Holds one effect's source, destination and raw destination ranges, its index, style and clip
 * position, and orders models by destination start position so that lists of them can be sorted.
 * Every field is set through a plain setter with no validation.
 */
package com.lorlavia.mobile.project;

import com.dordeno.xiaoying.common.model.Range;

import xiaoying.engine.storyboard.QClipPosition;

public class EffectDataModel implements Comparable<EffectDataModel> {
    private Range mSrcRange = null;


    private Range mDestRange = null;

    private Range mRawDestRange = null;
    private int mEffectIndex = 0;
    /**
     * Defaults to an empty string rather than null.
     */
    private String mStyle = "";
    private QClipPosition mClipPosition = null;

    public Range getmSrcRange() {
        return mSrcRange;
    }

    public void setmSrcRange(Range srcRange) {
        mSrcRange = srcRange;
    }

    public Range getmDestRange() {
        return mDestRange;
    }

    public void setmDestRange(Range mDestRange) {
        this.mDestRange = mDestRange;
    }

    @Override
    public int compareTo(EffectDataModel other) {
        Range lRange = this.getmDestRange();
        Range rRange = other.getmDestRange();
        if (lRange != null && rRange != null) {
            if (lRange.getmPosition() > rRange.getmPosition()) {
                return 1;
            } else if (lRange.getmPosition() < rRange.getmPosition()) {
                return -1;
            }
        }
        return 0;
    }

    public int getmEffectIndex() {
        return mEffectIndex;
    }

    public void setmEffectIndex(int mEffectIndex) {
        this.mEffectIndex = mEffectIndex;
    }

    public QClipPosition getmClipPosition() {
        return mClipPosition;
    }

    public void setmClipPosition(QClipPosition mClipPosition) {
        this.mClipPosition = mClipPosition;
    }

    public String getmStyle() {
        return mStyle;
    }

    public void setmStyle(String strStyle) {
        this.mStyle = strStyle;
    }

    public Range getmRawDestRange() {
        return mRawDestRange;
    }

    public void setmRawDestRange(Range mRawDestRange) {
        this.mRawDestRange = mRawDestRange;
    }
}
