package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Aliyun Mobile Analytics' tracker (MAN, not served by the registries this project
 * reaches). Nothing is sent anywhere: each hit (as built by MANHitBuilders or MANPageHitBuilder)
 * is written to the log under the tag "MAN". Only the calls the app makes.
 */
public class MANTracker {

    MANTracker() {
    }

    public void send(Map<String, String> hit) {
        Log.i(MANAnalytics.TAG, "send: " + hit);
    }
}
