/*
 * Theme tab service. createView needs only a context and creation params, and animSelectTheme and
 * animSelectFilter each take a file path, one for themes and one for filters.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

public interface IThemeEditorTab<EP> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams);

    void animSelectTheme(String filePath);
    void animSelectFilter(String filePath);
}
