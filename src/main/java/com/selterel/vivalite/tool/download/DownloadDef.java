/*
 * Download state codes as int constants; each value differs, so compare states with equality.
 */
package com.selterel.vivalite.tool.download;

public class DownloadDef {
    public static final int STARTED = 9992;
    public static final int WAITING = 9991;
    public static final int PAUSED = 9993;
    public static final int NORMAL = 9990;
    public static final int COMPLETED = 9994;
    public static final int FAILED = 9995;
}
