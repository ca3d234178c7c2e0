/*
 * Text input view contract: newInstance yields a new view, show displays it through a
 * FragmentManager with prefilled text, and Listener reports a cancel or the entered text.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import android.support.v4.app.FragmentManager;

public interface IEditorTextInputView {

    /**
     * Instance method, so an existing object is needed to create further ones.
     */
    IEditorTextInputView newInstance();

    void show(FragmentManager fragmentManager, String inputDefaultText, Listener listener);

    interface Listener {
        void onCancel();

        void onDone(String text);
    }
}
