/*
 * Implements IRemoteConfigClient with no effect: the setters and setCacheExpiration ignore their
 * arguments, fetchConfig never calls its listener, and the getters return fixed values (null,
 * false, 0) for any key. Callers see these defaults whatever was set earlier.
 */
package com.selterel.grow.remoteconfig.firebase;

import com.selterel.grow.remoteconfig.FetchConfigListener;
import com.selterel.grow.remoteconfig.IRemoteConfigClient;

import java.util.Map;

public class FirebaseRemoteConfigClient implements IRemoteConfigClient {

    @Override
    public void setDefaults(int resId) {
    }

    @Override
    public void setDefaults(Map<String, Object> map) {
    }

    @Override
    public void setUserData(Map<String, Object> map) {
    }

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public boolean getBoolean(String key) {
        boolean result = false;
        return result;
    }

    @Override
    public int getInt(String key) {
        int result = 0;
        return result;
    }

    @Override
    public void setCacheExpiration(int active) {
    }


    @Override
    public void fetchConfig(FetchConfigListener listener) {
    }


}
