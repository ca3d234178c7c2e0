/*
 * Holds one shared AppContext and a lazily created ToolBase. getInstance checks without locking
 * and hands off to the synchronized makeInstance, which checks again before constructing. Each
 * construction calls init on the static AppContext. An exception during creation is printed, and
 * getInstance then returns null.
 */
package com.lorlavia.mobile.project.common;

import android.content.Context;

import com.dynamicload.framework.util.FrameworkUtil;

public class ToolBase{
    private static ToolBase INSTANCE = null;
    public static AppContext mAppContext = new AppContext();
    private static final String NO_MEDIA_STRING = ".nomedia";

    public static ToolBase getInstance() {
        if (INSTANCE == null) {
            try {
                INSTANCE = makeInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return INSTANCE;
    }

    public static synchronized ToolBase makeInstance() throws Exception {
        if (INSTANCE == null) {
            INSTANCE = new ToolBase();
        }
        return INSTANCE;
    }

    public ToolBase() {
        mAppContext.init();
    }

    public AppContext getmAppContext() {
        return mAppContext;
    }

    public Context getApplicationContext() {
        Context ret = null;
        try {
            ret = FrameworkUtil.getContext();
        } catch (Throwable e) {
        }
        return ret;
    }

}
