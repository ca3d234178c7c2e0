/*
 * Each level method writes the same tag and message to both android.util.Log and xlog, so both
 * outputs hold matching lines.
 */
package com.selterel.mobile.log;

import android.util.Log;

/**
 * The app's logger, over android.util.Log; once AppXLogManager has opened xlog, each line is also
 * written to the xlog file.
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
        // String.valueOf turns a null message into the text "null" before it reaches either
        // logger.
        Log.d(tag, String.valueOf(msg));
        com.tencent.mars.xlog.Log.d(tag, String.valueOf(msg));
    }

    /**
     * The forms without a tag log under "VivaLog".
     */
    public static void i(String msg) {
        Log.i("VivaLog", String.valueOf(msg));
        com.tencent.mars.xlog.Log.i("VivaLog", String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        com.tencent.mars.xlog.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        com.tencent.mars.xlog.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
        // The xlog call here takes no Throwable, so the stack trace is joined to the message after
        // a newline; string concatenation already turns a null msg into "null".
        com.tencent.mars.xlog.Log.w(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        // Goes through the tagged form so that both outputs get the "VivaLog" tag.
        e("VivaLog", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        com.tencent.mars.xlog.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        com.tencent.mars.xlog.Log.e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
