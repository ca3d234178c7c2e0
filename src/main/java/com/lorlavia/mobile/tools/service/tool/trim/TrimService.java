/*
 * Opens the trimming screen by packing the editor type and the three parameter objects into one
 * Bundle and handing it to the router. Each value is stored under its class's full name, so the
 * receiving screen must look it up with that same key.
 */
package com.lorlavia.mobile.tools.service.tool.trim;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.vivashow.router.RouterUtil;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

/**
 * 裁剪界面服务
 */

public class TrimService{
    public static void open(Context context,
                            EditorType editorType,
                            GalleryOutParams galleryOutParams,
                            MusicOutParams musicOutParams,
                            ToolActivitiesParams toolActivitiesParams){
        Bundle bundle = new Bundle();
        // EditorType goes in through putSerializable while the other three go in as Parcelables. A
        // null argument is still stored under its key, with null as the value.
        bundle.putSerializable(EditorType.class.getName(),editorType);
        bundle.putParcelable(GalleryOutParams.class.getName(),galleryOutParams);
        bundle.putParcelable(MusicOutParams.class.getName(),musicOutParams);
        bundle.putParcelable(ToolActivitiesParams.class.getName(),toolActivitiesParams);
        RouterUtil.gotoSingleFragmentActivity(context,"http://VideoTrimFragment",bundle);
    }
}
