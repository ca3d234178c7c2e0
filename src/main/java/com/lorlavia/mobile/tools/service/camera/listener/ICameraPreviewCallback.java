/*
 * Connection and preview lifecycle events, without the recording events of ICameraCallback.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

public interface ICameraPreviewCallback {

    void onConnectCallback();

    void onStartPreviewCallback();

    void onStopPreviewCallback();

    void onDisconnectCallback();
}
