package com.selterel.tool.framework.manager;

import android.content.Context;

/**
 * Private constructor: only the static init can be used, and its body is empty.
 */
public class CrashHandlerManager {
    private CrashHandlerManager() {

    }

    public static synchronized void init(Context context) {

    }

}
