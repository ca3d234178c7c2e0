/*
 * Router hook that sets up analytics when its onCreate runs. On a new cached thread pool it
 * installs an event provider, starts a debug helper when debug logging is on, builds and registers
 * the user-behavior service from app metadata, and then logs an app-open event and a
 * network-status event. It also wires BehaviorPlug to the same pool, so other code can queue
 * background work through it.
 */
package com.elnerex.mobile.xyuserbehavior;

import android.app.Application;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.DeviceInfo;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivauserbahaiorweb.DebugRun;
import com.selterel.vivauserbahaiorweb.EventProvider;
import com.selterel.vivauserbahaiorweb.EventProviderManager;
import com.elnerex.mobile.xiaoyinglog.R;
import com.elnerex.mobile.xyuserbehavior.core.XYUserBehaviorServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouterUserBehaviorMap extends AdvanceRouterMapXML {

    private static final String FLURRY_KEY = "FLURRY_API_KEY";

    /**
     * 统计事件-App打开
     */
    public static final String EVENT_APP_OPEN_V1_0_0 = "App_Open_V1_0_0";

    /**
     * 统计事件-App路由网络状态
     */
    public static final String EVENT_APP_ROUTE_NET_STATUS_V2_6_6 = "App_Route_Net_Status_V2_6_6";

    private static final String TAG = "RouterUserBehaviorMap";

    private XYUserBehaviorService xyUserBehaviorService;

    @Override
    public void onCreate() {
        // The pool outlives onCreate: the setup task and the BehaviorPlug listener both capture
        // it, so they share its threads.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                VivaLog.d(TAG, "onCreate");
                // The provider only keeps the listener handed to onEventLog and returns it from
                // getListener; it holds no other state.
                EventProviderManager.setEventProvider(new EventProvider() {
                    private EventListener mEventListener;

                    @Override
                    public void onEventLog(EventListener eventListener) {
                        mEventListener = eventListener;
                    }

                    @Override
                    public EventListener getListener() {
                        return mEventListener;
                    }
                });
                // Event viewer server is only started when debug logging is enabled
                if (VivaLog.isEnableLogDebug()) {
                    DebugRun.initialize(FrameworkUtil.getContext(), 9988);
                }
                // Runs on the pool thread, so xyUserBehaviorService is assigned away from the
                // thread that called onCreate.
                initUserBehavior();
                // No analytics keys configured, so no service was set up
                if (xyUserBehaviorService == null) {
                    return;
                }
                xyUserBehaviorService.onKVEvent(applicationContext, EVENT_APP_OPEN_V1_0_0, Collections.<String, String>emptyMap());
                // The network mode is read once, at startup, and sent as the Status value.
                xyUserBehaviorService.onKVEvent(applicationContext, EVENT_APP_ROUTE_NET_STATUS_V2_6_6, Collections.singletonMap("Status", DeviceInfo.getNetWorkMode(applicationContext)));
            }
        });

        // Installed synchronously before onCreate returns, so BehaviorPlug.run works at once, even
        // before the setup task finishes; work queued this way runs beside that task on the same
        // pool.
        BehaviorPlug.getInstance().init(new BehaviorPlug.Listener() {
            @Override
            public void onThreadPoolNeed(Runnable runnable) {
                VivaLog.d(TAG, "BehaviorPlug.getInstance");
                cachedThreadPool.execute(runnable);
            }
        });
    }

    /**
     * 事件统计初始化
     */
    private void initUserBehavior() {
        // Each lookup defaults to null; both AppsFlyer values are required, and a missing one
        // returns before the service field is assigned.
        String AppsflyerDevKey = DeviceInfo.getMetaDataValue(FrameworkUtil.getContext(), "appsflyer_dev_key", null);
        String AppsflyerSenderId = DeviceInfo.getMetaDataValue(FrameworkUtil.getContext(), "appsflyer_send_id", null);
        String FLURRY_KEY = DeviceInfo.getMetaDataValue(FrameworkUtil.getContext(), "flurry_key", null);

        if (AppsflyerDevKey == null || AppsflyerSenderId == null) {
            return;
        }
        HashMap<String, Object> mInitParam = new HashMap<>();
        // Falls back to a build-config field; the key may still be null and is then stored as a
        // null value, which HashMap allows. A non-String field value would throw
        // ClassCastException here.
        if (FLURRY_KEY == null) {
            FLURRY_KEY = (String) getBuildConfigValue(FrameworkUtil.getContext(), "FLURRY_API_KEY");
        }
        VivaLog.d(TAG, "initUserBehavior FLURRY_KEY:" + FLURRY_KEY);
        mInitParam.put("Flurry_API_key", FLURRY_KEY);
        mInitParam.put("GAScreenID", R.xml.ga_screen_tracker);
        mInitParam.put("Appsflyer_Dev_Key", AppsflyerDevKey);
        mInitParam.put("Appsflyer_Sender_ID", AppsflyerSenderId);

        // Reuses a service already registered for the interface; otherwise creates one and
        // registers it under the interface's class name.
        xyUserBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        if (xyUserBehaviorService == null) {
            xyUserBehaviorService = new XYUserBehaviorServiceImpl();
            ModuleServiceMgr.getInstance().addService(XYUserBehaviorService.class.getName(), xyUserBehaviorService);
        }
        // The cast requires applicationContext to be an Application instance, or
        // ClassCastException is thrown on the pool thread.
        xyUserBehaviorService.setInitParam((Application) applicationContext, applicationContext, mInitParam);

        xyUserBehaviorService.setDebugMode(applicationContext, VivaLog.isEnableLogDebug());
        // Language and community tags are added only when a language service is registered;
        // otherwise events carry neither.
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (languageService != null) {
            xyUserBehaviorService.addCommonParam("language", languageService.getAppLangTag(applicationContext));
            xyUserBehaviorService.addCommonParam("community", languageService.getCommunityLanguage(applicationContext));
        }
    }

}
