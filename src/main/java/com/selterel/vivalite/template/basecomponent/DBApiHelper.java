/*
 * Keeps a process-wide static map from DBApi interface class to implementation, which modules fill
 * through register or registerAll and read through getModuleApi.
 */
package com.selterel.vivalite.template.basecomponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Module对外开放的api提供者
 *
 */
public class DBApiHelper {


    private static Map<Class<? extends DBApi>,DBApi> moduleApi = new HashMap<>();

    public static <T extends DBApi> T getModuleApi(Class<T> moduleApiClass) {
        if(moduleApiClass == null){
            return null;
        }

        if(moduleApi.containsKey(moduleApiClass)){
            // Unchecked cast, which holds only if each class was registered with an instance of
            // that class.
            return (T)moduleApi.get(moduleApiClass);
        }
        return null;
    }

    public static void register(Class<? extends DBApi> moduleApiClass, DBApi api) {

        // register keeps the first instance for a class and ignores later ones.
        if(moduleApi.containsKey(moduleApiClass)){
            return ;
        }

        moduleApi.put(moduleApiClass,api);
    }

    public static void registerAll(Map<Class<? extends DBApi>,DBApi> map){
        if(map!=null)
            moduleApi.putAll(map);
    }
}
