/*
 * Sets up and tears down the Mars Xlog file logger, at most once until closed. initXLog finds the
 * current process's name by matching its pid among the running app processes. It derives a
 * file-name prefix from that name, opens Xlog with an internal cache directory and an external log
 * directory, and installs it as the Mars Log implementation. A static flag shared by both
 * synchronized methods turns repeated init calls into no-ops until appendLogClose clears it.
 */
package com.selterel.mobile.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.mars.xlog.Xlog;

import java.util.Iterator;

/**
 * xLogManager
 * class to do xLog.
 */
public class AppXLogManager {

    private static final String TAG = "AppXLogManager";

    private static boolean isInitXLog = false;

    /**
     * Copied from initXLog's argument and passed to Xlog.setConsoleLogOpen after the open
     * succeeds.
     */
    private static boolean isConsoleLogOpen = false;

    public static synchronized void initXLog(Context context, boolean openConsoleLog) {
        if (isInitXLog) {
            return;
        }
        // Set before any lookup, so a second call returns early even when the process name is not
        // found or Xlog.open throws below.
        isInitXLog = true;
        isConsoleLogOpen = openConsoleLog;
        Log.d(TAG, "init X Log");
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // A raw iterator with a cast per element; the first entry whose pid equals ours gives
            // the process name.
            Iterator i = am.getRunningAppProcesses().iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        // Without a matching process, no log is opened.
        if (processName == null) return;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LorlaVia/log";

        // Cache files go to internal app storage, while finished logs go to external storage at
        // the path above.
        String cacheDir = context.getFilesDir() + "/xlog";
        String domain = "";
        // Example: "com.app" gives "LorlaVia", while "com.app:push" gives "VidStatuspush", so
        // each process writes under its own name prefix.
        if (processName.indexOf(":") == -1) {
            domain = "LorlaVia";
        } else {
            domain = "LorlaVia" + processName.substring(processName.indexOf(":") + 1);
        }
        try {
            Xlog.open(
                    true, 0, 0,
                    cacheDir, path, domain,
                    "2cebbe724bf782da53ade85916e4cd6518c75fb14c3c74901a54f0b3efce9b6cfa25537e94925eb8b686b70f413f0c56dee925b1d676ce0b59c2ab47c28401a1");
            Xlog.setConsoleLogOpen(isConsoleLogOpen);
            com.tencent.mars.xlog.Log.setLogImp(new Xlog());
        } catch (UnsatisfiedLinkError e) {
        }

    }

    /**
     * Clearing the flag lets a later initXLog open the logger again; without a prior init this
     * does nothing.
     */
    public static synchronized void appendLogClose() {
        if (!isInitXLog) {
            return;
        }
        isInitXLog = false;
        com.tencent.mars.xlog.Log.appenderClose();

    }
}
