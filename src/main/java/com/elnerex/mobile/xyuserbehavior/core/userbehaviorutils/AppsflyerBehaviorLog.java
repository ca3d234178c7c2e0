/*
 * Forwards key/value events to the AppsFlyer SDK, which the constructor sets up with the dev key
 * and sender ID taken from params. A missing or empty value for either throws a RuntimeException,
 * so no instance exists without both. Each event is copied into a Map<String, Object> for
 * trackEvent, and any exception from that call is logged rather than passed on.
 */
package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.selterel.mobile.log.VivaLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppsflyerBehaviorLog extends BaseBehaviorLog {

    private static final String TAG = "AppsflyerBehaviorLog";
    private boolean mbInitialed = false;

    public AppsflyerBehaviorLog(Application application, Map<String, Object> params) {

        String devKey = (String) params.get("Appsflyer_Dev_Key");
        if (TextUtils.isEmpty(devKey)) {
            RuntimeException e = new RuntimeException("没有设置 AppsFlyer 的 develop key");
            throw e;
        }

        String strSenderID = (String)params.get("Appsflyer_Sender_ID");
        if (TextUtils.isEmpty(strSenderID)) {
            RuntimeException e = new RuntimeException("没有设置 AppsFlyer 的 sender ID");
            throw e;
        }

            VivaLog.d(TAG, "AppsFlyer 的 sender ID:" + strSenderID);

        // IMEI and Android ID collection are turned off and uninstall tracking is enabled, all
        // before startTracking is called.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);

        AppsFlyerLib.getInstance().enableUninstallTracking(strSenderID);
        AppsFlyerLib.getInstance().startTracking(application, devKey);

        // Reached only after both keys are checked and every SDK call above has returned.
        mbInitialed = true;
    }

    @Override
    public void onKVEvent(Context context, String eventID, Map<String, String> map) {
        super.onKVEvent(context, eventID, map);

        if (!mbInitialed) {
            VivaLog.e(TAG, "没有初始化 Appsflyer");
            return;
        }

        // The entries are read through a synchronized wrapper and copied into a new Map<String,
        // Object>, the value type trackEvent takes here.
        Map synchronizedMap = Collections.synchronizedMap(map);
        Set<String> keySet = synchronizedMap.keySet();
        Map<String, Object> newMap = new HashMap<>();
        for (String key : keySet) {
            newMap.put(key, synchronizedMap.get(key));
        }

        try {
            AppsFlyerLib.getInstance().trackEvent(context, eventID, newMap);
        } catch (Exception e) {
            VivaLog.e(TAG, e.getLocalizedMessage());
        }
    }
}
