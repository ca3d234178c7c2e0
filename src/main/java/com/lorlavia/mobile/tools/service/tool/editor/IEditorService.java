/*
 * Entry service for the editor. It creates an EditPlayerService for the editor surface and opens
 * the normal, camera, draft or lyric editor from an Activity. The openers take the results of
 * earlier steps: launch params, trim, music and gallery outputs. The normal opener also takes an
 * EditorType to choose the variant, and reopening a draft needs only its id.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import android.app.Activity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;

public interface IEditorService extends IBaseService {

    /**
     * Same number as EditorType.Lyric's value, 2.
     */
    int EDITOR_TYPE_LYRICS_VIDEO = 2;

    /**
     * Separates a new project from a draft; no method in this interface takes it.
     */
    enum OpenType {
        New,
        Draft
    }

    EditPlayerService createEditorSurfacePlayerService();

    void openNormalEditor(Activity context, ToolActivitiesParams toolActivitiesParams, TrimOutParams trimOutParams, MusicOutParams outMusic, GalleryOutParams galleryOutParams, EditorType editorType);

    /**
     * The camera variant takes only launch params and music, with no trim or gallery results and
     * no EditorType.
     */
    void openNormalEditorForCamera(Activity context, ToolActivitiesParams toolActivitiesParams, MusicOutParams outMusic);

    void openEditorForDraft(Activity context, int draftId);

    //歌词模板编辑器
    void openLyricEditor(Activity context, ToolActivitiesParams toolActivitiesParams, TrimOutParams trimOutParams, MusicOutParams outMusic, GalleryOutParams galleryOutParams);
}
