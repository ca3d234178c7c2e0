/*
 * Holds a single ModuleDB, created on the first getInstance call and reused afterward.
 */
package com.dordeno.wecycle.module.db;

public class ModuleDB {
    private static ModuleDB INSTANCE;


    public static ModuleDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ModuleDB();
        }
        return INSTANCE;
    }


}
