/*
 * Clip list operations (add, count, delete last) plus finishing the recording and moving to
 * preview.
 */
package com.lorlavia.mobile.tools.service.camera;

/**
 * 相机代理类，自定义相机需要implement这个类以便可以和相机有联系
 */
public interface ICameraProxy {
    void finishRecord();

    int getClipSize();

    long deleteLastClip();

    void gotoPreview();

    void addClipInfo(String url, int duration);
}
