/*
 * Implements XYUserBehaviorService as a thin facade: nearly every method passes its arguments
 * straight to the matching static UserBehaviorLog method. The one method with its own logic is
 * onKVEvent, which merges the pairs collected by addCommonParam into each key/value event before
 * forwarding it. onAliSendPageDate keeps the previous page name in shared preferences so each page
 * report can name the page it came from. The two navigation stack calls are synchronized on this
 * instance, so they never overlap through this object.
 */
package com.elnerex.mobile.xyuserbehavior.core;

import android.app.Application;
import android.content.Context;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.lorlavia.mobile.common.service.userbehavior.AbstractUserBehaviorLog;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.VivaLog;
import com.elnerex.mobile.xyuserbehavior.BehaviorPlug;

import java.util.HashMap;
import java.util.Map;

public class XYUserBehaviorServiceImpl implements XYUserBehaviorService {
    private static final String TAG = "XiaoYingLogService";
    private boolean isDebugMode = false;

    /**
     * Key/value pairs merged into each event sent through onKVEvent. It stays null until
     * addCommonParam is first called, and onKVEvent checks for that null before merging.
     */
    private Map<String, String> commonParams;

    /**
     * 设置点评SDK 应用ID 等基础参数
     *
     * @param application 全局 Application 实例
     * @param appContext  全局应用上下文
     * @param configParams 统计所需配置项集合
     */
    public void setInitParam(Application application, Context appContext, Map<String, Object> configParams) {
        UserBehaviorLog.setInitParam(application, appContext, configParams);
    }

    /**
     * 所有统计接口 都会带上的公共参数
     * @param key
     * @param value
     */
    public void addCommonParam(String key, String value) {
        // Created lazily on the first call. A repeated key replaces its earlier value, so the
        // latest call wins.
        if(commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.put(key, value);
    }


    /**
     * 设置点评SDK 是否debug模式
     *
     * @param context   当前 Activity 上下文
     * @param isDebug   是否为Debug模式
     */
    public void setDebugMode(Context context, boolean isDebug) {
        this.isDebugMode = isDebug;
        UserBehaviorLog.setDebugMode(context, isDebug);
    }

    /**
     * 外部注入自定义的LogImp
     *
     * @param context
     * @param logImp
     */
    public void addCustomUserBehaviorLogImp(Context context, AbstractUserBehaviorLog logImp) {
        UserBehaviorLog.addCustomUserBehaviorLogImp(context, logImp);
    }

    /**
     * 绑定 RIV did
     *
     * @param context           当前 Activity 上下文
     * @param did               RIV did
     * @param identifyMapping   绑定相关参数集合
     */
    @Override
    public void identify(Context context, String did, HashMap<String, Object> identifyMapping) {
        UserBehaviorLog.identify(context, did, identifyMapping);
    }

    /**
     * 设置点评SDK异常日志 是否需要收集
     *
     * @param context           当前 Activity 上下文
     * @param isNeedLogReport   是否收集 点评异常日志
     */
    public void setCrashLogReport(Context context, boolean isNeedLogReport) {
        UserBehaviorLog.setCrashLogReport(context, isNeedLogReport);
    }

    /**
     * 设置点评日志上报策略
     *
     * @param context           当前 Activity 上下文
     * @param policy            点评日志上报策略
     */
    public void setReportPolicy(Context context, int policy) {
        UserBehaviorLog.setReportPolicy(context, policy);
    }

    /**
     * 清除整个导航栈
     *
     * @param context 当前 Activity 上下文
     */
    public synchronized void clearStack(Context context) {
        // This method and getRecordStack both synchronize on this service instance, so a clear and
        // a lookup of the navigation stack never run at the same time through this object.
        UserBehaviorLog.clearStack(context);
    }

    /**
     * 返回 上一个页面名称
     *
     * @param context 当前 Activity 上下文
     * @return 上一个页面 名称
     */
    public synchronized String getRecordStack(Context context, String curPageName) {
        // Passes the current page name on and returns what UserBehaviorLog gives back as the
        // previous page.
        return UserBehaviorLog.getRecordStack(context, curPageName);
    }


    public void onResume(Context context) {
        UserBehaviorLog.onResume(context);
    }

    public void onPause(Context context) {
        UserBehaviorLog.onPause(context);
    }

    public void onError(Context context) {
        UserBehaviorLog.onError(context);
    }

    @Deprecated
    public void reportError(Context context, String msg) {
        UserBehaviorLog.reportError(context, msg);
    }

    public void reportErrorNew(Context context, String msg) {
        UserBehaviorLog.reportErrorNew(context, msg);
    }

    public void onEvent(Context context, String eventID) {
        UserBehaviorLog.onEvent(context, eventID);
    }

    public void onEventBegin(Context context, String eventID) {
        UserBehaviorLog.onEventBegin(context, eventID);
    }

    public void onEventEnd(Context context, String eventID) {
        UserBehaviorLog.onEventEnd(context, eventID);
    }

    public void onEvent(Context context, String eventID, String strLabel) {
        VivaLog.e(TAG, "onEvent >>>> eventID= " + eventID + ", strLabel= " + strLabel);
        UserBehaviorLog.onEvent(context, eventID, strLabel);
    }

    public void onEventBegin(Context context, String eventID, String strLabel) {
        UserBehaviorLog.onEventBegin(context, eventID, strLabel);
    }

    public void onEventEnd(Context context, String eventID, String strLabel) {
        UserBehaviorLog.onEventEnd(context, eventID, strLabel);
    }

    public void onKVEvent(Context context, String eventID, Map<String, String> map) {

        // Written before the work is handed to BehaviorPlug, so the log shows the common params as
        // they are at call time.
        VivaLog.e(TAG, "onKVEvent >>>> eventID= " + eventID + " common= " + commonParams + " , map= " + map);
        // The context and event ID are held in final locals for the anonymous Runnable. The map
        // parameter is captured directly as an effectively final value.
        final Context ctx = context;
        final String id = eventID;
        // The merge and forwarding happen inside this Runnable, so commonParams is read when
        // BehaviorPlug runs it, not when onKVEvent is called.
        BehaviorPlug.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // A HashMap from the caller is used as is, so the common params are written into
                // the caller's own map. Because they are added last, they overwrite event keys of
                // the same name. For example, {page=home} with common params {page=all, ver=2} is
                // sent as {page=all, ver=2}.
                if (map instanceof HashMap) {
                    if(commonParams != null) {
                        map.putAll(commonParams);
                    }
                    // A null context falls back to FrameworkUtil.getContext().
                    UserBehaviorLog.onKVEvent(ctx == null ? FrameworkUtil.getContext() : ctx, id, (HashMap<String, String>) map);
                }
                else {
                    // Any other Map type, or null, is copied into a new HashMap, which leaves the
                    // caller's map unchanged. A null map yields just the common params, or an
                    // empty map if none were added.
                    HashMap<String, String> map2 = new HashMap<>();
                    if (map != null) {
                        for(Map.Entry<String, String> entry: map.entrySet()) {
                            map2.put(entry.getKey(), entry.getValue());
                        }
                    }
                    if(commonParams != null) {
                        map2.putAll(commonParams);
                    }
                    UserBehaviorLog.onKVEvent(ctx == null ? FrameworkUtil.getContext() : ctx, id, map2);
                }
            }
        });
    }

    public void onKVObject(Context context, String eventID, HashMap<String, Object> map) {
        UserBehaviorLog.onKVObject(context, eventID, map);
    }

    public void onKVEventBegin(Context context, String eventID, HashMap<String, String> map, String strLabel) {
        UserBehaviorLog.onKVEventBegin(context, eventID, map, strLabel);
    }

    public void onKVEventEnd(Context context, String eventID, String strLabel) {
        UserBehaviorLog.onKVEventEnd(context, eventID, strLabel);
    }

    public void updateOnlineConfig(Context context) {
        UserBehaviorLog.updateOnlineConfig(context);
    }

    public String getConfigParam(Context context, String key) {
        return UserBehaviorLog.getConfigParam(context, key);
    }

    public void onKillProcess(Context context) {
        UserBehaviorLog.onKillProcess(context);
    }

    public void setSampleRate(Context context, double nSampleRate) {
        UserBehaviorLog.setSampleRate(context, nSampleRate);
    }

    public void onAliSendPageDate(Context context, String strPageName, long nRepeatTime) {
        // The page stored by the previous call is passed as the referrer, and the current page is
        // then stored for the next call. Reporting page A and then page B sends A with the empty
        // default referrer and B with referrer A. The value persists in shared preferences between
        // calls.
        UserBehaviorLog.onAliSendPageDate(context, strPageName, SharePreferenceUtils.getString(context, "userbehivor_referpage", ""), nRepeatTime);
        SharePreferenceUtils.putString(context, "userbehivor_referpage", strPageName);
    }

    public void onAliEvent(String eventID, Map<String, String> map) {
    }

    /**
     * 上报阿里点评 用户注册事件
     *
     * @param context  当前 Activity 上下文
     * @param userNick 阿里点评 分配的 用户昵称
     */
    public void onAliyunUserRegister(Context context, String userNick) {
        UserBehaviorLog.onAliyunUserRegister(context, userNick);

    }

    /**
     * 绑定 用户昵称、账号ID
     *
     * @param context  当前 Activity 上下文
     * @param userNick 阿里点评 分配的 用户昵称
     * @param userId   阿里点评 分配的 账号ID
     */
    public void onAliyunUpdateUserAccount(Context context, String userNick, String userId) {
        UserBehaviorLog.onAliyunUpdateUserAccount(context, userNick, userId);

    }

    /**
     * 更新 动态page参数
     *
     * @param context    当前 Activity 上下文
     * @param properties page需要的动态参数集合
     */
    public void onAliyunUpdatePageProperties(Context context, Map<String, String> properties) {
        UserBehaviorLog.onAliyunUpdatePageProperties(context, properties);

    }

    /**
     * 自定义 输出 事件
     *
     * @param context    当前 Activity 上下文
     * @param eventId    事件的唯一标识
     * @param eventPage  事件所属的页面名称
     * @param nRepeatTime 使用时间
     * @param properties 事件的动态参数
     */
    public void onAliyunCustomHitEvent(Context context, String eventId, String eventPage, long nRepeatTime, Map<String, String> properties) {
        UserBehaviorLog.onAliyunCustomHitEvent(context, eventId, eventPage, nRepeatTime, properties);

    }

    @Override
    public void onCustomizeKVEvent(Context context, String eventID, HashMap<String, String> map, int secretLevel) {

    }

    @Override
    public void updateAccount(String did, String aesKey) {
    }

    @Override
    public void onGHKVEvent(Context context, String eventID, HashMap<String, String> map) {

    }

    @Override
    public void onRelease() {

    }

}
