/*
 * Mutable holder for shadow settings: an enable flag, X and Y offsets, a packed int color and a
 * blur radius. Each has a plain getter and setter with no range checks. A new instance starts with
 * the flag false, both offsets and the blur radius at 3, and the color at 0xaa000000.
 */
package com.lorlavia.mobile.project.slideshow;

public class ShadowInfo {
    private boolean bEnableShadow = false;
    private float mShadowXShift = 3f;
    private float mShadowYShift = 3f;
    private int mShadowColor = 0xaa000000;
    private float mShadowBlurRadius = 3f;

    public boolean isbEnableShadow() {
        return bEnableShadow;
    }

    public void setbEnableShadow(boolean bEnableShadow) {
        this.bEnableShadow = bEnableShadow;
    }

    public float getmShadowXShift() {
        return mShadowXShift;
    }

    public void setmShadowXShift(float mShadowXShift) {
        this.mShadowXShift = mShadowXShift;
    }

    public float getmShadowYShift() {
        return mShadowYShift;
    }

    public void setmShadowYShift(float mShadowYShift) {
        this.mShadowYShift = mShadowYShift;
    }

    public int getmShadowColor() {
        return mShadowColor;
    }

    public void setmShadowColor(int mShadowColor) {
        this.mShadowColor = mShadowColor;
    }

    public float getmShadowBlurRadius() {
        return mShadowBlurRadius;
    }

    public void setmShadowBlurRadius(float mShadowBlurRadius) {
        this.mShadowBlurRadius = mShadowBlurRadius;
    }
}
