/*
 * Factory for a CameraView. It takes a Context, a FragmentActivity, and the record-start and touch
 * listeners, which the implementation receives when building the view it returns.
 */
package com.lorlavia.mobile.tools.service.camera.provider;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.camera.listener.ICameraOnTouchEventListener;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraStartRecordListener;
import com.lorlavia.mobile.tools.service.camera.view.CameraView;

public interface CameraProvider {
    public CameraView createCameraView(Context context, FragmentActivity activity, ICameraStartRecordListener CameraStartRecordListener, ICameraOnTouchEventListener CameraOnTouchEventListener);
}
