/*
 * Callback that can be told to hide, and that supplies a support-library FragmentManager.
 */
package com.lorlavia.mobile.tools.service.sticker;

import android.support.v4.app.FragmentManager;

public interface IEditorStickerFakeLayerListener {

    void hide();

    FragmentManager getFragmentManager();
}
