package com.dordeno.xiaoying.common.model;

/**
 * A time range in ms: a start position and a length (not an end).
 */
public class Range {

    private int mPosition;
    private int mTimeLength;

    public Range() {
    }

    public Range(int position, int timeLength) {
        mPosition = position;
        mTimeLength = timeLength;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        mTimeLength = timeLength;
    }

    @Override
    public String toString() {
        return "Range[" + mPosition + ", " + mTimeLength + "]";
    }
}
