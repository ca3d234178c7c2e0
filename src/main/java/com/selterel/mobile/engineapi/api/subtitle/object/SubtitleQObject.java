/*
 * Text overlay that adds text, color, alignment and shadow settings to the base object and
 * includes them in save and restore snapshots. The request measures its default size from the
 * effect path and the text, so changing the text measures it again.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;

public class SubtitleQObject extends FakeObject {

    /**
     * setText swaps null or empty input for this single space, so the text always has something to
     * measure.
     */
    protected String text = " ";
    protected int color;

    protected int mTextAlignment = 0;

    @Override
    protected void onSave(Bundle bundle) {
        bundle.putInt("color", color);
        bundle.putString("text", text);
        bundle.putInt("mTextAlignment", mTextAlignment);

        bundle.putBoolean("isEnableShadow", isEnableShadow);
        bundle.putFloat("shadowXShift", shadowXShift);
        bundle.putFloat("shadowYShift", shadowYShift);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putFloat("shadowBlurRadius", shadowBlurRadius);

    }

    @Override
    protected void onRestore(Bundle bundle) {
        color = bundle.getInt("color");
        text = bundle.getString("text");
        mTextAlignment = bundle.getInt("mTextAlignment");

        isEnableShadow = bundle.getBoolean("isEnableShadow");
        shadowXShift = bundle.getFloat("shadowXShift");
        shadowYShift = bundle.getFloat("shadowYShift");
        shadowColor = bundle.getInt("shadowColor");
        shadowBlurRadius = bundle.getFloat("shadowBlurRadius");
    }


    public SubtitleQObject(FakeRequest fakeRequest) {
        super(fakeRequest);
        // Without an explicit index, it takes the current subtitle count as its index.
        effectIndex = fakeRequest.getSubtitleEffectCount();
    }

    public SubtitleQObject(FakeRequest fakeRequest, int index) {
        super(fakeRequest);
        effectIndex = index;
    }


    public void setText(String text) {
        this.text = text;
        if (TextUtils.isEmpty(text)) {
            this.text = " ";
        }

        refreshDefaultSize();
    }

    public void setColor(int color) {
        this.color = color;
    }


    public void setSizeByWidth(float width) {
        refreshDefaultSize();
        // A coarser search than the sticker version: sizes from 0.1 to about 1.9 in 0.1 steps,
        // stopping at the first whose engine width reaches 99% of the target. With defaultWidth
        // 400, target width 1000 and width 6000, size 1.4 gives 5600 and size 1.5 gives 6000, the
        // first to reach 5940.
        for (float i = 0.10f; i < 2f; i += 0.1f) {
            setSize(i);
            if (getWidthForEngine() >= width * 0.99f) {
                break;
            }
        }
    }

    @Override
    public void refreshDefaultSize() {
        // Keeps the previous default size when either input is missing, so calling setText before
        // any effect path is set leaves the size unchanged.
        if (TextUtils.isEmpty(effectPath) || TextUtils.isEmpty(text)) {
            return;
        }
        int[] size = mFakeRequest.getEngineTextDefaultSize(effectPath, text);
        defaultWidth = size[0];
        defaultHeight = size[1];
    }

    public String getText() {
        return "" + text;
    }

    public int getColor() {
        return color;
    }

    public int getTextAlignment() {
        return mTextAlignment;
    }

    /**
     * The shadow settings start with these defaults and are carried through save and restore; no
     * setter in this class changes them.
     */
    private boolean isEnableShadow = false;

    private float shadowXShift = 3.0f;

    private float shadowYShift = 3.0f;

    private int shadowColor = 0xaa000000;

    private float shadowBlurRadius = 3.0f;

    public boolean isEnableShadow() {
        return isEnableShadow;
    }

    public float getShadowXShift() {
        return shadowXShift;
    }

    public float getShadowYShift() {
        return shadowYShift;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowBlurRadius() {
        return shadowBlurRadius;
    }

    @Override
    public void drawFake(Canvas canvas) {

    }

    @Override
    public String toString() {
        // Appends the text with no separator, e.g. timeI:3|effectI:1|textHello.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("|text");
        sb.append(text);
        return sb.toString();
    }
}
