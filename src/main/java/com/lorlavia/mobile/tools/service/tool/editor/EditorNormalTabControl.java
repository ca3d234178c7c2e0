/*
 * Tab control for the normal editor; its TabType lists eight tabs, from Close to Cover, that toTab
 * can target.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorNormalTabControl extends EditorBaseTabControl<EditorNormalTabControl.TabType> {

    enum TabType {
        Close,
        Theme,
        Music,
        Sticker,
        SubtitleControl,
        SubtitleEdit,
        TrimCrop,
        Cover,
    }
}
