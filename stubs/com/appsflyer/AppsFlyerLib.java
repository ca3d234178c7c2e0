package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (not served by the registries this project reaches). Nothing is
 * sent anywhere: each event tracked after startTracking is written to the log under the tag
 * "AppsFlyer", with its values. Only the calls the app makes.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean collectImei = true;
    private boolean collectAndroidId = true;
    private String uninstallSenderId;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public synchronized void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public synchronized void enableUninstallTracking(String senderId) {
        uninstallSenderId = senderId;
    }

    public synchronized void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        Log.d(TAG, "startTracking (collect IMEI " + collectImei + ", Android ID " + collectAndroidId
                + ", uninstall sender " + (uninstallSenderId != null) + ")");
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (devKey == null) {
            Log.w(TAG, "Event " + eventName + " dropped: tracking was not started");
            return;
        }
        Log.i(TAG, "trackEvent: " + eventName + " " + eventValues);
    }
}
