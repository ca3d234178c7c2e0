/*
 * Sends events and page views to the Alibaba MAN analytics SDK, which the constructor initialises
 * from the Application. Key/value events that arrive before a user ID is set through
 * onAliyunUpdateUserAccount are held in cacheEventList. The first onKVEvent after the ID is set
 * replays the cached events in arrival order and then records its own event. The cache and its
 * flush are guarded by this object's monitor, and did is volatile so an ID set on one thread is
 * seen by threads sending events. Page hits and the register, account and custom hit calls go to
 * the SDK directly, without caching.
 */
package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 阿里统计 man 版本
 */
public class AliyunManBehaviorLog extends BaseBehaviorLog {

    private static final String TAG = "AliyunManBehaviorLog";
    private boolean debuggable = false;
    private boolean openCacheWhenNoDid;
    /**
     * Becomes non-empty once onAliyunUpdateUserAccount stores a user ID. A null or empty ID keeps
     * events cached.
     */
    private volatile String did;
    /**
     * Pending events stored as (eventID, map) pairs. The list is created lazily with an initial
     * capacity of 20 and grows beyond that as needed. It holds the caller's map references, so
     * whatever a map contains at flush time is what gets sent.
     */
    private List<Pair<String, Map<String, String>>> cacheEventList;

    public AliyunManBehaviorLog(Application application, Map<String, Object> params) {
        String appKey = (String) params.get("Aliyun_Man_Dev_Key");
        String appSecret = (String) params.get("Aliyun_Man_Dev_Secret");
        did = null;
        // Caching starts out on. With it off, onKVEvent records each event immediately.
        openCacheWhenNoDid = true;

        // 完成 MAN 的组件初始化工作
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().init(application, application.getApplicationContext());
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        super.setDebugMode(debugMode);
        debuggable = debugMode;

        MANService manService = MANServiceProvider.getService();
        // 打开sdk debug输出开关
        if (debugMode) {
            manService.getMANAnalytics().turnOnDebug();
        }
    }

    @Override
    public void onKVEvent(Context context, String eventID, Map<String, String> map) {
        super.onKVEvent(context, eventID, map);

        // 没有设置 did ,是否打开没有did 操作 缓存
        if (!openCacheWhenNoDid) {
            doRecordKVEvent(eventID, map);
        } else {
            // 没有设置 did 时，添加缓存数据
            if (TextUtils.isEmpty(did)) {
                synchronized (this) {
                    if (cacheEventList == null) {
                        cacheEventList = new ArrayList<>(20);
                    }

                    VivaLog.e("onKVEvent ", "Cache AliyunManBehaviorLog eventID= " + eventID);
                    cacheEventList.add(new Pair(eventID, map));
                    // did may have been set, and the cache flushed, since the check above
                    if (!TextUtils.isEmpty(did)) {
                        for (Pair<String, Map<String, String>> event : cacheEventList) {
                            doRecordKVEvent(event.first, event.second);
                        }
                        cacheEventList.clear();
                    }
                }
            }
            // 已经设置 了did , 将前面缓存的 统计事件，立刻统计
            else {

                // Cached events are sent before the current one so the SDK receives them in
                // arrival order. For example, with A and B cached, event C sends A, B, then C.
                synchronized (this) {
                    if (cacheEventList != null && !cacheEventList.isEmpty()) {
                        int nSize = cacheEventList.size();

                        for (int i = 0; i < nSize; i++) {
                            Pair<String, Map<String, String>> event = cacheEventList.get(i);
                            doRecordKVEvent(event.first, event.second);
                        }
                        cacheEventList.clear();
                    }
                }

                doRecordKVEvent(eventID, map);
            }
        }

    }

    /**
     * Builds one custom hit named eventID, sets every map entry on it as a property, and sends it
     * through the default tracker.
     */
    private void doRecordKVEvent(String eventID, Map<String, String> map) {

        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventID);
        for (String key : map.keySet()) {
            String value = map.get(key);
            builder.setProperty(key, value);
        }

        // 获取默认的Tracker进行发送
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().getDefaultTracker().send(builder.build());

        VivaLog.e("onKVEvent ", "AliyunManBehaviorLog eventID= " + eventID);
    }

    @Override
    public void setPageName(Context context, String pageName) {
        super.setPageName(context, pageName);
    }

    @Override
    public void onSend(long repeatTime, String pageName, String refferPage) {
        super.onSend(repeatTime, pageName, refferPage);
        // Sends a page hit carrying the referrer page, with repeatTime passed through as the time
        // spent on the page.
        MANPageHitBuilder builder = new MANPageHitBuilder(pageName) ;
        builder.setReferPage(refferPage);
        builder.setDurationOnPage(repeatTime);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(builder.build());

            VivaLog.e("AliyunManBehaviorLog", "pageName : " + pageName + " ===== duration:" + repeatTime);

    }

    @Override
    public void onAliyunUserRegister(String userNick) {
        super.onAliyunUserRegister(userNick);
        MANServiceProvider.getService().getMANAnalytics().userRegister(userNick);

            VivaLog.e("AliyunManBehaviorLog", "onAliyunUserRegister  userNick:" + userNick);

    }

    @Override
    public void onAliyunUpdateUserAccount(String userNick, String userID) {
        super.onAliyunUpdateUserAccount(userNick, userID);
        // Setting the ID does not send cached events by itself. They go out on the next onKVEvent.
        did = userID;
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(userNick, userID);

            VivaLog.e("AliyunManBehaviorLog", "onAliyunUpdateUserAccount  userNick:" + userNick + " ===== userId:" + userID);

    }

    @Override
    public void onAliyunUpdatePageProperties(Map<String, String> propertie) {
        super.onAliyunUpdatePageProperties(propertie);
        MANServiceProvider.getService().getMANPageHitHelper().updatePageProperties(propertie);
    }

    @Override
    public void onAliyunCustomHitEvent(String eventId, String eventPage, Long eventDuration, Map<String, String> properties) {
        super.onAliyunCustomHitEvent(eventId, eventPage, eventDuration, properties);
        // Unlike doRecordKVEvent, this hit also carries a duration and page name, and it is sent
        // even while did is empty.
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventId);
        builder.setDurationOnEvent(eventDuration);
        builder.setEventPage(eventPage);
        for (String key : properties.keySet()) {
            String value = properties.get(key);
            builder.setProperty(key, value);
        }

        // 获取默认的Tracker进行发送
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().getDefaultTracker().send(builder.build());
    }
}
