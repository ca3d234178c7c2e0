package com.dordeno.vivashow.library.commonutils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs.
 */
public class RomUtils {

    /**
     * True when the system property ro.miui.ui.version.name is set.
     */
    public static boolean isMiui() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
