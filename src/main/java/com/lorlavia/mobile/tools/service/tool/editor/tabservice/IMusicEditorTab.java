/*
 * Music tab service. createView builds the tab from creation params, a default MusicBean and a
 * MusicFragmentListener. onSelectMusic passes in a chosen MediaItem with its in and out points.
 * The lifecycle hooks come from EditorBaseToolBar.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

public interface IMusicEditorTab<EP> extends
        IBaseKeepProguardService,
        EditorBaseToolBar {

    View createView(Context context, EP creationParams, MusicBean defMusic, MusicFragmentListener listener);

    void onSelectMusic(MediaItem mediaItem, int inPoint, int outPoint);
}
