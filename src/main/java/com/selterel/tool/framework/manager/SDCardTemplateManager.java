/*
 * Finds template files under the app's template download directory and installs each of them
 * through TemplateMgr on a background thread. The thread's run calls syscSDCardTemplateToDB, which
 * gets the file list from getTemplatesFilePath and installs one file after another.
 * getTemplatesFilePath starts a depth-first search in searchFile, which collects the absolute path
 * of every file whose type is "XYT", in any case. The search can return no list or an empty one,
 * and both cases end with a zero count in the log.
 */
package com.selterel.tool.framework.manager;

import android.app.Application;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.FileUtils;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.template.presenter.TemplateMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDCardTemplateManager {

    private static final String TAG = "SDCardTemplateManager";

    /**
     * Each call starts a new thread; the lock is held only while that thread is created.
     */
    public static synchronized void startCopyTask(Application app) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                syscSDCardTemplateToDB();
            }

            private void syscSDCardTemplateToDB() {
                String pathExternal = CommonConfigure.APP_DOWNLOAD_TEMPLATES_PATH;
                List<String> sdCardTemplatefilePathList = getTemplatesFilePath(pathExternal);
                if (sdCardTemplatefilePathList != null && sdCardTemplatefilePathList.size() > 0) {
                    VivaLog.i(TAG, "sdcard template count:" + sdCardTemplatefilePathList.size());
                    TemplateMgr templateMgr = TemplateMgr.getInstance();
                    // Interruption is checked only after each install, so the current install
                    // always finishes. If the thread is interrupted during the second of five
                    // files, it stops after the second.
                    Thread thread = Thread.currentThread();
                    for (String path : sdCardTemplatefilePathList
                            ) {

                        templateMgr.install(path, 1, true, 0, 0);
                        if (thread.isInterrupted()) {
                            return;
                        }
                    }
                } else {
                    VivaLog.i(TAG, "sdcard template count: 0");
                    return;
                }


            }

            private List<String> getTemplatesFilePath(String fileRootPath) {
                // A null or empty root gives null rather than an empty list; the caller treats
                // both the same.
                if (fileRootPath == null || fileRootPath.isEmpty()) {
                    return null;
                }
                List<String> filePathList = new ArrayList<>();
                if (!TextUtils.isEmpty(fileRootPath)) {
                    File root = new File(fileRootPath);
                    searchFile(root, filePathList);
                }
                return filePathList;
            }

            private void searchFile(File file, List<String> filePathList) {
                // A missing path, a plain file or an empty or unlistable directory adds nothing.
                if (file == null || !file.exists())
                    return;
                if (!file.isDirectory())
                    return;
                if (file.listFiles() == null || file.listFiles().length <= 0)
                    return;
                File[] files = file.listFiles();
                // Files are added in listFiles order, which File does not guarantee to be sorted,
                // so the install order can vary.
                for (File f : files) {
                    if (f.isFile()) {
                        String path = f.getPath();
                        String extType = FileUtils.getFileType(path);
                        // For example, both a/t.XYT and a/t.xyt match, while a/t.zip is skipped.
                        if (!TextUtils.isEmpty(extType) && extType.equalsIgnoreCase("XYT")) {
                            filePathList.add(f.getAbsolutePath());
                            VivaLog.i(TAG, "sdcard template PATH:" + f.getAbsolutePath());
                        }
                    } else {
                        // Any entry that is not a plain file is searched; the checks at the top
                        // end non-directories at once.
                        searchFile(f, filePathList);
                    }
                }
            }

        }).start();
    }
}
