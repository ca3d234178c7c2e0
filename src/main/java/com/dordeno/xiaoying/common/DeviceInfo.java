package com.dordeno.xiaoying.common;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceInfo {

    /**
     * The device's model name.
     */
    public static String getModule() {
        return Build.MODEL;
    }
}
