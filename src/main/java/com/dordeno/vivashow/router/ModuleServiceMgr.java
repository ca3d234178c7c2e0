/*
 * Process-wide registry of service implementations, keyed by the fully qualified name of the
 * service type. A lookup checks the map first. On a miss it loads the class by name, asks
 * ModuleServiceV2 for an implementation and stores a non-null result here. Removal clears both
 * this map and ModuleServiceV2's entry, so the next lookup asks ModuleServiceV2 again.
 */
package com.dordeno.vivashow.router;

import android.support.annotation.Nullable;

import com.dordeno.vivashow.router.v2.ModuleServiceV2;
import com.selterel.mobile.log.VivaLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleServiceMgr {

    private static final String TAG = "ModuleServiceMgr";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ModuleServiceMgr instance;

    private ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<String, Object>();

    private ModuleServiceMgr() {

    }

    public static ModuleServiceMgr getInstance() {
        if (instance == null){
            synchronized (ModuleServiceMgr.class) {
                if (instance == null){
                    instance = new ModuleServiceMgr();
                }
            }
        }

        return instance;
    }

    /**
     * Ignores a null name or implementation. The first registration for a name wins, and later
     * adds under that name are dropped until removeService clears it.
     */
    public synchronized void addService(String serviceName, Object serviceImpl){

        VivaLog.d(TAG, " addService serviceName " + serviceName + " serviceImpl:" + serviceImpl);
        if (serviceName == null || serviceImpl == null) {
            return;
        }

        if (services.containsKey(serviceName)){
            return;
        }

        services.put(serviceName, serviceImpl);
    }

    /**
     * Locks the class object, while the instance methods lock the instance, so the two kinds of
     * call do not exclude each other. The cast is unchecked, so a stored object of the wrong type
     * fails only where the caller uses the result.
     */
    public static synchronized <T> T getService(Class<T> service){
        long timeStamp = System.currentTimeMillis();
        if (service == null) {
            return null;
        }
        T result = (T) findServiceByName(service.getName());
        VivaLog.d(TAG, "find service:" + service.getName() + " timestamp:" + (System.currentTimeMillis() - timeStamp));
        return result;

    }

    @Nullable
    private static Object findServiceByName(String serviceName) {
        Map<String, Object> services = getInstance().services;
        Object result = services.get(serviceName);
        if (result == null){
            VivaLog.d(TAG, "findServiceByName not preload serviceName:" + serviceName);
            try {
                result = ModuleServiceV2.getService(Class.forName(serviceName));
                getInstance().addService(serviceName,result);
            } catch (ClassNotFoundException e) {
                VivaLog.e(TAG, "ClassNotFoundException", e);
            }catch (NullPointerException e){
                VivaLog.e(TAG, "NullPointerException:" , e);
            }
        }
        return result;
    }

    @Deprecated
    public synchronized Object getService(String serviceName) {
        if (serviceName == null){
            return null;
        }
        Object result =  services.get(serviceName);
        if (result == null){
            result = findServiceByName(serviceName);
        }
        return result;
    }

    public synchronized boolean isHasService(String serviceName) {
        return services !=null && services.get(serviceName) != null;
    }

    /**
     * Clears the entry both in ModuleServiceV2 and here, so neither cache returns the old
     * implementation.
     */
    public synchronized void removeService(String serviceName) {
        if (serviceName == null){
            return;
        }
        ModuleServiceV2.removeService(serviceName);

        services.remove(serviceName);
    }

    public synchronized void removeService(Class serviceClass) {
        if (serviceClass == null){
            return;
        }
        ModuleServiceV2.removeService(serviceClass.getName());

        services.remove(serviceClass.getName());
    }

    public synchronized void reportError(){
        Map<String, String> map = new HashMap<>();
        for (String key : services.keySet()) {
            if (services.get(key) != null){
                map.put(key,services.get(key).getClass().getName());
            }
        }
    }

}
