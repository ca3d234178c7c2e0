/*
 * Splits template strings into segments where text between a pair of percent signs is a symbol and
 * everything else is plain text. pickupOneSymbolStrWithoutPS finds one %…% pair from a start
 * index. createSymbolStringInfoList calls it repeatedly, moving past each closing %, then
 * interleaves the plain text around the pairs. isWellFormed separately checks that the percent
 * signs can pair up.
 */
package com.lorlavia.mobile.project.slideshow;

import android.text.TextUtils;

import java.util.ArrayList;

public class TemplateI18NUtil {

    private static final String mPS = "%";
    private static final String mNumberTransTag = "locN ";

    /**
     * True only when the string holds a positive, even number of '%' characters: "a%x%b" passes,
     * while "", "%" and "%a%b%" fail.
     */
    public static boolean isWellFormed(String oriString) {
        if (oriString == null) {
            return false;
        }
        int curIndex = 0;
        // search for %
        curIndex = oriString.indexOf(mPS, curIndex);
        int nCount = 0;
        while (-1 != curIndex) {
            nCount++;
            curIndex = curIndex + 1;
            curIndex = oriString.indexOf(mPS, curIndex);
        }
        if (0 == (nCount % 2)) {
            if (nCount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text between the first '%' at or after startPosition and the next '%', with both
     * sign positions. For "ab%name%c" from 0 this gives start 2, end 7 and "name", while "%%"
     * gives an empty symbol. A lone '%' returns null.
     */
    public static SymbolStringInfo pickupOneSymbolStrWithoutPS(
            String oriString, int startPosition) {
        if (oriString == null) {
            return null;
        }
        int curIndex = 0;
        // search for %
        curIndex = oriString.indexOf(mPS, startPosition);
        if (-1 == curIndex) {
            return null;
        }
        int firstPSIndex = curIndex;
        int sencPSIndex = oriString.indexOf(mPS, curIndex + 1);
        if (-1 != sencPSIndex) {
            if ((sencPSIndex) > firstPSIndex) {
                // splice the %%
                SymbolStringInfo strSvrInfo = new SymbolStringInfo(
                );
                strSvrInfo.setmStartPSPosInOriString(firstPSIndex);
                strSvrInfo.setmEndPSPosInOriString(sencPSIndex);
                String symbolString = oriString.substring(
                        firstPSIndex + 1, sencPSIndex);
                strSvrInfo.setmSymbolString(symbolString);
                return strSvrInfo;
            } else {
                // error format.
                return null;
            }
        }
        return null;
    }

    public static ArrayList<SymbolStringInfo> createSymbolStringInfoList(
            String oriString) {
        ArrayList<SymbolStringInfo> strSvrInfoList = new ArrayList<SymbolStringInfo>();

        if (TextUtils.isEmpty(oriString)) {
            return strSvrInfoList;
        }

        ArrayList<SymbolStringInfo> tempStrSvrInfoList = new ArrayList<SymbolStringInfo>();
        int nStartIndex = 0;
        int oriStrlen = oriString.length();
        // Collects symbol pairs left to right. The first unpaired '%' stops the scan, so it stays
        // inside the trailing plain text: "a%b%c%d" yields symbol "b" and suffix "c%d".
        while (nStartIndex < oriStrlen) {
            SymbolStringInfo stroInfo = pickupOneSymbolStrWithoutPS(
                    oriString, nStartIndex);
            if (stroInfo != null) {
                nStartIndex = stroInfo.getmEndPSPosInOriString() + 1;
                tempStrSvrInfoList.add(stroInfo);
            } else {
                break;
            }
        }
        if (tempStrSvrInfoList.size() > 0) {
            // start to create list.
            int tempStartPSPosInOriString = 0;
            int tempEndPSPosInOriString = 0;
            for (int i = 0; i < tempStrSvrInfoList.size(); i++) {
                SymbolStringInfo singleStrInfo = tempStrSvrInfoList.get(i);
                if (null != singleStrInfo) {
                    // A plain prefix is emitted only if text lies between the previous closing '%'
                    // and this opening one. Adjacent pairs like "%a%%b%" therefore produce no
                    // empty segments.
                    if (singleStrInfo.getmStartPSPosInOriString() > tempStartPSPosInOriString) {
                        tempEndPSPosInOriString = singleStrInfo
                                .getmStartPSPosInOriString();
                        String prefixString = oriString.substring(
                                tempStartPSPosInOriString,
                                tempEndPSPosInOriString);
                        SymbolStringInfo commStrInfo = new SymbolStringInfo(
                        );
                        commStrInfo.setmStartPSPosInOriString(tempStartPSPosInOriString);
                        // For a prefix, the end position is the opening '%', exclusive of the
                        // text.
                        commStrInfo.setmEndPSPosInOriString(singleStrInfo.getmStartPSPosInOriString());
                        commStrInfo.setmSymbolString(prefixString);
                        commStrInfo.setSymbolStr(false);

                        strSvrInfoList.add(commStrInfo);
                    }
                    strSvrInfoList.add(singleStrInfo);
                    // end add prefix substring
                    // add suffix substring
                    if (i == (tempStrSvrInfoList.size() - 1)) {
                        if ((singleStrInfo.getmEndPSPosInOriString() + 1) < oriStrlen) {
                            tempEndPSPosInOriString = oriStrlen;
                            String suffixStrIndex = oriString
                                    .substring(
                                            singleStrInfo
                                                    .getmEndPSPosInOriString() + 1,
                                            tempEndPSPosInOriString);
                            SymbolStringInfo commStrInfo = new SymbolStringInfo();
                            // The suffix's recorded start is the closing '%' itself, while its
                            // text begins one character later.
                            commStrInfo.setmStartPSPosInOriString(singleStrInfo.getmEndPSPosInOriString());
                            commStrInfo.setmEndPSPosInOriString(tempEndPSPosInOriString);
                            commStrInfo.setmSymbolString(suffixStrIndex);
                            commStrInfo.setSymbolStr(false);
                            strSvrInfoList.add(commStrInfo);
                        }
                    } else {
                        // The next prefix starts just after this closing '%'.
                        tempStartPSPosInOriString = singleStrInfo
                                .getmEndPSPosInOriString() + 1;
                    }
                    // end add suffix substring.
                }
            }
        } else { // had not found %%.
            // Without any pair, the whole string becomes one plain segment from 0 to its length.
            SymbolStringInfo commStrInfo = new SymbolStringInfo();
            commStrInfo.setmStartPSPosInOriString(0);
            commStrInfo.setmEndPSPosInOriString(oriStrlen);
            commStrInfo.setmSymbolString(oriString);
            commStrInfo.setSymbolStr(false);
            strSvrInfoList.add(commStrInfo);
        }
        return strSvrInfoList;
    }

}
