/*
 * Builds the app's storage paths, picking external storage when FileUtils reports a mounted card
 * and the app's private cache directory otherwise, then appending the app folder name or a
 * download subfolder. init should run first: it replaces the default folder name and is the only
 * place that sets the cache path every no-card branch reads. With a card, download folders go
 * under DCIM in the media storage path. updateFileFromDatabase asks the system media scanner to
 * index a written file and only logs the outcome.
 */
package com.dordeno.elnerex.common.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.dordeno.vivashow.library.commonutils.FileUtils;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.selterel.mobile.log.VivaLog;

import java.io.File;

/**
 * 处理sdcard 的相关路径<br/>
 */
public class FolderMgr {

    private static String APP_PACKAGE_NAME = "LorlaVia";
    private static String APP_PACKAGE_FULLNAME = "com.dordeno.vivashow";
    /**
     * Evaluated once when the class loads, and ends with a separator so callers can append a name
     * directly.
     */
    public static final String CACHE_DIRECTORY = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String CACHE_DOWNLOAD_VIDEO_PATH = "LorlaVia Videos";
    public static final String USER_DOWNLOAD_VIDEO_PATH = "Camera";
    /**
     * The leading slash means the no-card branch of getDownLoadFolder adds no second separator
     * before it; the same holds for CACHE_DOWNLOAD_FILE_PATH.
     */
    public static final String CACHE_DOWNLOAD_IMAGE_PATH = "/download/images";
    public static final String CACHE_DOWNLOAD_FILE_PATH = "/download/files";
    /**
     * Stays null until init runs; only the no-card branches read it.
     */
    private static String APP_CACHE_PATH = null;

    public static void init(Context context, String appPackageFullName, String appPackageName) {
        APP_PACKAGE_FULLNAME = appPackageFullName;
        APP_PACKAGE_NAME = appPackageName;
        APP_CACHE_PATH = context.getCacheDir().getPath();
    }

    /**
     * 创建SD卡文件目录<br/>
     */
    public static void createExternalFolder(Context context) {
        // Uses the folder name current at call time, so calling this before init uses the default
        // name.
        FileUtils.createFileDir(context, APP_PACKAGE_NAME);
    }

    /**
     * 获取外部存储目录，有sd卡就存在sd卡上，没sd卡存在本地存储空间上<br/>
     */
    public static String getExternalFolder() {
        // For example, with a card this gives the storage root + "/LorlaVia". Without one it
        // gives the app cache dir + "/LorlaVia".
        return FileUtils.isMountedSDCard() ? Environment
                .getExternalStorageDirectory()
                + File.separator
                + APP_PACKAGE_NAME : APP_CACHE_PATH
                + File.separator
                + APP_PACKAGE_NAME;
    }

    /**
     * 获取下载视频文件目录<br/>
     */
    public static String getDownloadVideoFolder() {
        // With a card this resolves to DCIM/Camera under the media storage path.
        return getDownLoadFolder(USER_DOWNLOAD_VIDEO_PATH);
    }

    public static String getDownloadImageFolder() {
        return getDownLoadFolder(CACHE_DOWNLOAD_IMAGE_PATH);
    }

    /**
     * 获取下载文件文件夹<br/>
     */
    public static String getDownloadFileFolder() {
        return getDownLoadFolder(CACHE_DOWNLOAD_FILE_PATH);
    }

    /**
     * 获取DCIM下的下载目录，没sd卡存在本地缓存目录上<br/>
     */
    private static String getDownLoadFolder(String appendFolder) {
        // The fallback branch adds a separator only when appendFolder lacks a leading "/".
        // For example, cache + "/LorlaVia" + "/download/images".
        return FileUtils.isMountedSDCard()
                ? CommonConfigure.getMediaStoragePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + appendFolder
                : APP_CACHE_PATH + File.separator + APP_PACKAGE_NAME
                        + (appendFolder.startsWith(File.separator) ? "" : File.separator) + appendFolder;
    }

    /**
     * 为了让android媒体库的数据更新数据库信息<br/>
     */
    public static void updateFileFromDatabase(Context context, String videoPath) {
        // Passing null MIME types lets the scanner infer the type from the file extension; the
        // callback only writes two log lines.
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        VivaLog.i("ExternalStorage", "Scanned " + path + ":");
                        VivaLog.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }
}
