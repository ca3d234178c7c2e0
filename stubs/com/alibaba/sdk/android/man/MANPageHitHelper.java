package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun Mobile Analytics' page-hit helper (MAN, not served by the registries this
 * project reaches): keeps the page properties last set and writes them to the log under the tag
 * "MAN". Only the calls the app makes.
 */
public class MANPageHitHelper {

    private final Map<String, String> pageProperties = new HashMap<>();

    MANPageHitHelper() {
    }

    public synchronized void updatePageProperties(Map<String, String> properties) {
        if (properties != null) {
            pageProperties.putAll(properties);
        }
        Log.i(MANAnalytics.TAG, "page properties: " + pageProperties);
    }
}
