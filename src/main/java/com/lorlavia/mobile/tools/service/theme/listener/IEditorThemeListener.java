/*
 * Callbacks a theme tab uses to drive the editor: apply a filter by file path or a theme by folder
 * path, each with its id, read the current theme id, close pan-zoom and refresh the player.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

import com.lorlavia.mobile.tools.service.editor.tabview.base.IEditorTabViewBaseListener;

public interface IEditorThemeListener extends IEditorTabViewBaseListener {
    void closePanzoom();
    /**
     * Both apply methods report their outcome as a boolean.
     */
    boolean doApplyFilter(String filePath, long themeId);
    boolean doApplyTheme(String folderPath, long themeId);
    long getCurrentThemeId();
    void refreshPlayer();
}
