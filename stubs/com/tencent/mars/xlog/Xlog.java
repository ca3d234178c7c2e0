package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog's native appender (not served by the registries this project
 * reaches). open() makes the log folder and appends lines at or above the given level to
 * "<logDir>/<namePrefix>_<yyyyMMdd>.xlog" as plain text (no native library, so no compression
 * and no encryption with the public key); with the console on, lines also go to android.util.Log.
 * Only the calls the app makes.
 */
public class Xlog implements Log.LogImp {

    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};

    private static Writer writer;
    private static int minLevel;
    private static boolean consoleOpen;

    public static synchronized void open(boolean loadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) {
        closeWriter();
        minLevel = level;
        new File(cacheDir).mkdirs();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "Can't open the log file in " + logDir, e);
        }
    }

    public static synchronized void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < minLevel) {
            return;
        }
        synchronized (Xlog.class) {
            if (consoleOpen) {
                android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
            }
            if (writer == null) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try {
                writer.write(time + " " + LEVELS[Math.max(0, Math.min(level, 4))] + "/" + tag + ": " + msg + "\n");
                writer.flush();
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
