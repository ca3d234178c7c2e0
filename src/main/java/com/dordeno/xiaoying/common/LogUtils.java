package com.dordeno.xiaoying.common;

import com.selterel.mobile.log.VivaLog;

/**
 * Log calls of the common module; they go to VivaLog. mlogLevel is a bit mask: 1 error, 2 info
 * (31 logs all).
 */
public class LogUtils {

    public static int mlogLevel = 1;

    public static boolean PERFORMANCE_LOG_OPEN = false;

    public static void e(String tag, String msg) {
        if ((mlogLevel & 1) != 0) {
            VivaLog.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if ((mlogLevel & 2) != 0) {
            VivaLog.i(tag, msg);
        }
    }
}
