package com.dordeno.xiaoying.common;

import android.content.Context;
import android.os.Environment;

import com.dynamicload.framework.util.FrameworkUtil;

import java.io.File;

/**
 * The app's folders and limits. init(product, appName) sets the private folders (under the app's
 * data dir) and, on the default main storage, the public ones; setMainStoragePath,
 * setMediaStoragePath, setExportStoragePath and setAppCacheDir move them later. Every folder path
 * ends with "/".
 */
public class CommonConfigure {

    /** Name of the app's public folder on the storage root. */
    private static final String PUBLIC_FOLDER_NAME = "LorlaVia";

    public static int MAX_EXPORT_RESOLUTION_WIDTH = 1280;
    public static int MAX_EXPORT_RESOLUTION_HEIGHT = 720;
    public static int APP_DEFAULT_AUDIO_SAMPLERATE = 44100;
    /** Longest storyboard in ms; 0 means no limit. */
    public static int MAX_STORY_BOARD_DURATION = 0;

    public static boolean EN_APP_KILL_PROCESS = false;
    public static boolean IS_CRASH_LOG_UPLOAD = false;

    public static String APP_PACKAGE_FULLNAME = "";

    /** Private: the app's data dir, and folders in it. */
    public static String APP_DATA_PATH = "";
    public static String APP_DATA_PATH_INNER = "";
    public static String APP_PATH_INTERNAL_TEMPLATES = "";
    public static String APP_PRIVATE_FONT_PATH = "";
    public static String APP_CRASH_PATH = "";

    /** On the main storage: the app's own folder under Android/data, and its public folder. */
    public static String APP_PRIVATE_ROOT_PATH = "";
    public static String APP_PUBLIC_ROOT_PATH = "";
    public static String APP_PROJECT_PATH = "";
    public static String APP_DEFAULTMUSIC_PATH = "";
    public static String APP_DOWNLOAD_TEMPLATES_PATH = "";
    public static String APP_DEFAULT_SOCIALCACHE_PATH = "";

    /** Exported videos: the media storage plus this sub path. */
    public static String APP_DEFAULT_EXPORT_SUB_PATH = File.separator + Environment.DIRECTORY_DCIM + File.separator + PUBLIC_FOLDER_NAME + File.separator;
    public static String APP_DEFAULT_EXPORT_PATH = "";

    private static String sMainStoragePath = "";
    private static String sMediaStoragePath = "";

    public static void init(String product, String appName) {
        APP_PACKAGE_FULLNAME = product;
        Context context = FrameworkUtil.getContext();
        String dataDir = context != null && context.getFilesDir() != null
                ? context.getFilesDir().getParent()
                : Environment.getDataDirectory() + "/data/" + product;
        APP_DATA_PATH = withSlash(dataDir);
        APP_DATA_PATH_INNER = APP_DATA_PATH + "inner/";
        APP_PATH_INTERNAL_TEMPLATES = APP_DATA_PATH + "Templates/";
        APP_PRIVATE_FONT_PATH = APP_DATA_PATH + "fonts/";
        APP_CRASH_PATH = APP_DATA_PATH + "crash/";
        String main = Environment.getExternalStorageDirectory().getPath();
        setMainStoragePath(main);
        setMediaStoragePath(main);
        setExportStoragePath(main);
        setAppCacheDir(main + "/Android/data/" + product + "/cache/");
    }

    public static void setMainStoragePath(String path) {
        sMainStoragePath = path;
        APP_PRIVATE_ROOT_PATH = withSlash(path) + "Android/data/" + APP_PACKAGE_FULLNAME + "/files/";
        APP_PUBLIC_ROOT_PATH = withSlash(path) + PUBLIC_FOLDER_NAME + "/";
        APP_PROJECT_PATH = APP_PRIVATE_ROOT_PATH + "projects/";
        APP_DEFAULTMUSIC_PATH = APP_PRIVATE_ROOT_PATH + "music/";
        APP_DOWNLOAD_TEMPLATES_PATH = APP_PUBLIC_ROOT_PATH + "Templates/";
        if (sMediaStoragePath.isEmpty()) {
            sMediaStoragePath = path;
        }
    }

    public static void setMediaStoragePath(String path) {
        sMediaStoragePath = path;
    }

    public static void setExportStoragePath(String path) {
        APP_DEFAULT_EXPORT_PATH = withoutSlash(path) + APP_DEFAULT_EXPORT_SUB_PATH;
    }

    public static void setAppCacheDir(String path) {
        APP_DEFAULT_SOCIALCACHE_PATH = withSlash(path) + "social/";
    }

    public static String getMediaStoragePath() {
        return sMediaStoragePath.isEmpty() ? sMainStoragePath : sMediaStoragePath;
    }

    /** Per-media working folders (e.g. clip thumbnails). */
    public static String getMediaSavePath() {
        return APP_PRIVATE_ROOT_PATH + "media/";
    }

    public static String getAudioSavePath() {
        return APP_PRIVATE_ROOT_PATH + "audio/";
    }

    public static String getProjectSavePath() {
        return APP_PROJECT_PATH;
    }

    /** A camera record folder of the app's own; "" means the system camera folder is used. */
    public static String getAppCameraRecordPath() {
        return "";
    }

    private static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    private static String withoutSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
