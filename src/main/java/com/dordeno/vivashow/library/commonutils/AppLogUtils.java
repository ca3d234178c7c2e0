package com.dordeno.vivashow.library.commonutils;

import com.selterel.mobile.log.VivaLog;

/**
 * Log calls of the common library; they go to VivaLog.
 */
public class AppLogUtils {

    public static void d(String tag, String msg) {
        VivaLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        VivaLog.e(tag, msg);
    }
}
