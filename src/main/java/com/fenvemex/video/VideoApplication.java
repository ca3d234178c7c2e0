package com.fenvemex.video;

import android.app.Application;

import com.dynamicload.framework.util.FrameworkUtil;

/**
 * The app's Application: sets up what the screens and services rely on, in start order.
 */
public class VideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkUtil.setContext(this);
    }
}
