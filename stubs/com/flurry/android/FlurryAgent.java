package com.flurry.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not served by the registries this project reaches).
 * Nothing is sent anywhere: build() refuses an empty API key, and each event logged after it is
 * written to the log under the tag "FlurryAgent", with its parameters. Only the calls the app
 * makes.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static String apiKey;

    private static boolean logEnabled;

    private FlurryAgent() {
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        if (apiKey == null) {
            Log.w(TAG, "Event " + eventId + " dropped: FlurryAgent was not built");
            return;
        }
        Log.i(TAG, "Logged event: " + eventId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("API key not specified");
            }
            synchronized (FlurryAgent.class) {
                FlurryAgent.apiKey = apiKey;
                FlurryAgent.logEnabled = logEnabled;
            }
            if (logEnabled) {
                Log.d(TAG, "FlurryAgent built");
            }
        }
    }
}
