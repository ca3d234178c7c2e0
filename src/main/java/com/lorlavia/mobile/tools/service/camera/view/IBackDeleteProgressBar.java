/*
 * Progress bar contract for segmented recording. It tracks progress against a max duration, starts
 * and deletes fragments, marks the last fragment's boundary, holds a delete state and can blink.
 */
package com.lorlavia.mobile.tools.service.camera.view;

public interface IBackDeleteProgressBar {
    void showBar();

    void setProgress(int progress);

    //最后一个backslash变白，用来显示下一个fragment的end
    void focusLastFragment();

    //最后一个backslash变成和底色一样，用来显示当前fragment的end
    void unfocusLastFragment();

    void reset();

    void onDestroy();

    void startNextFragment();

    /**
     * Returns an int after removing the last fragment.
     */
    int deleteLastFragment();

    void swapCameraRecordLastProgress();

    int getProgress();

    int getMaxRecordDuration();

    void setMinProgress(int maxProgress);

    int getDeleteState();

    void setDeleteState(int state);

    void startBlink();

    void stopBlink();
}
