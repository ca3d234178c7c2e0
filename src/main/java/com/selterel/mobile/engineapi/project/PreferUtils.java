/*
 * Reads and writes one integer app preference that ProjectExportVideoMgr uses as a persisted
 * counter of export attempts; it reads as 0 when unset.
 */
package com.selterel.mobile.engineapi.project;

import com.dordeno.xiaoying.common.AppPreferencesSetting;

public class PreferUtils {
    private static final String KEY_EXPORT_ERROR_FLAG = "key_export_error_flag";

    public static int getExportFlag() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_EXPORT_ERROR_FLAG, 0);
    }

    public static void setExportFlag(int flag) {
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_EXPORT_ERROR_FLAG, flag);
    }
}
