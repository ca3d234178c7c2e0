/*
 * Chooses where the app keeps media and cache files and records the choice in CommonConfigure.
 * init first clears old data for version names ending in ".9999". initStoragePath then weighs main
 * storage against removable storage by writability, free space and the "pref_media_storage"
 * preference. It creates the cache folder and sets the cache, main, media and export paths.
 * Clearing also resets the stored last version, which AssetsCopyManager compares with the current
 * version, so the next copy task treats the launch as a version change.
 */
package com.selterel.tool.framework.manager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.StorageInfo;
import com.dordeno.xiaoying.common.Utils;

import java.io.File;

public class GlobalDataManager {
    // 媒资保持的最小剩余空间
    private static final long MIN_MEDIA_SAVE_FREE_SPACE = 1024*1024*20;
    private static final String CLOUD_TESTING_VER_EXT = ".9999";

    private GlobalDataManager() {
    }


    public static synchronized void init(Context ctx) {
        clearOldDataIfNecessary(ctx);
        initStoragePath(ctx);
    }

    private static void initStoragePath(Context ctx) {
        String mainStorePath = StorageInfo.getMainStorage();
        String extStorePath = StorageInfo.getExtStorage();

        String mediaStorePath = null;
        String cacheStorePath = null;
        long mainStorageFreeSize = 0;
        long extStorageFreeSize = 0;

        // When StorageInfo gives no main storage, the platform's external storage directory is
        // used, and its free space becomes mainStorageFreeSize.
        if (TextUtils.isEmpty(mainStorePath)) {
            mainStorePath = Environment.getExternalStorageDirectory().getPath();
        }
        mediaStorePath = mainStorePath;
        cacheStorePath = mainStorePath;
        mainStorageFreeSize = FileUtils.getFreeSpace(mainStorePath);

        if (!TextUtils.isEmpty(extStorePath)) {
            boolean bIsAvailable = false;
            // Check whether the ext storage can be used or not.
            File f = new File(extStorePath);
            // Removable storage counts only if it is a writable directory. Otherwise extStorePath
            // is cleared below, which later forces preference 0.
            if (f.isDirectory() && f.canWrite()) {
                bIsAvailable = true;
            }

            if (bIsAvailable) {
                // On KITKAT and later, media stays on main storage at this stage and only the
                // cache may move. The cache moves to removable storage when the platform reports
                // external cache folders and more than 20 MiB is free there. Before KITKAT, media
                // and cache move together on the same free-space test.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File[] cacheDirs = null;
                    try {
                        cacheDirs = ctx.getExternalCacheDirs();
                    } catch (Throwable e) {
                        cacheDirs = null;
                    }
                    // If cache dirs is not empty, then ext storage can be used
                    if (cacheDirs == null || cacheDirs.length == 0) {
                        cacheStorePath = mainStorePath;
                    } else {
                        extStorageFreeSize = FileUtils.getFreeSpace(extStorePath);
                        if (extStorageFreeSize > MIN_MEDIA_SAVE_FREE_SPACE) {
                            cacheStorePath = extStorePath;
                        } else {
                            cacheStorePath = mainStorePath;
                        }
                    }
                    mediaStorePath = mainStorePath;
                } else {
                    extStorageFreeSize = FileUtils.getFreeSpace(extStorePath);
                    if (extStorageFreeSize > MIN_MEDIA_SAVE_FREE_SPACE) {
                        mediaStorePath = extStorePath;
                        cacheStorePath = extStorePath;
                    } else {
                        mediaStorePath = mainStorePath;
                        cacheStorePath = mainStorePath;
                    }
                }
            } else {
                extStorePath = null;
            }
        }

        AppPreferencesSetting settingIns = AppPreferencesSetting.getInstance();
        // 0: internal storage, 1: sd card
        int storagePeference = Integer.parseInt(settingIns.getAppSettingStr("pref_media_storage",
                                                                            String.valueOf(1)));
        // When removable storage is usable and differs from main, a preferred storage with less
        // than 20 MiB free is swapped for the other one if that has more. For example, preference
        // 1 with 10 MiB on the card and 2 GiB on main becomes 0.
        if (!TextUtils.isEmpty(extStorePath) && !mainStorePath.equals(extStorePath)) {
            // "enable extern storage" means: ext storage is valid, and sd card is exist.
            if (extStorageFreeSize == 0) {
                extStorageFreeSize = FileUtils.getFreeSpace(extStorePath);
            }

            if (storagePeference == 1) {
                if (extStorageFreeSize < MIN_MEDIA_SAVE_FREE_SPACE
                        && mainStorageFreeSize > MIN_MEDIA_SAVE_FREE_SPACE) {
                    storagePeference = 0;
                }
            } else {
                if (mainStorageFreeSize < MIN_MEDIA_SAVE_FREE_SPACE
                        && extStorageFreeSize > MIN_MEDIA_SAVE_FREE_SPACE) {
                    storagePeference = 1;
                }
            }
        }

        if (TextUtils.isEmpty(extStorePath)) {
            storagePeference = 0;
        }

        // Only preference 0 changes mediaStorePath. Preference 1 keeps the path chosen earlier,
        // which on KITKAT and later is already main storage.
        if (storagePeference == 0) {
            mediaStorePath = mainStorePath;
        }

        // For example, storage root P gives the path P/Android/data/<package>/cache/.
        String cachePath = cacheStorePath + "/Android/data/" + CommonConfigure.APP_PACKAGE_FULLNAME + "/cache/";
        try {
            // The platform creates the app's own external cache folders when these methods are
            // called, which can let the folder creation below succeed. The returned arrays are not
            // needed, and failures are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ctx.getExternalCacheDirs();
            } else {
                ctx.getExternalCacheDir();
            }
        } catch (Throwable e) {
        }
        FileUtils.createMultilevelDirectory(cachePath);
        // If the folder still does not exist, the same folder on main storage is created and used
        // without being checked again. When the path was already on main storage, it is kept as it
        // is.
        if (!FileUtils.isDirectoryExisted(cachePath)) {

            // fallback to main storage
            String fallbackPath = mainStorePath + "/Android/data/" + CommonConfigure.APP_PACKAGE_FULLNAME + "/cache/";
            if (!fallbackPath.equals(cachePath)) {
                FileUtils.createMultilevelDirectory(fallbackPath);
                cachePath = fallbackPath;
            }
        }

        CommonConfigure.setAppCacheDir(cachePath);
        CommonConfigure.setMainStoragePath(mainStorePath);

        //Set media store path to memory card.
        if (!mainStorePath.equals(mediaStorePath)) {
            long freeSize = FileUtils.getFreeSpace(mediaStorePath);

            // space is not enough, use phone storage
            if (freeSize > MIN_MEDIA_SAVE_FREE_SPACE) {
                CommonConfigure.setMediaStoragePath(mediaStorePath);
                CommonConfigure.setExportStoragePath(mediaStorePath);
            }
        }

    }

    /**
     * Acts only for version names ending in ".9999". It runs a shell rm -r on a fixed folder,
     * waits for it to finish and ignores any failure. The finally block then clears
     * "pref_apk_last_version" even if the command failed. AssetsCopyManager then sees an empty
     * last version, so it copies assets and sets pref_encode again.
     */
    private static void clearOldDataIfNecessary(Context ctx) {
        String appVersion = Utils.getAppVersion(ctx);
        if (TextUtils.isEmpty(appVersion))
            return;

        // only clear data for cloud testing versions
        if (!appVersion.endsWith(CLOUD_TESTING_VER_EXT))
            return;

        try {
            Process process = Runtime.getRuntime().exec("rm -r /xiaoying.sdcard/XiaoYing");
            process.waitFor();
        } catch (Exception e) {

        } finally {
            AppPreferencesSetting.getInstance().setAppSettingStr("pref_apk_last_version", "");
        }
    }
}
