/*
 * Opens gallery screens: one for lyric lines that takes music and media params, and a single-photo
 * picker that either answers through activity results or calls a GallerySelectListener. It also
 * builds an embeddable fragment that reports the picked item through GalleryForToolEnterListener.
 */
package com.lorlavia.mobile.tools.service.gallery;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

public interface IGalleryService extends IBaseService {

    /**
     * activityResult request code.
     */
    int singlePhotoRequestCode = 766;

    /**
     * activityResult result code.
     */
    int singlePhotoResultCode = 767;

    /**
     * 开启album for lyric line
     */
    void openGalleryForLyricLine(FragmentActivity activity, MusicOutParams musicParams, ToolActivitiesParams mediaParams);

    /**
     * activityRequest code.
     */
    void openSinglePhotoGallery(Activity activity);

    /**
     * 直接open单图片相册
     */
    void openSinglePhotoGallery(FragmentActivity activity, GallerySelectListener poiGallerySelectListener);

    Fragment createFragmentForToolEnter(GalleryForToolEnterListener galleryForToolEnterListener);

    public interface GalleryForToolEnterListener {
        void onSelected(GalleryOutParams item);
    }
}
