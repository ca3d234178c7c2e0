/*
 * Subtitle control tab service. createView builds the tab from creation params, a fake-layer
 * object of the FakeLayerApi type parameter, the normal tab control, and an
 * IEditorSubtitleControlListener that the tab can ask to hide or to supply a FragmentManager.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

public interface ISubtitleControlEditorTab<EP, FakeLayerApi> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams, FakeLayerApi fakeLayerApi, EditorNormalTabControl tabControl, IEditorSubtitleControlListener controlListener);
}
