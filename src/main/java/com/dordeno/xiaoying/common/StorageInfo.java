package com.dordeno.xiaoying.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The device's storages: the main (primary external) one, and a removable one if present.
 */
public class StorageInfo {

    private static Context sContext;

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static String getMainStorage() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The root of a second external storage (e.g. an SD card), or null when there is none.
     */
    public static String getExtStorage() {
        if (sContext == null) {
            return null;
        }
        File[] dirs = sContext.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getPath();
                int cut = path.indexOf("/Android/data/");
                return cut > 0 ? path.substring(0, cut) : path;
            }
        }
        return null;
    }
}
