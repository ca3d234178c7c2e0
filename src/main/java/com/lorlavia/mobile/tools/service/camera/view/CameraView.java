/*
 * Camera screen contract that joins the preview and record View roles with VivaLiteExtView. It
 * adds camera close, pause and destroy hooks, and separate presenter setters for each role. It
 * also gives access to its root ViewGroup, its delete-capable progress bar and a status code.
 */
package com.lorlavia.mobile.tools.service.camera.view;

import android.view.ViewGroup;

import com.lorlavia.mobile.tools.service.camera.ICameraPreview;
import com.lorlavia.mobile.tools.service.camera.ICameraRecord;
import com.lorlavia.mobile.tools.service.view.VivaLiteExtView;

public interface CameraView extends ICameraPreview.View,ICameraRecord.View,VivaLiteExtView {
    boolean closeCamera();

    void setPreviewPresenter(ICameraPreview.Presenter previewPresenter);

    void setRecordPresenter(ICameraRecord.Presenter recordPresenter);

    void onPause();

    void onDestroy();

    ViewGroup getCameraView();

    IBackDeleteProgressBar getBackDeleteProgressBar();

    int getCameraStatus();
}
