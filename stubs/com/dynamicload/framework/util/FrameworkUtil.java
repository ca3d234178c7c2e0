package com.dynamicload.framework.util;

import android.content.Context;

/**
 * Stand-in for the plug-in framework's FrameworkUtil (com.dynamicload.framework, not to be had):
 * it holds the application context that the app's code reads everywhere.
 */
public class FrameworkUtil {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context application) {
        context = application;
    }
}
