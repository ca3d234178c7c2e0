package com.elnerex.mobile.h5api.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers of the hybrid container, by name (the provider interface's class name).
 */
public class H5ProviderManager {
    private final ConcurrentHashMap<String, Object> providers = new ConcurrentHashMap<>();

    public void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    public Object getProvider(String name) {
        return providers.get(name);
    }
}
