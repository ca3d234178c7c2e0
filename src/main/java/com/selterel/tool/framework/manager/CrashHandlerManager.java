package com.selterel.tool.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Private constructor: only the static init can be used. It puts the app's crash handler in front
 * of the default handler.
 */
public class CrashHandlerManager {

    private static final String TAG = "CrashHandlerManager";

    private CrashHandlerManager() {

    }

    /**
     * Installs the handler once; later calls (each framework start) keep it. An uncaught exception
     * is logged, written to a file in CommonConfigure.APP_CRASH_PATH when IS_CRASH_LOG_UPLOAD is
     * on, then handed to the handler that was there before, which ends the app.
     */
    public static synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                VivaLog.e(TAG, "Uncaught exception in thread " + thread.getName(), e);
                if (CommonConfigure.IS_CRASH_LOG_UPLOAD && !TextUtils.isEmpty(CommonConfigure.APP_CRASH_PATH)) {
                    writeCrashFile(thread, e);
                }
            } catch (Throwable ignored) {
                // Recording must never hide the crash itself.
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }

        private static void writeCrashFile(Thread thread, Throwable e) throws IOException {
            Date now = new Date();
            File dir = new File(CommonConfigure.APP_CRASH_PATH);
            dir.mkdirs();
            File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log");
            try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
                out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
                out.println("thread: " + thread.getName());
                e.printStackTrace(out);
            }
        }
    }
}
