/*
 * Passes raw touch events from the camera screen to a listener.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

import android.view.MotionEvent;

public interface ICameraOnTouchEventListener {
    void onTouch(MotionEvent event);
}
