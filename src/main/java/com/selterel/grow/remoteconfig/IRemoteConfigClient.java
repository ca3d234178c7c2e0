/*
 * Contract for a remote configuration client: set defaults, fetch values, read typed values by
 * key, and override them with user data.
 */
package com.selterel.grow.remoteconfig;

import java.util.Map;

public interface IRemoteConfigClient {

    void setDefaults(int resourceId);

    void fetchConfig(FetchConfigListener listener);

    void setDefaults(Map<String, Object> defaults);

    void setCacheExpiration(int seconds);

    String getString(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    void setUserData(Map<String, Object> userData);
}
