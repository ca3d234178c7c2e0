/*
 * Presenter lifecycle hooks plus access to the shared camera manager service.
 */
package com.lorlavia.mobile.tools.service.camera;

public interface BasePresenter {

    void subscribe();


    void unSubscribe();

    ICameraMgrService getCameraService();

    void setCameraMgr(ICameraMgrService cameraManager);
}
