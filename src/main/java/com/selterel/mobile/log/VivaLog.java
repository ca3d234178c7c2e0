package com.selterel.mobile.log;

import android.util.Log;

/**
 * The app's logger, over android.util.Log.
 */
public class VivaLog {

    private static boolean enableLogDebug = false;

    public static boolean isEnableLogDebug() {
        return enableLogDebug;
    }

    public static void setEnableLogDebug(boolean enable) {
        enableLogDebug = enable;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i("VivaLog", String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
