/*
 * Reads the app's version name from the package manager and caches it in a static field.
 */
package com.lorlavia.mobile.project;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selterel.mobile.log.VivaLog;

public class ToolBaseUtil {

    private static final String TAG = "ToolBaseUtil";
    private static String sVersionName;

    /**
     * A null version name is not cached, so the call returns "" and queries again next time, while
     * an empty name is cached and returned directly. Any exception, including one from a null
     * context, is logged and the method returns null.
     */
    public static String getAppVersionName(Context context) {
        String strVersion = sVersionName;
        if (strVersion != null) {
            return strVersion;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            strVersion = packInfo.versionName;
            sVersionName = strVersion;
            if (strVersion == null || strVersion.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            VivaLog.e(TAG, "Exception:" + e.getMessage());
        }
        return strVersion;
    }

}
