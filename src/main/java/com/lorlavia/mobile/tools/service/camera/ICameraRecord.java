/*
 * Pairs the recording presenter with its view. The presenter starts, pauses, resumes and stops
 * recording, sets face-beauty level and effect templates, tracks total time and the clip count,
 * and forwards host pause and resume. The view shows each of these state changes, the elapsed
 * time, the output file path and the clip count for the delete control.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.view.ViewGroup;

import com.lorlavia.mobile.tools.service.camera.view.BaseView;

public interface ICameraRecord {

    interface Presenter extends BasePresenter {

        void pauseRecord();

        void resumeRecord();

        void record();

        void stopRecord();

        void setFBLevel(int level);

        void gotoPreview();

        void setFBEffect(String templatePath);

        long getCurrentTotalTime();

        int setEffect(String templatePath);

        int setMoveNewEffectId(long nFirstuint, long n2nuint, boolean bslave);

        int updateSubEffectMoveValue(int progress);

        void resetTotalTime();

        void deleteLastClip(int size);

        int getClipCount();

        int getState();

        boolean isRecording();

        void onPause();

        void onResume();
    }

    interface View extends BaseView {

        ViewGroup getMainView();

        void cancelRecord();

        void showPauseRecord();

        void showResumeRecord();

        void showStartRecord();

        void showStopRecord();

        void setFilePath(String url);

        void updateDeleteState(int clipCount);

        void swapCamera();

        void showRecordingTime(long time);

        boolean isRecording();
    }
}
