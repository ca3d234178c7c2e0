/*
 * Contract for a camera manager service that exposes a camera engine and a media recorder engine,
 * takes callbacks, sets up a preview inside a supplied container, applies effect templates and
 * drives recording through start, pause, resume and stop. The type parameter A appears only as the
 * argument of updateFaceBeautyParam, fixing which kind of beauty setting an implementation
 * accepts.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraCallback;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.lorlavia.mobile.tools.service.camera.model.CameraEngine;

/**
 * ICameraMgrService
 */
public interface ICameraMgrService<A> extends IBaseKeepProguardService {

    CameraEngine getCameraEngine();

    void setActivity(Activity activity);

    /**
     * Exposes the recorder engine, whose stored settings and abstract lifecycle calls are defined
     * in BaseMediaRecorder.
     */
    BaseMediaRecorder getMediaRecorderEngine();

    Camera.Parameters getCameraParameters();

    void setCameraParameters(Camera.Parameters parameters);

    void setOutputFile(String path);

    /**
     * The pause length is given in milliseconds.
     */
    void setPauseDuration(long pauseDurationMs);

    void setMediaRecorderParam();

    int connectMediaRecorderEngine();

    void setCameraCallback(ICameraCallback cameraCallback);

    void setCameraPreviewCallback(ICameraPreviewCallback cameraPreviewCallback);

    void setCameraId(int cameraId);

    void initPreview(ViewGroup previewContainer);

    void setFirstTimeInitialized(boolean isFirst);

    int setFBTemplate(String effectPath);

    int setEffect(String effectPath);

    int setSubEffectForMove(long subeffectid, long nSetuint, boolean bSlave);

    int updateEffectMoveValue(int progress);

    int getConfig(int nEnum);

    void updatePreviewSize(int width, boolean bSwitchCamera);

    int updateFaceBeautyParam(A beautyType);

    void startPreview();

    void setDeviceOrientation(int currentDeviceOrientation);

    void disConnect();

    void onDestroy();

    void startRecording(boolean started);

    void stopRecording(boolean started);

    void pauseRecording(boolean started);

    void resumeRecording(boolean started);
}
