package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Aliyun Mobile Analytics (MAN, not served by the registries this project reaches).
 * Nothing is sent anywhere: init, debug, user registration and account changes are written to the
 * log under the tag "MAN". Only the calls the app makes.
 */
public class MANAnalytics {

    static final String TAG = "MAN";

    private final MANTracker defaultTracker = new MANTracker();

    MANAnalytics() {
    }

    public void init(Application application, Context context) {
        Log.d(TAG, "init");
    }

    public void turnOnDebug() {
        Log.d(TAG, "debug on");
    }

    public MANTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void userRegister(String userNick) {
        Log.i(TAG, "userRegister: " + userNick);
    }

    public void updateUserAccount(String userNick, String userId) {
        Log.i(TAG, "updateUserAccount: " + userNick + " / " + userId);
    }
}
