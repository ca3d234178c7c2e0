/*
 * Trim tab service that builds its View from creation params and the normal editor tab control,
 * whose TabType includes TrimCrop. The lifecycle hooks come from EditorBaseToolBar.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

public interface ITrimEditorTab<EP> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams, EditorNormalTabControl tabControl);
}
