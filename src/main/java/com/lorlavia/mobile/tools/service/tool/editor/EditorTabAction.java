/*
 * Causes of a tab switch, passed to toTab and to EditorBaseToolBar.onResume.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorTabAction {
    BarButton,
    Subtitle_AddNew,
    Subtitle_EditOld,
    SubtitleControl_FromEdit,
    Activities,
}
