package com.alibaba.sdk.android.man;

/**
 * Stand-in for Aliyun Mobile Analytics (MAN, not served by the registries this project reaches):
 * hands out the one MANService. Only the calls the app makes.
 */
public class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
