/*
 * Lifecycle hooks shared by editor tabs: resume with the triggering action, pause, and the end of
 * the resume and pause animations.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorBaseToolBar {
    String TAG = "SuperEdit";

    void onResume(EditorTabAction action);

    void onPause();

    void onResumeAnimEnd();

    void onPauseAnimEnd();
}
