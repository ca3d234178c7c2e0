/*
 * Converts between clock strings and milliseconds, appends a no-break space to text, parses a
 * colon-separated timestamp, and tests whether a time lies within a day of now.
 */
package com.dordeno.vivashow.library.commonutils;

import com.dordeno.xiaoying.common.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeExtendUtils {

    private static final String TAG = "TimeExtendUtils";

    /**
     * Parses "H:M:S" or "M:S" into milliseconds, e.g. "1:02:03" gives 3600000 + 120000 + 3000 =
     * 3723000. A string with fewer than two parts throws ArrayIndexOutOfBoundsException, and a
     * non-numeric part throws NumberFormatException.
     */
    public static int getFormatDuration(String formatTime) {
        String[] temp = formatTime.split(":");
        int total_seconds = 0;
        if (temp.length == 3) {
            total_seconds += Integer.valueOf(temp[temp.length - 3]) * 60 * 60 * 1000;
        }
        total_seconds += Integer.valueOf(temp[temp.length - 2]) * 60 * 1000
                + Integer.valueOf(temp[temp.length - 1]) * 1000;
        return total_seconds;
    }

    /**
     * Negative input is clamped to 0. For 3723000 the result is "01:02:03"; for 65000, %2d gives "
     * 1:05" and trim returns "1:05".
     */
    public static String getFormatDuration(int time) {
        if (time < 0) {
            time = 0;
        }
        String formatTime = "";
        int totalSeconds = time / 1000;// 秒
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 3600 % 60;
        try {
            if (hours >= 1) {
                formatTime = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                formatTime = String.format(Locale.US, "%2d:%02d", minutes, seconds);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "ex:" + e.getMessage());
        }
        return formatTime.trim();
    }

    public static String getUnCutTextViewContent(String content) {
        if (content == null) {
            return "";
        }
        // Character 160 is the no-break space, appended to the end of the content.
        String ch160 = String.valueOf((char) 160);
        return content + ch160;
    }

    public static Date getPrjDate(String value) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; text that doesn't
        // match the colon-separated pattern is logged and gives null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date dateSource;
        try {
            dateSource = formatter.parse(value);
            //HH表示获取24小时制 如果要获取12小时制则用hh
            return dateSource;
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return null;

    }

    public static boolean in24hours(long time) {
        // abs makes times up to 24 hours (86400000 ms) in the future count as well as times in the
        // past.
        return Math.abs(System.currentTimeMillis() - time) <= (24 * 60 * 60 * 1000);
    }
}
