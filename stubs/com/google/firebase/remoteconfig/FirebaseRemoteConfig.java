package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config (not served by the registries this project reaches). There
 * is no config server: every value is the app's default (set from a map or from an XML resource
 * in the defaultsMap/entry/key/value form), a fetch completes successfully with nothing new, and
 * activating it changes nothing. A key without a default reads as "" or false. Only the calls the
 * app makes.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Kept; with no server, developer mode changes nothing here. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Replaces the defaults with those of an XML resource (res/xml). */
    public void setDefaults(int resourceId) {
        Map<String, Object> map = new HashMap<>();
        XmlResourceParser parser = FrameworkUtil.getContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        map.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't read the defaults resource " + resourceId, e);
            return;
        } finally {
            parser.close();
        }
        setDefaults(map);
    }

    /** Replaces the defaults; values are kept as their string form. */
    public synchronized void setDefaults(Map<String, Object> map) {
        defaults.clear();
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v != null) {
                defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v) : v.toString());
            }
        }
    }

    /** No server: completes successfully at once, with nothing new to activate. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Log.d(TAG, "fetch: no config server, nothing new");
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing is activated. */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        String v = defaults.get(key);
        return v == null ? DEFAULT_VALUE_FOR_STRING : v;
    }

    public synchronized boolean getBoolean(String key) {
        String v = defaults.get(key);
        return v == null ? DEFAULT_VALUE_FOR_BOOLEAN : TRUE.matcher(v).matches();
    }
}
