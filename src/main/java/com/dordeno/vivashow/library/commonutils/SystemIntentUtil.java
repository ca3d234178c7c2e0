/*
 * Opens the system Wi-Fi or data roaming settings screen. FLAG_ACTIVITY_NEW_TASK is added whenever
 * the Context is not an Activity, because Android requires a new task when an activity is started
 * from a non-Activity Context.
 */
package com.dordeno.vivashow.library.commonutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class SystemIntentUtil {

    public static void startWifiSetting(Context msContext) {
        startActivity(msContext, Settings.ACTION_WIFI_SETTINGS);
    }

    public static void startMobileSetting(Context msContext) {
        startActivity(msContext, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    private static void startActivity(Context msContext, String action) {
        Intent intent = new Intent(action);
        if (!(msContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        msContext.startActivity(intent);
    }
}
