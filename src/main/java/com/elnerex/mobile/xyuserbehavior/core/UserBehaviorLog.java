/*
 * Static fan-out hub for analytics: it builds a list of SDK-specific log adapters once init
 * parameters arrive, then forwards each tracking call to the adapters in that list. A bitmask
 * records which SDKs are set up or disabled, so repeated init calls skip finished ones and retry
 * most that failed. Every public dispatch method calls init first, so setup can complete lazily on
 * whichever call first has a usable context and parameters. Until setInitParam stores a parameter
 * map, only the Firebase adapter and custom adapters can join the list.
 */
package com.elnerex.mobile.xyuserbehavior.core;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.dynamicload.framework.util.FrameworkUtil;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordeno.vivashow.library.commonutils.AppLogUtils;
import com.lorlavia.mobile.common.service.userbehavior.AbstractUserBehaviorLog;
import com.selterel.mobile.log.VivaLog;
import com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils.AliyunManBehaviorLog;
import com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils.AppsflyerBehaviorLog;
import com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils.FacebookBehaviorLog;
import com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils.FirebaseBehaviorLog;
import com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils.FlurryUserBehaviorLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserBehaviorLog {

    private static final String TAG = "UserBehaviorLog";

    /**
     * Map key that, when present in an onKVEvent or onKVObject map, limits delivery to adapters
     * whose simple class name equals its value; it is removed before dispatch.
     */
    public static final String KEY_UBA_ROUTE = "#XY_UBA_Behavior_Route";

    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot and do not fail when another thread
     * adds an adapter mid-loop; adds are not deduplicated.
     */
    private static final List<AbstractUserBehaviorLog> mUserBehaviorLogList = new CopyOnWriteArrayList<>();

    /**
     * One bit per SDK; all eight together make 0xff. init sets only the FIREBASE, FLURRY,
     * FACEBOOK, APPSFLYER and ALISDK bits, while the UMENG, GA and ZHUGE bits arrive only through
     * configDisabledSDK.
     */
    public static final int INIT_FLAG_UMENG = 0x01;
    public static final int INIT_FLAG_GA = 0x02;
    public static final int INIT_FLAG_ZHUGE = 0x04;
    public static final int INIT_FLAG_FLURRY = 0x08;
    public static final int INIT_FLAG_ALISDK = 0x10;
    public static final int INIT_FLAG_FIREBASE = 0x20;
    public static final int INIT_FLAG_FACEBOOK = 0x40;
    public static final int INIT_FLAG_APPSFLYER = 0x80;

    private static final int INIT_FLAG_MASK = 0xff;
    /**
     * A set bit means that SDK is done or disabled; init tests each bit before trying its SDK and
     * returns at once only when all eight are set.
     */
    private static int mInitedFlag = 0;

    private static Map<String, Object> mInitParam = null;


    private UserBehaviorLog() {
    }

    /**
     * ORs bits into the done mask so init treats those SDKs as handled. For example
     * INIT_FLAG_FLURRY | INIT_FLAG_FACEBOOK is 0x48, and after it neither adapter is added. No
     * method clears bits, so this must run before the first init to matter.
     */
    public static void configDisabledSDK(int disabledFlag) {
        mInitedFlag |= disabledFlag;
    }

    /**
     * Copies the map so later changes by the caller don't reach the stored parameters; a null map
     * clears them, which blocks every branch after Firebase. Since context is typed Context, the
     * call binds to init(Context) even when an Application is passed.
     */
    public static void setInitParam(Context context, Map<String, Object> initParam) {
        if (initParam == null) {
            mInitParam = null;
        } else {
            mInitParam = new HashMap<>(initParam);
        }
        if (context != null) {
            init(context);
        }
    }

    /**
     * Unlike the two-argument form, a null map keeps the previous parameters. The Application
     * argument is typed as such, so setup goes through init(Application) and the Appsflyer and
     * Aliyun adapters are built with it.
     */
    public static void setInitParam(Application application, Context context, Map<String, Object> initParam) {
        if (initParam != null) {
            mInitParam = new HashMap<>(initParam);
        }
        if (application != null) {
            init(application);
        }
    }

    private Application application;

    /**
     * Sets up the two adapters that take an Application first, then delegates to init(Context)
     * with the application context for the rest. If either bit is still clear and the parameter
     * map is null, it returns before delegating, so not even Firebase is added on this path.
     */
    private static synchronized void init(Application application) {
        if (!isEnable()) {
            return;
        }
        if ((mInitedFlag & INIT_FLAG_MASK) == INIT_FLAG_MASK) {
            return;
        }
        if ((mInitedFlag & INIT_FLAG_APPSFLYER) == 0) {
            if (application == null || mInitParam == null) {
                return;
            }
            try {
                // Merely referencing the SDK class throws NoClassDefFoundError when that library
                // is absent; the catch logs it and leaves the bit clear, as does a throwing
                // constructor, so the next init call retries.
                if (AppsFlyerLib.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new AppsflyerBehaviorLog(application, mInitParam));
                }
                mInitedFlag |= INIT_FLAG_APPSFLYER;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "appsflyer init exception:" + e);
            }
        }


        if ((mInitedFlag & INIT_FLAG_ALISDK) == 0) {
            if (application == null || mInitParam == null) {
                return;
            }
            try {
                if (AppEventsLogger.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new AliyunManBehaviorLog(application, mInitParam));
                }
                mInitedFlag |= INIT_FLAG_ALISDK;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "aliyun init exception:" + e);
            }
        }
        init(application.getApplicationContext());
    }

    /**
     * Tries the remaining adapters in a fixed order: Firebase, Flurry, Facebook, then Appsflyer
     * and Aliyun. Each branch that needs parameters returns when the map is null, so every later
     * SDK waits for a future call.
     */
    private static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        if (!isEnable()) {
            return;
        }
        if ((mInitedFlag & INIT_FLAG_MASK) == INIT_FLAG_MASK) {
            return;
        }

        if ((mInitedFlag & INIT_FLAG_FIREBASE) == 0) {
            try {
                if (FirebaseAnalytics.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new FirebaseBehaviorLog());
                }
            } catch (Throwable e) {
            }
            // Unlike the others, Firebase is marked done even when adding its adapter throws, so
            // it is attempted only once.
            mInitedFlag |= INIT_FLAG_FIREBASE;
        }

        if ((mInitedFlag & INIT_FLAG_FLURRY) == 0) {
            if (context == null || mInitParam == null) {
                return;
            }
            try {
                if (FlurryAgent.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new FlurryUserBehaviorLog(context, mInitParam));
                }
                mInitedFlag |= INIT_FLAG_FLURRY;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "FlurryAgent init exception:" + e);
            }
        }

        if ((mInitedFlag & INIT_FLAG_FACEBOOK) == 0) {
            if (context == null || mInitParam == null) {
                return;
            }
            try {
                if (AppEventsLogger.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new FacebookBehaviorLog(context, mInitParam));
                }
                mInitedFlag |= INIT_FLAG_FACEBOOK;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "facebook init exception:" + e);
            }
        }

        // These two branches repeat the work of init(Application) for callers that only have a
        // Context; they run only if that path never set these bits.
        if ((mInitedFlag & INIT_FLAG_APPSFLYER) == 0) {
            if (context == null || mInitParam == null) {
                return;
            }
            try {
                if (AppsFlyerLib.class.getSimpleName() != null) {
                    // The cast throws ClassCastException if FrameworkUtil.getContext() is not an
                    // Application; the catch below logs it and leaves the bit clear.
                    mUserBehaviorLogList.add(new AppsflyerBehaviorLog((Application) FrameworkUtil.getContext(), mInitParam));
                }
                mInitedFlag |= INIT_FLAG_APPSFLYER;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "appsflyer init exception:" + e);
            }
        }

        if ((mInitedFlag & INIT_FLAG_ALISDK) == 0) {
            if (context == null || mInitParam == null) {
                return;
            }
            try {
                if (AppEventsLogger.class.getSimpleName() != null) {
                    mUserBehaviorLogList.add(new AliyunManBehaviorLog((Application) FrameworkUtil.getContext(), mInitParam));
                }
                mInitedFlag |= INIT_FLAG_ALISDK;
            } catch (Throwable e) {
                AppLogUtils.e(TAG, "aliyun init exception:" + e);
            }
        }
    }

    /**
     * Like every dispatcher below, it calls init first so setup can finish lazily, then forwards
     * to each adapter in list order; with an empty list it does nothing.
     */
    public static void setDebugMode(Context context, boolean enable) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.setDebugMode(enable);
        }
    }

    /**
     * Appends without a duplicate check, so adding the same adapter twice makes it receive each
     * later call twice.
     */
    public static void addCustomUserBehaviorLogImp(Context context, AbstractUserBehaviorLog behaviorLog) {
        init(context);
        if (mUserBehaviorLogList != null) {
            mUserBehaviorLogList.add(behaviorLog);
        }
    }

    public static void identify(Context context, String userId, HashMap<String, Object> properties) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.identify(context, userId, properties);
        }
    }

    public static void setCrashLogReport(Context context, boolean enabled) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.setCrashLogReport(enabled);
        }
    }

    public static void setReportPolicy(Context context, int reportPolicy) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.setReportPolicy(context, reportPolicy);
        }
    }

    /**
     * Static synchronized, so it shares the class lock with both init methods and cannot run while
     * another thread is in the middle of setup.
     */
    public static synchronized void clearStack(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.clearStack(context);
        }
    }

    /**
     * Each adapter's answer overwrites the previous one, so the last adapter in the list wins even
     * when it returns null. Example: adapters answering "a" then null give null; with no adapters
     * the result is null.
     */
    public static synchronized String getRecordStack(Context context, String key) {
        init(context);
        String ret = null;
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            ret = abstractUserBehaviorLog.getRecordStack(context, key);
        }
        return ret;
    }

    public static void onResume(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onResume(context);
        }
    }

    public static void onPause(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onPause(context);
        }
    }

    public static void onError(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onError(context);
        }
    }

    @Deprecated
    public static void reportError(Context context, String error) {
    }

    public static void reportErrorNew(Context context, String error) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.reportErrorNew(context, error);
        }
    }

    public static void onEvent(Context context, String event) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEvent(context, event);
        }
    }

    public static void onEventBegin(Context context, String event) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEventBegin(context, event);
        }
    }

    public static void onEventEnd(Context context, String event) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEventEnd(context, event);
        }
    }

    public static void onEvent(Context context, String event, String label) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEvent(context, event, label);
        }
    }

    public static void onEventBegin(Context context, String event, String label) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEventBegin(context, event, label);
        }
    }

    public static void onEventEnd(Context context, String event, String label) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onEventEnd(context, event, label);
        }
    }

    /**
     * Removes the route key from the caller's map, so the map is changed and must not be null.
     * With a route of "FlurryUserBehaviorLog" only adapters of that simple class name get the
     * event; with no route every adapter does.
     */
    public static void onKVEvent(Context context, String key, HashMap<String, String> map) {
        init(context);
        String route = map.remove(KEY_UBA_ROUTE);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (null == route || route.equals(abstractUserBehaviorLog.getClass().getSimpleName())) {
                VivaLog.e("onKVEvent","log name : " + abstractUserBehaviorLog.getClass().getSimpleName());
                abstractUserBehaviorLog.onKVEvent(context, key, map);
            }
        }
    }

    /**
     * Same routing as onKVEvent, except that a route value that is not a String is still removed
     * from the map but ignored, so the event reaches every adapter.
     */
    public static void onKVObject(Context context, String key, HashMap<String, Object> map) {
        init(context);
        Object objectRoute = map.remove(KEY_UBA_ROUTE);
        String route = null;
        if (null != objectRoute && objectRoute instanceof String) {
            route = String.valueOf(objectRoute);
        }
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (null == route || route.equals(abstractUserBehaviorLog.getClass().getSimpleName())) {
                abstractUserBehaviorLog.onKVObject(context, key, map);
            }
        }
    }

    public static void onKVEventBegin(Context context, String key, HashMap<String, String> map, String eventId) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onKVEventBegin(context, key, map, eventId);
        }
    }

    public static void onKVEventEnd(Context context, String key, String eventId) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onKVEventEnd(context, key, eventId);
        }
    }

    public static void updateOnlineConfig(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.updateOnlineConfig(context);
        }
    }

    /**
     * Last adapter wins, as in getRecordStack.
     */
    public static String getConfigParam(Context context, String key) {
        init(context);
        String ret = null;
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            ret = abstractUserBehaviorLog.getConfigParam(context, key);
        }
        return ret;
    }

    public static void onKillProcess(Context context) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.onKillProcess(context);
        }
    }

    public static void setSampleRate(Context context, double sampleRate) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            abstractUserBehaviorLog.setSampleRate(context, sampleRate);
        }
    }

    /**
     * Sends only to the first Aliyun adapter in the list and stops; if none was added the call
     * does nothing. The four Aliyun methods below follow the same rule.
     */
    public static void onAliSendPageDate(Context context, String pageName, String pageUrl, long duration) {
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (abstractUserBehaviorLog instanceof AliyunManBehaviorLog) {
                abstractUserBehaviorLog.onSend(duration, pageName, pageUrl);
                break;
            }
        }
    }
    public static void onAliyunUserRegister(Context context, String userId){
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (abstractUserBehaviorLog instanceof AliyunManBehaviorLog) {
                abstractUserBehaviorLog.onAliyunUserRegister(userId);
                break;
            }
        }
    }
    public static void onAliyunUpdateUserAccount(Context context, String userId, String nickName){
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (abstractUserBehaviorLog instanceof AliyunManBehaviorLog) {
                abstractUserBehaviorLog.onAliyunUpdateUserAccount(userId, nickName);
                break;
            }
        }
    }
    public static void onAliyunUpdatePageProperties(Context context, Map<String, String> properties){
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (abstractUserBehaviorLog instanceof AliyunManBehaviorLog) {
                abstractUserBehaviorLog.onAliyunUpdatePageProperties(properties);
                break;
            }
        }
    }
    public static void onAliyunCustomHitEvent(Context context, String eventName, String pageName,
                                              long timeStampMs, Map<String, String> properties){
        init(context);
        for (AbstractUserBehaviorLog abstractUserBehaviorLog : mUserBehaviorLogList) {
            if (abstractUserBehaviorLog instanceof AliyunManBehaviorLog) {
                abstractUserBehaviorLog.onAliyunCustomHitEvent(eventName, pageName, timeStampMs, properties);
                break;
            }
        }
    }

    /**
     * Gate checked by both init paths; it returns true, so setup is never blocked here.
     */
    private static boolean isEnable() {
        return true;
    }
}
