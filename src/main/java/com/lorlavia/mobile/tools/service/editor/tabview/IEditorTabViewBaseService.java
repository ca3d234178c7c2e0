/*
 * Builds an editor tab's View for the given screen size and source type. The type parameter ties
 * the listener to a subtype of IEditorTabViewBaseListener.
 */
package com.lorlavia.mobile.tools.service.editor.tabview;

import android.content.Context;
import android.view.View;

import com.lorlavia.mobile.tools.service.editor.tabview.base.IEditorTabViewBaseListener;

public interface IEditorTabViewBaseService<T extends IEditorTabViewBaseListener> extends IEditorTabViewLifecycleService {
    View createView(Context context, int screenWidth, int screenHeight, int fromType, T iEditorMusicListener);
}
