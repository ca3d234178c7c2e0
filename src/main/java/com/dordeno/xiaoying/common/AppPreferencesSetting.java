/*
 * A process-wide singleton that gives typed get and set access to one private SharedPreferences
 * file. Each getter and setter goes through prefs(), so it works whether or not init ran first.
 */
package com.dordeno.xiaoying.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dynamicload.framework.util.FrameworkUtil;

/**
 * The app's settings (booleans, ints, strings) in their own SharedPreferences file. init(Context)
 * opens it; before that the application context (FrameworkUtil) is used.
 */
public class AppPreferencesSetting {

    private static final String PREF_NAME = "app_preferences_setting";

    private static final AppPreferencesSetting INSTANCE = new AppPreferencesSetting();

    /**
     * volatile so that a value written inside the synchronized init is seen by threads that read
     * it in prefs() without the lock.
     */
    private volatile SharedPreferences mPrefs;

    private AppPreferencesSetting() {
    }

    public static AppPreferencesSetting getInstance() {
        return INSTANCE;
    }

    /**
     * The lock and the null check open the file only once; later calls, even with another context,
     * change nothing. The application context is kept so that no Activity is held.
     */
    public synchronized void init(Context context) {
        if (mPrefs == null) {
            mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs() {
        if (mPrefs == null) {
            init(FrameworkUtil.getContext());
        }
        return mPrefs;
    }

    public boolean getAppSettingBoolean(String key, boolean defValue) {
        // Returns defValue when the key is absent.
        return prefs().getBoolean(key, defValue);
    }

    public void setAppSettingBoolean(String key, boolean value) {
        // apply writes to disk in the background, while a get right after it already returns the
        // new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getAppSettingInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setAppSettingInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getAppSettingStr(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setAppSettingStr(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
