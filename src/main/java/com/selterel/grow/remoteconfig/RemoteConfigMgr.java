/*
 * Wraps Firebase Remote Config behind IRemoteConfigClient as a lazily created singleton. init
 * applies the Firebase settings, setDefaults passes defaults on to Firebase, and fetchConfig
 * downloads new values and activates them before telling the listener. The getters first check a
 * static user-data map, whose entries override Firebase for the same key, and fall back to
 * Firebase only when the map has no value for that key.
 */
package com.selterel.grow.remoteconfig;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装远程配置的获取
 */

public class RemoteConfigMgr implements IRemoteConfigClient {

    private final static String TAG = "RemoteConfigMgr";

    private static RemoteConfigMgr INSTANCE;

    /**
     * Maximum cache age in seconds, passed to fetch. init with isTest set drops it to 0 so that
     * every fetch asks the server for fresh values.
     */
    private int mCacheExpiration = 3600;

    private static final int CACHE_EXPIRATION = 3600;

    private boolean mbFetchCompleted = false;

    /**
     * Static, so the overrides are shared by every caller and stay until setUserData replaces
     * them.
     */
    private static Map<String, Object> mUserData = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RemoteConfigMgr getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteConfigMgr();
        }

        return INSTANCE;
    }

    public void init(Application application) {
        init(application, false);
    }

    public void init(Application application, boolean isTest) {
        if (isTest) {
            mCacheExpiration = 0;
        }
        // Developer mode is switched on only for test runs, which pairs with the zero cache age
        // set just above.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isTest)
                .build();

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }



    @Override
    public void setCacheExpiration(int seconds) {
    }

    @Override
    public void setDefaults(int resourceId) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(resourceId);
    }

    @Override
    public void fetchConfig(final FetchConfigListener listener) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The fetch completes asynchronously, so the listener runs later, not before fetchConfig
        // returns.
        mFirebaseRemoteConfig.fetch(mCacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            // A null listener is allowed; the new values are still activated.
                            if (listener != null) {
                                listener.onFetchComplete(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFetchComplete(false);
                            }
                        }
                    }
                });
    }

    @Override
    public void setDefaults(final Map<String, Object> defaults) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(defaults);
    }

    @Override
    public String getString(String key) {
        // A user-data entry wins over Firebase. It must be stored as a String, because the cast is
        // not guarded.
        if (!mUserData.isEmpty()) {
            Object data = mUserData.get(key);
            if (data != null) {
                return (String)data;
            }
        }
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        if (!mUserData.isEmpty()) {
            Object data = mUserData.get(key);
            if (data != null) {
                // The stored override must be a Boolean, because the cast unboxes it directly.
                return (boolean)data;
            }
        }
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    @Override
    public int getInt(String key) {
        // An override is expected as numeric text, so "42" returns 42. When parsing fails, the
        // code falls through to getString, which checks user data again: for "abc", getString
        // returns "abc", parseInt fails, and the result is 0.
        if (!mUserData.isEmpty()) {
            Object data = mUserData.get(key);
            if (data != null) {
                try {
                    return Integer.parseInt((String)data);
                } catch (Exception e) {
                    
                }
            }
        }
        // 0 is the result whenever the string cannot be parsed, for example an empty or
        // non-numeric Firebase value.
        int retValue = 0;
        String value = getString(key);
        try {
            retValue = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return retValue;
    }

    @Override
    public void setUserData(Map<String, Object> userData) {
        // Clearing first means the new map replaces all earlier overrides instead of merging with
        // them.
        mUserData.clear();
        mUserData.putAll(userData);
    }
}
