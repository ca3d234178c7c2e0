/*
 * Lyric theme tab service. createView builds the tab from creation params, a template file path
 * and an ILyricThemeListener, through which the tab can ask for export. animSelectTheme takes a
 * theme file path. The lifecycle hooks come from EditorBaseToolBar.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

public interface ILyricsThemeEditorTab<EP> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams, String templateFilePath, ILyricThemeListener lyricThemeListener);

    void animSelectTheme(String filePath);
}
