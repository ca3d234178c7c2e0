/*
 * Singleton activity lifecycle callback that sets up logging and the app language each time an
 * activity is created, and logs when activities start and stop. curActivities is a static list of
 * weak references that clearAllActivity walks to finish every activity still alive; the callbacks
 * here never add to it.
 */
package com.fenvemex.video.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dynamicload.framework.util.FrameworkUtil;
import com.fenvemex.video.setting.language.LanguageMgr;
import com.selterel.mobile.log.AppXLogManager;
import com.selterel.mobile.log.VivaLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppActivityLifecycleManage implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppActivityLifecycleManage";
    /**
     * Weak references let finished activities be garbage-collected; clearAllActivity skips entries
     * whose activity is already gone.
     */
    public static List<WeakReference<Activity>> curActivities = new ArrayList<>();
    private static volatile AppActivityLifecycleManage INSTANCE = null;

    private AppActivityLifecycleManage() {
    }

    public void clearAllActivity() {
        for (WeakReference<Activity> weak_act : curActivities) {
            Activity act = weak_act.get();
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * Double-checked locking: the volatile INSTANCE makes other threads see a fully built object,
     * and the lock lets only one thread construct it.
     */
    public static AppActivityLifecycleManage getINSTANCE() {
        if (INSTANCE == null) {
            synchronized (AppActivityLifecycleManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppActivityLifecycleManage();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs on every activity creation, so logging and language setup are repeated for each
        // activity rather than done once per app.
        AppXLogManager.initXLog(FrameworkUtil.getContext(), false);
        LanguageMgr.initLanguage(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {
        VivaLog.e("App onActivityStarted:", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        VivaLog.e("App onActivityStopped:", activity.getLocalClassName());
        // Logs the default locale's language each time an activity stops.
        VivaLog.e("App System language :", Locale.getDefault().getLanguage());
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
