/*
 * Declares the tools-module service that other modules call. It opens tool entry screens, the
 * draft list and the lyric gallery. It also checks whether a video path is editable, requests the
 * filter list and finishes the camera. The nested EnterModel enum carries the integer code that
 * selects the entry mode.
 */
package com.lorlavia.mobile.tools.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

public interface IModuleToolsService extends IBaseKeepProguardService {

    void startToolEnterDialog(Activity activity, Bundle bundle);

    /**
     * Deprecated; the overload taking an EnterModel is the alternative.
     */
    @Deprecated
    void startToolEnterActivity(Activity activity, Intent intent);

    /**
     * 调用编辑桥
     *
     * @param model       编辑模式，使用 EnterModel 中的 GALLERY, CAMERA, LYRIC
     */
    void startToolEnterActivity(Activity activity, EnterModel model, String sourcePath, ToolActivitiesParams toolsParams);

    void startGalleryForLyric(FragmentActivity fragmentActivity, MusicOutParams bundle);

    boolean isVideoEditable(String path);

    /**
     * GALLERY, CAMERA and LYRIC map to 0, 1 and 2, read through getValue.
     */
    public enum EnterModel {
        GALLERY(0x0000), CAMERA(0x001), LYRIC(0x002);
         EnterModel(int value) {
            this.value = value;
        }

        int value;

        public int getValue() {
            return value;
        }
    }

    void requestFilterList();

    void startDraftActivity(Activity activity);

    void finishCamera();


}
