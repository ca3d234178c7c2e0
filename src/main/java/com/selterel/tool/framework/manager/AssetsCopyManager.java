/*
 * Prepares the app's working folders and installs bundled assets on a background thread.
 * startCopyTask starts one thread whose run creates the private, public, camera, media, audio and
 * cache folders and places .nomedia markers in several of them. It then decides from stored
 * preferences, the app version and the template database whether assets must be copied. If so, it
 * copies fixed asset folders into the data path and registers packaged template files with
 * TemplateMgr in batches. The copy-done flag is written only when the whole run finishes without a
 * Throwable.
 */
package com.selterel.tool.framework.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;

import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.xiaoying.common.ApiHelper;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.ResourceUtils;
import com.dordeno.xiaoying.common.Utils;
import com.lorlavia.mobile.project.ToolBaseUtil;
import com.lorlavia.mobile.project.common.CameraUtil;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.template.presenter.TemplateMgr;
import com.selterel.vivalite.template.presenter.TemplatePresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AssetsCopyManager {
    private static final String TAG = "AssetsCopyManager";
    /**
     * This flag is read here but not written in this class. While it is true, it forces the assets
     * copy on every launch.
     */
    private static final String KEY_PREFER_TEMPLATE_MISSED_IN_DB = "template_info_miss_in_db_flag";
    /**
     * Set to true at the end of a run that throws nothing. While it is false, each launch copies
     * assets again and syncs templates with force update.
     */
    private static final String KEY_ASSETS_COPY_DONE = "assets_copy_done";
    /**
     * Each run reads this flag and then clears it. When it reads false, the assets copy is forced.
     */
    static final String APP_SAFE_EXIT = "AppSafeExit";
    /**
     * Name of the empty marker file that makes media scanners skip a folder's contents.
     */
    private static final String NO_MEDIA_STRING = ".nomedia";


    //hard copy方式拷贝的assets文件列表,["原始dir","目的dir"]
    private static final String[][] mAssetsNeedHardCopyDirName = {
            {"xiaoying/fonts","fonts"},
            {"xiaoying/big","Templates"},
            {"xiaoying/ini","ini"},
            {"xiaoying/fdfile","fdfile"},
    };

    private static final String[] mAssetsTemplateDirs = {
            "imageeffect",
            "theme",
            "defaultmusic",
            "bubbleframe",
            "sticker",
            "pip",
            "transition",
            "animateframe",
            "sounds",
            "diva",

    };

    private AssetsCopyManager() {

    }

    /**
     * The lock covers only creating and starting the thread. Two calls therefore start two
     * threads, and they run the work at the same time.
     */
    public static synchronized void startCopyTask(final Application application) {
        new Thread(new Runnable() {
            private int mCurrentProgress = 0;
            private long mlLastTime = 0;
            Context ctx = application.getApplicationContext();

            // Logs the progress value and the milliseconds since the previous logged call, or 0
            // for the first call.
            private void updateProgress(int progress) {
                VivaLog.e(TAG, "updateProgress");

                if (mCurrentProgress > progress) {
                    return;
                }
                long crtTime = System.currentTimeMillis();
                VivaLog.e(TAG, "updateProgress:" + progress + "cost:"
                        + ((mlLastTime != 0) ? (crtTime - mlLastTime) : 0));
                mlLastTime = crtTime;

            }

            // Collects template URLs from each directory in templateDirName, then hands them to
            // TemplateMgr.syncTemplateFileListToDB ten at a time. A quarter of doneProgess is
            // reported after scanning, and the other three quarters are spread across the batches.
            // With initProgress 0, doneProgess 100 and 25 templates, progress goes to 25, then
            // rises by 30, 30 and 15 to reach 100. When doneProgess is 0, as in run, no progress
            // is reported.
            @SuppressWarnings("unchecked")
            private void syncAssetsTemplateToDB(boolean isForceUpdate,
                                                String[] templateDirName,
                                                AssetManager assetManager,
                                                int initProgress,
                                                int doneProgess) {
                long lInstallBegin = System.currentTimeMillis();
                int currentProgress = initProgress;

                List<String> willTryInstalleds = new ArrayList<String>();
                for (String dirName : templateDirName) {
                    scanTemplateFromAssetsPath(assetManager, dirName, willTryInstalleds);
                }

                int progress = currentProgress + (doneProgess / 4);
                if (doneProgess != 0) {
                    updateProgress(progress);
                }

                TemplateMgr downloader = TemplateMgr.getInstance();

                // When totalCnt is 0 the loop below never runs, so the division by totalCnt never
                // sees a zero divisor.
                int totalCnt = willTryInstalleds.size();
                List<String> installTryList = new ArrayList<String>();

                int qultiProgress = doneProgess * 3 / 4;
                while (!willTryInstalleds.isEmpty()) {
                    // Moves up to ten URLs from the front of the pending list into the batch,
                    // which keeps the scan order.
                    while (installTryList.size() < 10 && !willTryInstalleds.isEmpty()) {
                        installTryList.add(willTryInstalleds.remove(0));
                    }
                    downloader.syncTemplateFileListToDB(installTryList, isForceUpdate, 0);
                    if (doneProgess != 0) {
                        // Integer division rounds each batch's share down, so the running value
                        // can fall short of the end. The call after the loop reports the exact end
                        // value, initProgress + doneProgess.
                        progress += (qultiProgress * installTryList.size() / totalCnt);
                        updateProgress(progress);
                    }
                    installTryList.clear();
                }

                if (doneProgess != 0) {
                    updateProgress(initProgress + doneProgess);
                }
                long lCost = 0L;
                lCost += System.currentTimeMillis() - lInstallBegin;

                VivaLog.e(TAG, "Install total cost:" + lCost);
            }

            //hard copy from assets
            private void hardCopyFromAssets(AssetManager assetManager) {
                // Builds a map from each asset file path to its destination under
                // CommonConfigure.APP_DATA_PATH, then copies every entry with ResourceUtils. For
                // the pair whose target is "fonts", a file a.ttf goes to APP_DATA_PATH +
                // "fonts/a.ttf". The copy order follows HashMap iteration and is not fixed.
                HashMap<String, String> copyMap = new HashMap<String, String>();
                //比较mAssetsNeedHardCopyDirName，在需要hard copy的列表中精确到文件
                for (String[] filePathArray:mAssetsNeedHardCopyDirName){
                    String srcDir = filePathArray[0];
                    String dstDir = filePathArray[1];
                    long start = System.currentTimeMillis();
                    try {
                        // An IOException while listing one folder skips only that folder; the
                        // other folders are still mapped.
                        String[] fileList = assetManager.list(srcDir);
                        if (fileList != null) {
                            dstDir = CommonConfigure.APP_DATA_PATH + dstDir;
                            for (String file : fileList) {
                                // serverurl.ini is never put in the map, so this method leaves any
                                // copy of it at the destination untouched.
                                if (!"serverurl.ini".equals(file))
                                    copyMap.put(srcDir + File.separator + file, dstDir + File.separator + file);
                            }
                        }
                    } catch (IOException e) {
                    }
                }

                if (copyMap.size() > 0) {
                    Set<String> srcFileSet = copyMap.keySet();
                    Iterator<String> it = srcFileSet.iterator();
                    while (it.hasNext()) {
                        String src = it.next();
                        VivaLog.i(TAG, "had copy " + src + " to " + copyMap.get(src));

                        ResourceUtils.copyFileFromAssets(src, copyMap.get(src), assetManager);
                    }
                }

            }

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                try {
                    AppPreferencesSetting settingIns = null;
                    String crtAppVersion = null;
                    try {
                        settingIns = AppPreferencesSetting.getInstance();
                        isRemoveProcess(ctx);

                        // The flag is read and then cleared at once. A later launch reads true
                        // only if other code sets it again after this point, and a false read
                        // forces the copy at the check below.
                        boolean isAppSafeExit = settingIns.getAppSettingBoolean(APP_SAFE_EXIT, false);

                        settingIns.setAppSettingBoolean(APP_SAFE_EXIT, false);

                        // Raises this thread a little above default priority while folders and
                        // assets are set up. The priority drops to background once that work is
                        // done.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

                        long lRunBegin = System.currentTimeMillis();

                        // This is checked before the internal templates folder is created near the
                        // end of setup. A folder missing at startup therefore forces the copy,
                        // even though the folder exists afterwards.
                        boolean existInternalTemplates = FileUtils.isDirectoryExisted(CommonConfigure.APP_PATH_INTERNAL_TEMPLATES);

                        /*
                         * 做一系列文件夹创建的操作
                         */
                        updateProgress(0);
                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_PRIVATE_ROOT_PATH);

                        createNoMediaFileInPath(CommonConfigure.APP_PRIVATE_ROOT_PATH);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_PUBLIC_ROOT_PATH);

                        createNoMediaFileInPath(CommonConfigure.APP_PUBLIC_ROOT_PATH);

                        // Create inner folder
                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DATA_PATH_INNER);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DATA_PATH + "ini/");

                        updateProgress(10);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DEFAULTMUSIC_PATH);

                        FileUtils.createMultilevelDirectory(CameraUtil.getVideoPath());

                        FileUtils.createMultilevelDirectory(CameraUtil.getExportVideoPath());

                        FileUtils.createMultilevelDirectory(CameraUtil.getCameraVideoPath());

                        createNoMediaFileInPath(CameraUtil.getCameraVideoPath());

                        String path = CommonConfigure.APP_DATA_PATH;
                        createNoMediaFileInPath(path);

                        /*
                        * 创建任务缓存目录
                        * cache
                        */
                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DEFAULT_SOCIALCACHE_PATH);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DOWNLOAD_TEMPLATES_PATH);

                        FileUtils.createMultilevelDirectory(CommonConfigure.getProjectSavePath());

                        FileUtils.createMultilevelDirectory(CommonConfigure.getMediaSavePath());

                        createNoMediaFileInPath(CommonConfigure.getMediaSavePath());

                        updateProgress(20);

                        boolean toInstall = false;
                        String lastAppVersion = null;
                        // The version name is dereferenced in the equals below. If the call
                        // returns null, the outer catch receives the exception, the copy is
                        // skipped and the copy-done flag is left unchanged.
                        crtAppVersion = ToolBaseUtil.getAppVersionName(ctx.getApplicationContext());
                        lastAppVersion = settingIns.getAppSettingStr("pref_apk_last_version", "");

                        // toInstall is true when the two version names differ or isNewVersion
                        // reports an upgrade. An empty stored value, such as after
                        // GlobalDataManager clears it, always makes the names differ.
                        boolean isOtaUpgrade = Utils.isNewVersion(crtAppVersion, lastAppVersion);
                        toInstall |= isOtaUpgrade;
                        toInstall |= !crtAppVersion.equals(lastAppVersion);

                        // Only when no last version is stored is pref_encode set: true on Jelly
                        // Bean and higher, false below. Later launches keep whatever value is
                        // stored.
                        if(TextUtils.isEmpty(lastAppVersion)){
                            if( ApiHelper.JELLY_BEAN_AND_HIGHER ){
                                AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_encode", true);
                            }else{
                                AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_encode", false);
                            }
                        }

                        long lCost1 = System.currentTimeMillis() - lRunBegin;
                        VivaLog.e(TAG, "create app work folder, cost:" + lCost1);
                        long startTimestamp = System.currentTimeMillis();

                        boolean assetsCopyDone = AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_ASSETS_COPY_DONE, false);
                        boolean isTemplateInfoMissedInDb = AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_PREFER_TEMPLATE_MISSED_IN_DB, false);
                        // Any one of these forces the copy: templates reported missing in the
                        // database, a copy that never completed, a version change, or no internal
                        // templates folder at startup.
                        boolean bNeedCopyAssets = (isTemplateInfoMissedInDb || !assetsCopyDone || toInstall || !existInternalTemplates);

                        if (!isAppSafeExit)
                        {
                            bNeedCopyAssets = true;
                        }

                        // 数据库中已有assets模板时不再复制assets
                        if (!bNeedCopyAssets) {
                            // When nothing forces the copy, it still runs if the database holds no
                            // template whose URL matches the packaged-asset prefix. A null result
                            // leaves the decision at false.
                            List<Template> assetTempList = TemplatePresenter.getIntance().getTemplateListByUrl("assets_android://%");
                            if (assetTempList != null) {
                                if (assetTempList.size() == 0)
                                    bNeedCopyAssets = true;
                                else {
                                    bNeedCopyAssets = false;
                                }
                            }
                        }

                        long lLoadStart = System.currentTimeMillis();
                        long lLoadCheckEnd = 0;
                        lLoadCheckEnd = System.currentTimeMillis();
                        VivaLog.e(TAG, "Wait load lib done, cost:" + (lLoadCheckEnd - lLoadStart));

                        // updateProgress only logs, so these calls just mark points in the log.
                        // The value 100 is logged before the remaining folders are created and
                        // before the copy runs.
                        updateProgress(30);
                        updateProgress(40);
                        updateProgress(90);
                        // The same benchmark is also ended in the catch block, so a failure
                        // earlier in the run still records it.
                        PerfBenchmark.endBenchmark("app_bgk_task_done");
                        PerfBenchmark.logPerf("app_bgk_task_done");
                        updateProgress(100);

                        FileUtils.createMultilevelDirectory(CommonConfigure.getAudioSavePath());

                        createNoMediaFileInPath(CommonConfigure.getAudioSavePath());

                        /*
                         * 创建fonts缓存目录
                         */
                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DEFAULT_EXPORT_PATH);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_PRIVATE_FONT_PATH);

                        // This folder is created after existInternalTemplates was read, so
                        // creating it does not change the current run's copy decision.
                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_PATH_INTERNAL_TEMPLATES);

                        FileUtils.createMultilevelDirectory(CommonConfigure.APP_DATA_PATH + "fdfile/");

                        AssetManager assetManager = application.getAssets();

                        VivaLog.i(TAG, "bNeedCopyAssets:" + bNeedCopyAssets);

                        // Runs on every launch, whether or not assets are copied.
                        TemplateMgr.getInstance().deleteNotExsitTemplateFromDB();
                        if (bNeedCopyAssets) {
                            // hard copy first
                            hardCopyFromAssets(assetManager);
                            // The hard copy runs before the template sync. Force update is
                            // requested only while the copy-done flag has never been set, and the
                            // 0, 0 progress range turns progress reporting off.
                            syncAssetsTemplateToDB(!assetsCopyDone, mAssetsTemplateDirs, assetManager, 0, 0);
                        }


                        // Runs on every launch, after any sync above.
                        TemplateMgr.getInstance().deleteOldTemplateFromDB(1, 2);

                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        // Reached only if nothing above threw. Otherwise the flag keeps its old
                        // value, so a launch whose flag was false copies assets again next time.
                        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_ASSETS_COPY_DONE, true);
                    } catch (Throwable e) {
                        // Failures are printed and the benchmark is ended here as well, so the
                        // thread finishes without passing the error on.
                        e.printStackTrace();
                        PerfBenchmark.endBenchmark("app_bgk_task_done");
                        PerfBenchmark.logPerf("app_bgk_task_done");
                    } finally {
                    }
                } catch (final Throwable e) {
                    throw e;
                }

            }
        }).start();
    }

    /**
     * Returns true when the package name contains a colon. It returns false otherwise, and also
     * when reading the name throws.
     */
    private static boolean isRemoveProcess(Context ctx) {
        try {
            String pkgName = ctx.getPackageName();
            if (pkgName != null && pkgName.contains(":")) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }


    private static void scanTemplateFromAssetsPath(AssetManager asMgr, String templateDirName,
                                                   List<String> templates) {

        String[] asDirs = null;
        try {
            asDirs = asMgr.list("xiaoying" + "/" + templateDirName);
        } catch (IOException e1) {
        }
        if (asDirs == null || asDirs.length == 0) {
            return;
        }
        for (String templatePath : asDirs) {
            if (templatePath.endsWith(".xyt")) {
                templates.add("assets_android://" + "xiaoying" + "/" + templateDirName + File.separator
                        + templatePath);
            } else if (templatePath.contains(".")) { // 只扫描压缩包
                continue;
            }
        }
    }

    /**
     * Makes sure srcFolder exists and holds an empty .nomedia file, appending a separator to the
     * path if it lacks one. A directory with that name is deleted and replaced by a file. A null
     * folder returns at once, and a failure is printed and ignored.
     */
    private static void createNoMediaFileInPath(String srcFolder) {
        if (srcFolder == null)
            return;

        if (!srcFolder.endsWith(File.separator))
            srcFolder = srcFolder + File.separator;

        FileUtils.createMultilevelDirectory(srcFolder);
        String filePath = srcFolder + NO_MEDIA_STRING;
        File noMediaFile = new File(filePath);
        try {
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            } else if (noMediaFile.isDirectory()) {
                noMediaFile.delete();
                noMediaFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
