/*
 * Cover tab service that builds its View for either the lyric editor or the normal editor. The two
 * overloads differ only in the tab control type. The lifecycle hooks come from EditorBaseToolBar,
 * and EP is the type of the creation params.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

public interface ICoverEditorTab<EP> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    /**
     * With a literal null as tabControl, a call matches both overloads and will not compile, so
     * the null must be cast to one control type.
     */
    View createView(Context context, EP creationParams, EditorLyricTabControl tabControl);
    View createView(Context context, EP creationParams, EditorNormalTabControl tabControl);
}
