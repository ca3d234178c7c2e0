/*
 * Callback with the same two methods as the sticker fake layer listener: hide, and supply a
 * support-library FragmentManager.
 */
package com.lorlavia.mobile.tools.service.sticker;

import android.support.v4.app.FragmentManager;

public interface IEditorSubtitleControlListener {

    void hide();

    FragmentManager getFragmentManager();
}
