/*
 * Groups the preview presenter, which switches cameras and changes the preview size, with the view
 * it updates on connect and on preview start.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.view.ViewGroup;

import com.lorlavia.mobile.tools.service.camera.view.BaseView;

public interface ICameraPreview {

    interface Presenter extends BasePresenter {

        void swapCamera();

        void changePreviewSize(int width, boolean bSwitchCamera);

        int getCurrentCameraId();
    }

    interface View extends BaseView {

        ViewGroup getMainView();

        void showConnected();

        void showStartPreview();
    }
}
