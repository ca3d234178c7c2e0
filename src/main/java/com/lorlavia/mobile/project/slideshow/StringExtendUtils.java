/*
 * Static string helpers. One formats byte counts as KB or MB text. One converts Chinese text to
 * pinyin through XYHanziToPinyin and caches each result by input string. One joins a list's
 * elements with a separator. One strips characters from a file name.
 */
package com.lorlavia.mobile.project.slideshow;

import android.text.TextUtils;

import com.dordeno.xiaoying.common.XYHanziToPinyin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StringExtendUtils {

    /**
     * Counts below 1048576 bytes are shown in KB and the rest in MB, with at most one decimal
     * digit. For example, 1536 gives "1.5KB" and 3145728 gives "3MB".
     */
    public static String formatBytes(long total) {

        DecimalFormat format = new DecimalFormat("###.#");

        if (total < 1048576) {
            float K_num = total / 1024f;
            // Any nonzero count under 1024 bytes, and zero itself, is shown as "1KB" rather than a
            // fraction such as "0.5KB".
            if (K_num < 1) {
                K_num = 1f;
            }
            return format.format(Float.valueOf(K_num).doubleValue()) + "KB";
        }
        return format.format(Float.valueOf(total / 1024f / 1024f).doubleValue())
                + "MB";
    }

    /**
     * Maps each input string to its finished pinyin. Entries are never removed.
     */
    private static final Map<String, String> pinyingMap = new HashMap<>();
    /**
     * Single characters whose pinyin is dropped from inputs longer than two characters.
     */
    private static final ArrayList<String> filterStrs = new ArrayList<>();

    static {
        filterStrs.add("省");
        filterStrs.add("市");
        filterStrs.add("县");
        filterStrs.add("乡");
        filterStrs.add("村");
    }

    public static String getPinYinFromHanzi(String hanzi) {
        StringBuilder pinyin = new StringBuilder();
        // Empty, null and unconvertible inputs return "" without being added to the cache.
        if (TextUtils.isEmpty(hanzi)) {
            return pinyin.toString();
        }
        if (pinyingMap.containsKey(hanzi)) {
            return pinyingMap.get(hanzi);
        }
        int hanziLen = hanzi.length();
        ArrayList<XYHanziToPinyin.Token> xyHanziToPinyins = XYHanziToPinyin.getInstance().get(hanzi);
        if (xyHanziToPinyins == null) {
            return pinyin.toString();
        }
        int tokenSize = xyHanziToPinyins.size();
        if (tokenSize <= 0) {
            return pinyin.toString();
        }
        XYHanziToPinyin.Token token;
        for (int i = 0; i < tokenSize; i++) {
            token = xyHanziToPinyins.get(i);
            if (token == null) {
                continue;
            }
            // type 2: token converted to pinyin
            if (token.type == 2) {
                // A listed character keeps its pinyin only when the whole input is at most two
                // characters long. For example, it is dropped from a four-character name but kept
                // in a two-character one.
                if (!filterStrs.contains(token.source) || hanziLen <= 2) {
                    pinyin.append(token.target);
                }
            }
        }
        pinyingMap.put(hanzi, pinyin.toString());
        return pinyin.toString();
    }

    /**
     * A separator follows every element, including the last, so ["a","b"] with ',' gives "a,b,". A
     * null list gives "".
     */
    public static String joinArrayListContent(ArrayList<? extends Object> sValueList, char seperator) {
        StringBuilder sbBuilder = new StringBuilder();
        if (null != sValueList) {
            for (Object tmpObj : sValueList) {
                sbBuilder.append(tmpObj.toString()).append(seperator);
            }
        }
        return sbBuilder.toString();
    }

    public static String replaceBadCharOfFileName(String fileName) {
        String trimName = fileName;
        // Removes backslash, slash, colon, asterisk, question mark and double quote.
        trimName = trimName.replace("\\", "").replace("/", "").replace(":", "").replace("*", "").replace("?", "").replace("\"", "");
        // Also removes angle brackets, the vertical bar and every space, so "my file?.txt" becomes
        // "myfile.txt".
        trimName = trimName.replace("<", "").replace(">", "").replace("|", "").replace(" ", "");
        return trimName;
    }
}
