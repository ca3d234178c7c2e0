/*
 * Measures the device's valid audio sample rate on a new background thread, stores it in
 * CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE and logs how long the measurement took.
 */
package com.selterel.tool.framework.manager;

import android.content.Context;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.lorlavia.mobile.project.MediaRecorderEngine;
import com.selterel.mobile.log.VivaLog;

public class GlobalComponentsManager {
    private static final String TAG = "GlobalComponentsManager";

    private GlobalComponentsManager() {
    }

    public static synchronized void init(final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long lInitBegin = System.currentTimeMillis();

                // This static is written from the background thread with nothing waiting for it,
                // so code that reads it before the thread finishes sees its earlier value.
                CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE = MediaRecorderEngine
                        .getValidAudioSampleRate(ctx, false);

                long lCostEnd = System.currentTimeMillis();
                long lCost = lCostEnd - lInitBegin;

                VivaLog.e(TAG, "initGlobalComponents, cost:" + lCost);
            }
        }).start();
    }
}
