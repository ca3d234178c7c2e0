/*
 * Sticker tab service, generic over the creation-params type and a fake-layer API type. createView
 * also needs a FragmentActivity and the normal editor tab control, and animSelectSticker takes a
 * list of sticker paths.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

import java.util.List;

public interface IStickerEditorTab<EP, IFakeLayerApi> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    /**
     * IFakeLayerApi here is a type parameter, not an interface, so any type bound by the caller is
     * accepted.
     */
    View createView(Context context, FragmentActivity fragmentActivity, EP creationParams, EditorNormalTabControl tabControl, IFakeLayerApi fakeLayerApi);

    void animSelectSticker(List<String> pathList);
}
