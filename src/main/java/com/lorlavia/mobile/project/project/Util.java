/*
 * Caches the default display's width and height in static fields, which stay 0 until initialize
 * runs, and builds per-file folder paths under the media and audio save folders.
 */
package com.lorlavia.mobile.project.project;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.FileUtils;

import java.io.File;

/**
 * @ingroup 工具类对象
 */

public class Util {

    /**
     * The screen width.
     */
    public static int iScreenWidth;

    /**
     * The screen height.
     */
    public static int iScreenHeight;

    private Util()
    {

    }

    /**
     * Initialize.
     * @param pContext
     *            the scope
     */
    public static void initialize(Context pContext)
    {
        /**
         * get screen information
         */
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Width and height are read straight from the default display, so the fields hold the
        // values from the latest initialize call.
        iScreenWidth = windowManager.getDefaultDisplay().getWidth();

        iScreenHeight = windowManager.getDefaultDisplay().getHeight();

    }


    public static String featchMediaPath(String filePath) {
        if (!(TextUtils.isEmpty(filePath))) {
            // Appends the name FileUtils.getFileName derives from filePath and a trailing
            // separator, so the result is a folder path for that file.
            return CommonConfigure.getMediaSavePath() + FileUtils.getFileName(filePath) + File.separator;
        }
        // Null or empty input gives an empty string rather than the bare save folder.
        return "";
    }

    public static String featchAudioPath(String filePath) {
        if (!(TextUtils.isEmpty(filePath))) {
            return CommonConfigure.getAudioSavePath() + FileUtils.getFileName(filePath) + File.separator;
        }
        return "";
    }

}
