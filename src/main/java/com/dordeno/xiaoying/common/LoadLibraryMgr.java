package com.dordeno.xiaoying.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.selterel.mobile.log.VivaLog;

/**
 * Loads the video engine's native libraries by id. This build packages no native library, so each
 * id answers as an absent library does: false, with a log line, and the caller goes on.
 */
public class LoadLibraryMgr {

    private static final String TAG = "LoadLibraryMgr";

    public static void setContext(Context context) {
    }

    public static void setAssets(AssetManager assets) {
    }

    /**
     * False: the library of this id is not in the app.
     */
    public static boolean loadLibrary(int id) {
        VivaLog.i(TAG, "native library " + id + " is not packaged");
        return false;
    }
}
