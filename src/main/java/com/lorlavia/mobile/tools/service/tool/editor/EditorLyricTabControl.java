/*
 * Tab control for the lyric editor, whose tabs are Close, Cover and LyricTheme.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorLyricTabControl extends EditorBaseTabControl<EditorLyricTabControl.TabType> {

    enum TabType {
        Close,
        Cover,
        LyricTheme,
    }
}
