package com.dordeno.wecycle.module.db.manager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric starts a new Application, and so a new database, for every test, but static fields
 * live on in the sandbox. Call forgetManagers() first in a test so that DBUtils and the managers'
 * getInstance() build managers on this test's database instead of the last one's.
 */
public final class DBTestSupport {

    private DBTestSupport() {
    }

    public static void forgetManagers() throws Exception {
        Class<?>[] holders = {DBUtils.class, ProjectDBManager.class, ClipDBManager.class,
                ClipRefDBManager.class, TopMusicDBManager.class, UserMusicDBManager.class};
        for (Class<?> holder : holders) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        && AbstractDatabaseManager.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
