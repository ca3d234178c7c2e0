/*
 * Entry service for the camera feature: it builds the camera fragment for a host activity,
 * registers a start-record listener, closes the camera and reports whether back navigation is
 * supported.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.support.v4.app.FragmentActivity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraStartRecordListener;

public interface ICameraService extends IBaseKeepProguardService {
    CameraBaseFragment cameraFragment(FragmentActivity context);

    void setIsStartRecordListener(ICameraStartRecordListener startRecordListener);

    boolean closeCamera();

    boolean isSupportBack();
}
