/*
 * Both flags are fixed once, when the class loads, from the running device's SDK level.
 */
package com.dordeno.xiaoying.common;

import android.os.Build;

/**
 * Platform level checks.
 */
public class ApiHelper {

    public static final boolean JELLY_BEAN_AND_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    public static final boolean JELLY_BEAN_MR2_AND_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}
