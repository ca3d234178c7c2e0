package com.lorlavia.mobile.project.slideshow;

/**
 * One segment of a template text: a %symbol% (the text between the signs) or plain text, with
 * the positions it spans in the original string.
 */
public class SymbolStringInfo {

    private int mStartPSPosInOriString;
    private int mEndPSPosInOriString;
    private String mSymbolString;
    private boolean bSymbolStr = true;

    public int getmStartPSPosInOriString() {
        return mStartPSPosInOriString;
    }

    public void setmStartPSPosInOriString(int pos) {
        mStartPSPosInOriString = pos;
    }

    public int getmEndPSPosInOriString() {
        return mEndPSPosInOriString;
    }

    public void setmEndPSPosInOriString(int pos) {
        mEndPSPosInOriString = pos;
    }

    public String getmSymbolString() {
        return mSymbolString;
    }

    public void setmSymbolString(String symbolString) {
        mSymbolString = symbolString;
    }

    public boolean isSymbolStr() {
        return bSymbolStr;
    }

    public void setSymbolStr(boolean symbolStr) {
        bSymbolStr = symbolStr;
    }
}
