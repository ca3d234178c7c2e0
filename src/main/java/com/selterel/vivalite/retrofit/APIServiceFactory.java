/*
 * Caches one Retrofit proxy per service interface for each of four clients from
 * CamdyRetrofitClient: the default one, the template one, the support one and the middleground
 * one. Each getter looks up its own map and creates the proxy from its client on the first
 * request. After that it returns the cached proxy. All methods are static and synchronized on the
 * class, so two threads asking for the same interface at the same time get a single proxy.
 */
package com.selterel.vivalite.retrofit;

import java.util.HashMap;
import java.util.Map;

public class APIServiceFactory {

    /**
     * Keys are service interfaces and values are proxies made from that same interface, so the
     * unchecked cast in the getter returns the right type.
     */
    private static Map<Class<?>, Object> mServiceInstanceMap = new HashMap<>();

    private static Map<Class<?>, Object> mTemplateServiceInstanceMap = new HashMap<>();

    private static Map<Class<?>, Object> mSupportServiceInstanceMap = new HashMap<>();

    private static Map<Class<?>, Object> mMiddleServiceInstanceMap = new HashMap<>();

    public static synchronized <T> T getServiceInstance(Class<T> service) {
        if (mServiceInstanceMap.get(service) == null) {
            mServiceInstanceMap.put(service, CamdyRetrofitClient.getRetrofit().create(service));
        }
        return (T) mServiceInstanceMap.get(service);
    }

    public static synchronized <T> T getTemplateServiceInstance(Class<T> service) {
        if (mTemplateServiceInstanceMap.get(service) == null) {
            mTemplateServiceInstanceMap.put(service, CamdyRetrofitClient.getRetrofitTemplate().create(service));
        }
        return (T) mTemplateServiceInstanceMap.get(service);
    }

    public static synchronized <T> T getSupportServiceInstance(Class<T> service) {
        if (mSupportServiceInstanceMap.get(service) == null) {
            mSupportServiceInstanceMap.put(service, CamdyRetrofitClient.getSupportRetrofit().create(service));
        }
        return (T) mSupportServiceInstanceMap.get(service);
    }

    /**
     * Drops the proxies, so that they are made again from the clients after a base URL changed
     * (CamdyRetrofitClient.notify*UrlChanged).
     */
    static synchronized void clearServiceInstances() {
        // All four maps are cleared under the class lock, so a concurrent getter runs either
        // before the whole clear or after it.
        mServiceInstanceMap.clear();
        mTemplateServiceInstanceMap.clear();
        mSupportServiceInstanceMap.clear();
        mMiddleServiceInstanceMap.clear();
    }

    public static synchronized <T> T getMiddleServiceInstance(Class<T> service) {
        if (mMiddleServiceInstanceMap.get(service) == null) {
            // The proxy comes from the middleground client and is cached apart from the other
            // three, so the same interface can have a different proxy in each map.
            mMiddleServiceInstanceMap.put(service, CamdyRetrofitClient.getMiddlegroundRetrofit().create(service));
        }
        return (T) mMiddleServiceInstanceMap.get(service);
    }

}
