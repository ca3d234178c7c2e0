package com.dordeno.xiaoying.common;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.DeviceInfo;
import com.lorlavia.mobile.project.ToolBaseUtil;

/**
 * App-level helpers of the common module.
 */
public class Utils {

    private static HandlerThread sCommonThread;

    /**
     * The application's meta-data value for key; the reading is commonutils.DeviceInfo's.
     */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        return DeviceInfo.getMetaDataValue(context, key, defaultValue);
    }

    /**
     * The app's version name; the reading is ToolBaseUtil's.
     */
    public static String getAppVersion(Context context) {
        return ToolBaseUtil.getAppVersionName(context);
    }

    /**
     * True when version cur is later than last, compared number by number ("1.10" is later than
     * "1.9"; a missing or non-numeric part counts as 0). Any version is later than an empty last.
     */
    public static boolean isNewVersion(String cur, String last) {
        if (TextUtils.isEmpty(cur)) {
            return false;
        }
        if (TextUtils.isEmpty(last)) {
            return true;
        }
        String[] a = cur.split("\\.");
        String[] b = last.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One started background thread shared by the common module's light jobs.
     */
    public static synchronized HandlerThread getHandlerThreadFromCommon() {
        if (sCommonThread == null || !sCommonThread.isAlive()) {
            sCommonThread = new HandlerThread("common_handler_thread");
            sCommonThread.start();
        }
        return sCommonThread;
    }
}
