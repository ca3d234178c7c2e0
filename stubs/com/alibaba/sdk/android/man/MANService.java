package com.alibaba.sdk.android.man;

/**
 * Stand-in for Aliyun Mobile Analytics (MAN, not served by the registries this project reaches):
 * the service object that holds the analytics and page-hit helpers. Only the calls the app makes.
 */
public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }

    public MANPageHitHelper getMANPageHitHelper() {
        return pageHitHelper;
    }
}
