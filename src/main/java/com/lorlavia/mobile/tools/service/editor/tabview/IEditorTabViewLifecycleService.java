/*
 * Lifecycle hooks that a host forwards to an editor tab. onBack returns a boolean result for
 * back-key handling.
 */
package com.lorlavia.mobile.tools.service.editor.tabview;

public interface IEditorTabViewLifecycleService {

    void onShow(int tabId, int from);

    void onPause();

    void onResume();

    void onStop();

    //same with android back;
    boolean onBack();
}
