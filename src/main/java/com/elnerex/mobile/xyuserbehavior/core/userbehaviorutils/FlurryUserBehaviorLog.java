package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.selterel.mobile.log.VivaLog;

import java.util.Map;

/**
 * Flurry logger: builds the agent with the "Flurry_API_key" init parameter (the agent refuses an
 * empty key, so no logger is made without one) and sends each KV event to it.
 */
public class FlurryUserBehaviorLog extends BaseBehaviorLog {

    public FlurryUserBehaviorLog(Context context, Map<String, Object> params) {
        String apiKey = (String) params.get(INIT_PARAM_FLURRY_API_KEY);
        new FlurryAgent.Builder().withLogEnabled(false).build(context.getApplicationContext(), apiKey);
    }

    @Override
    public void onKVEvent(Context context, String eventID, Map<String, String> map) {
        super.onKVEvent(context, eventID, map);
        VivaLog.e("onKVEvent ", "FlurryUserBehaviorLog eventID= " + eventID);
        FlurryAgent.logEvent(eventID, map);
    }
}
