package com.dordeno.xiaoying.common;

import android.content.Context;

/**
 * Where the engine finds its hardware decode and encode components: the app's native library
 * folder, set by setContext. No component is fetched or upgraded in this build.
 */
public class UpgradeManager {

    public static String HW_DECODE_PATH = "";
    public static String HW_ENCODE_PATH = "";

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        if (libDir != null) {
            String dir = libDir.endsWith("/") ? libDir : libDir + "/";
            HW_DECODE_PATH = dir;
            HW_ENCODE_PATH = dir;
        }
    }

    public static void setOnResultListener(ResultListener listener) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
