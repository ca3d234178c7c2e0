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

    public int getmTimeLength() {
        return mTimeLength;
    }

    @Override
    public String toString() {
        return "Range[" + mPosition + ", " + mTimeLength + "]";
    }
}
