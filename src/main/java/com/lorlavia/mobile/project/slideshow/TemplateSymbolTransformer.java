/*
 * Turns a template symbol string into display text. transform first calls selfDefTrans, which
 * returns null for every input, so the result always comes from systemDefTrans. systemDefTrans
 * treats the symbol as a SimpleDateFormat pattern and formats the current time with it. The
 * optional number pass returns its input unchanged.
 */
package com.lorlavia.mobile.project.slideshow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TemplateSymbolTransformer {

    public static final String STR_PS = "%";
    public static final String STR_NUMBER_TRANS_TAG = "locN ";

    /**
     * Returns null only for null input. For example, "yyyy" with Locale.US gives the current year
     * as four digits. A malformed pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String transform(String ori, Locale locale, boolean needNumberTrans) {
        if (ori == null) {
            return null;
        }
        String transformedStr = selfDefTrans(ori, locale);
        if (transformedStr != null) {
            return transformedStr;
        }
        transformedStr = systemDefTrans(ori, locale);
        if (needNumberTrans && transformedStr != null) {
            return transArabicNumToLocalLiteralWords(transformedStr, locale);
        }
        return transformedStr;
    }

    private static String systemDefTrans(String ori, Locale locale) {
        if ((ori == null) || !isSystemTransSupported(ori)) {
            return null;
        }
        SimpleDateFormat sdf;
        // A null locale falls back to the constructor that uses the default locale.
        if (locale != null) {
            sdf = new SimpleDateFormat(ori, locale);
        } else {
            sdf = new SimpleDateFormat(ori);
        }
        // The formatted instant is the current time from a default-time-zone Calendar.
        Calendar calendar = Calendar.getInstance();
        sdf.setCalendar(calendar);
        return sdf.format(calendar.getTime());
    }

    private static boolean isSystemTransSupported(String symStr) {
        return true;
    }

    // Self-defined symbols are recognised but none produce a replacement.
    private static String selfDefTrans(String ori, Locale locale) {
        if (ori == null) {
            return null;
        }
        if (ori.equals("location")) {
            return null;
        } else if (ori.equals("nickname")) {
            return null;
        } else if (ori.equals("filmname")) {
            return null;
        } else if (ori.equals("weather")) {
            return null;
        } else if (ori.equals("selfdef")) {
            return null;
        } else if (ori.equals("PS")) {
            return null;
        }
        return null;
    }

    private static boolean isSelfTransSupported(String symStr) {
        return false;
    }

    /**
     * Returns the argument as is, so needNumberTrans does not change transform's output.
     */
    private static String transArabicNumToLocalLiteralWords(String origString, Locale transToLocale) {
        return origString;
    }
}
