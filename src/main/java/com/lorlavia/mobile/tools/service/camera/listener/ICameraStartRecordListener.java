/*
 * Host hooks for starting recording, animating tabs and resetting the open state.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

public interface ICameraStartRecordListener {
    void startRecord();
    void hideOrShowTabWithAnim(boolean is);
    void resetOpenStatus();
}
