/*
 * Events raised across connect, preview, recording, pause, resume and stop, plus elapsed-time
 * ticks and face-detection changes.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

/**
 * ICameraCallback
 */
public interface ICameraCallback {
    void onConnectCallback();

    void onStartPreviewCallback();

    void onStopPreviewCallback();

    void onDisconnectCallback();

    void onStartRecordCallback();

    void onPauseRecordCallback(int result, int duration);

    void onResumeRecordCallback(int result);

    void onStopRecordCallback(int pauseCount);

    void onTimeCallback(int duration);

    void onFaceDetecteCallback(boolean isFaceDetecte);
}
