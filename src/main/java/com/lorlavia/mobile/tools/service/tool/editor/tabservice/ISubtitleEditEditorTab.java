/*
 * Subtitle edit tab service. createView builds the tab from creation params, the normal editor tab
 * control and a fake-layer object. IFakeLayerApi is a type parameter, so callers bind whatever
 * fake-layer type they use.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

public interface ISubtitleEditEditorTab<EP, IFakeLayerApi> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams, EditorNormalTabControl tabControl, IFakeLayerApi fakeLayerApi);
}
