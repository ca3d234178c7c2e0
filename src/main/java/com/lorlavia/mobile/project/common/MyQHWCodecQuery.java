/*
 * Answers the engine's hardware codec queries from comma-separated lists cached in app
 * preferences, with the query index selecting one entry. A missing or empty preference, an
 * out-of-range index or an unparsable entry falls back to a default: 2 decoders, no hardware
 * encode, or format 0. AppContext hands its instance to the engine during creation. queryHWEncCap
 * also copies each flag it finds into SharePreferenceUtils under EngineSPUtils.IS_SUPPORT_HW.
 */
package com.lorlavia.mobile.project.common;

import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.base.IQHWCodecQuery;

public class MyQHWCodecQuery implements IQHWCodecQuery {
    private static final String TAG = "MyQHWCodecQuery";
    public static final String PREF_KEY_HWDEC_COUNTS = "pref_key_hwdec_counts";
    public static final String PREF_KEY_FORMATS = "pref_key_import_formats";
    public static final String PREF_KEY_VALUE_SPLITTER = ",";
    public static final String PREF_KEY_HWENC_CAP = "pref_key_hwenc_cap";
    public static final String PREF_KEY_GPU_TYPE = "pref_key_gpu_type";

    @Override
    public int getMAXHWDecCount(int index) {
        int decCount = 2;

        // Example: a stored value of "4, 2" with index 1 splits to " 2", which trims to "2" and
        // returns 2.
        String cacheResult = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_HWDEC_COUNTS, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] results = cacheResult.split(PREF_KEY_VALUE_SPLITTER);
            try {
                if (index >= 0 && index < results.length) {
                    String result = results[index];
                    // A non-numeric entry throws NumberFormatException, which the catch turns back
                    // into the default of 2.
                    decCount = Integer.valueOf(result.trim());
                    VivaLog.i(TAG, "cacheResult=" + cacheResult + ";decCount=" + decCount + ";index=" + index);
                }
            } catch (Exception ex) {
                decCount = 2;
            }
        }
        return decCount;
    }

    @Override
    public boolean getBetaTestedFlag() {
        boolean isBetaTesed = false;
        return isBetaTesed;
    }

    @Override
    public boolean queryHWEncCap(int index) {
        boolean bEncFlag = false;
        String cacheResult = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_HWENC_CAP, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] results = cacheResult.split(PREF_KEY_VALUE_SPLITTER);
            try {
                if (index >= 0 && index < results.length) {
                    String result = results[index];
                    // Boolean.valueOf yields true only for "true" in any letter case, and any
                    // other text gives false without throwing.
                    bEncFlag = Boolean.valueOf(result.trim());
                    VivaLog.i(TAG, "cacheResult=" + cacheResult + ";bEncFlag=" + bEncFlag + ";index=" + index);

                    // Written only when the index is in range, so the stored preference reflects
                    // the most recent in-range query.
                    SharePreferenceUtils.putBoolean(FrameworkUtil.getContext(), EngineSPUtils.IS_SUPPORT_HW, bEncFlag);
                }
            } catch (Exception ex) {
                bEncFlag = false;
            }
        }
        return bEncFlag;
    }

    @Override
    public int queryVideoImportFormat(int index) {
        // Stays 0 when nothing is cached, the index is outside the list or the entry is not a
        // number; the parse failure is printed before the reset.
        int iformat = 0;

        String cacheResult = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_FORMATS, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] results = cacheResult.split(PREF_KEY_VALUE_SPLITTER);
            try {
                if (index >= 0 && index < results.length) {
                    String result = results[index];
                    iformat = Integer.valueOf(result.trim());
                    VivaLog.i(TAG, "cacheResult=" + cacheResult + ";iformat=" + iformat + ";index=" + index);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                iformat = 0;
            }
        }

        return iformat;
    }

}
