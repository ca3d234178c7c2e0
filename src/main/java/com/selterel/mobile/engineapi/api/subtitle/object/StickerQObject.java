/*
 * Sticker overlay whose default size comes from the engine's sticker size for its path; its save
 * hooks and drawFake add nothing to the base behavior.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;

public class StickerQObject extends FakeObject {

    @Override
    protected void onSave(Bundle bundle) {

    }

    @Override
    protected void onRestore(Bundle bundle) {

    }

    public StickerQObject(FakeRequest fakeRequest) {
        super(fakeRequest);
        // Without an explicit index, it takes the current sticker count as its index.
        effectIndex = fakeRequest.getStickerEffectCount();
    }

    public StickerQObject(FakeRequest fakeRequest,int index) {
        super(fakeRequest);
        effectIndex = index;
    }

    @Override
    public void refreshDefaultSize() {
        int[] size = mFakeRequest.getEngineStickerDefaultSize(effectPath);
        defaultWidth = size[0];
        defaultHeight = size[1];
    }


    @Override
    public void drawFake(Canvas canvas) {

    }

    /**
     * 根据指定大小设置宽度
     *
     * @param width 10000格式
     */
    public void setSizeByWidth(int width) {
        refreshDefaultSize();
        // Tries sizes from 0.05 upward in 0.01 steps and keeps the first whose engine width
        // reaches 99% of the target. If no size below 10 reaches it, the last size tried stays
        // set.
        for (float i = 0.05f; i < 10f; i += 0.01f) {
            setSize(i);
            if (getWidthForEngine() >= width * 0.99f) {
                break;
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        return sb.toString();
    }
}
