/*
 * Sends key/value events to Facebook App Events through one AppEventsLogger. The constructor
 * activates the app and creates that logger from the application context. Each event's map becomes
 * a Bundle of string values, and a null or empty map sends an empty Bundle.
 */
package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.selterel.mobile.log.VivaLog;

import java.util.Map;

public class FacebookBehaviorLog extends BaseBehaviorLog {

    private static final String TAG = "FacebookBehaviorLog";

    private AppEventsLogger mAppEventsLogger;


    public FacebookBehaviorLog(Context context, Map<String, Object> params) {
        AppEventsLogger.activateApp(context.getApplicationContext());
        mAppEventsLogger = AppEventsLogger.newLogger(context.getApplicationContext());
    }


    public void onKVEvent(Context context, String eventID, Map<String, String> map) {
        super.onKVEvent(context, eventID, map);
        Bundle params = new Bundle();

        if(map !=null && !map.isEmpty()){
            for (String mapKey:map.keySet()) {
                params.putString(mapKey, map.get(mapKey));
            }
        }

        // If the logger is ever null, it is recreated from the application context before the
        // event is logged.
        if (mAppEventsLogger == null) {
            mAppEventsLogger = AppEventsLogger.newLogger(context.getApplicationContext());
        }

        VivaLog.e("onKVEvent ", "FacebookBehaviorLog eventID= " + eventID);
        mAppEventsLogger.logEvent(eventID, params);
    }

}
