/*
 * Sends key/value events to Firebase Analytics after converting the map into a Bundle of string
 * values. Before logging, it passes each event to any listener registered with
 * EventProviderManager.
 */
package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordeno.vivashow.library.commonutils.AppLogUtils;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivauserbahaiorweb.EventProviderManager;

import java.util.Map;

/**
 * Firebase BehaviorLog Impl.
 */

public class FirebaseBehaviorLog extends BaseBehaviorLog {

    private static final String TAG = "FirebaseBehaviorLog";

    public void onKVEvent(Context context, String eventID, Map<String, String> map) {
        super.onKVEvent(context, eventID, map);
        Bundle bundle = new Bundle();
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
        }
        if (EventProviderManager.getEventProvider() != null
                && EventProviderManager.getEventProvider().getListener() != null) {
            // The listener receives the original map, which may be null, along with the current
            // time in milliseconds as a string.
            EventProviderManager.getEventProvider().getListener().onEvent(eventID, String.valueOf(System.currentTimeMillis()), map);
        }
        AppLogUtils.d(TAG, "FirebaseBehaviorLog onKVEvent:");
        VivaLog.e("onKVEvent ", "FirebaseBehaviorLog eventID= " + eventID);
        // FirebaseAnalytics.getInstance is called for each event. A null or empty map logs the
        // event with an empty Bundle.
        FirebaseAnalytics.getInstance(context).logEvent(eventID, bundle);

    }
}
