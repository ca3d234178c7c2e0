package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Device and app facts: network mode, manifest meta-data.
 */
public class DeviceInfo {

    /**
     * "WIFI" or "MOBILE" (NetworkCommonUtils' names), "NONE" when no network is connected.
     */
    public static String getNetWorkMode(Context context) {
        String name = NetworkCommonUtils.getActiveNetworkName(context);
        return name == null ? "NONE" : name;
    }

    /**
     * The application's meta-data value for key, as text; defaultValue when absent.
     */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey(key)) {
                Object value = meta.get(key);
                return value == null ? defaultValue : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return defaultValue;
    }
}
