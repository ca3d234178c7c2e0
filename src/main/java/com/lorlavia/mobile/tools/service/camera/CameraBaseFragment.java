/*
 * Fragment base for camera screens, exposing a face-beauty setting, a touch listener hook and an
 * int config lookup to host code.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.support.v4.app.Fragment;

import com.lorlavia.mobile.tools.service.camera.listener.ICameraOnTouchEventListener;

public abstract class CameraBaseFragment extends Fragment {

    public abstract void setFaceBeauty(long faceBeauty);

    public abstract void setICameraOnTouchEventListener(ICameraOnTouchEventListener cameraOnTouchEventListener);

    public abstract int getConfig(int value);
}
