package com.lorlavia.mobile.common.service.userbehavior;

import android.app.Application;
import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.util.HashMap;
import java.util.Map;

/**
 * AbstractUserBehaviorLog backends are added here through addCustomUserBehaviorLogImp; the event
 * methods below mirror that class.
 */
public interface XYUserBehaviorService extends IBaseKeepProguardService {

    /**
     * The map holds Object values. AbstractUserBehaviorLog defines the INIT_PARAM_ key names.
     */
    void setInitParam(Application application, Context context, Map<String, Object> map);

    void addCustomUserBehaviorLogImp(Context context, AbstractUserBehaviorLog logImpl);

    void addCommonParam(String key, String value);

    /**
     * info must be a HashMap here, while AbstractUserBehaviorLog.identify accepts any Map.
     */
    void identify(Context context, String userId, HashMap<String, Object> info);

    /**
     * userId comes before userName, the opposite of
     * AbstractUserBehaviorLog.onAliyunUpdateUserAccount.
     */
    void updateAccount(String userId, String userName);

    void onError(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onKillProcess(Context context);

    void setReportPolicy(Context context,int nPolicy);

    /**
     * Takes a Context as well, unlike the AbstractUserBehaviorLog counterpart.
     */
    void setDebugMode(Context context,boolean isdebug);

    void setCrashLogReport(Context context,boolean isCrashReport);

    void updateOnlineConfig(Context context);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId,String label);

    /**
     * Map types differ: onKVEvent accepts any Map, while onKVEventBegin and onKVObject require a
     * HashMap.
     */
    void onKVEvent(Context context, String eventId, Map<String, String> book);

    /**
     * Begin and End calls pair by eventId and label, so pass the same values to both.
     */
    void onEventBegin(Context context,String eventId);

    void onEventBegin(Context context,String eventId,String label);

    void onKVEventBegin(Context context,String eventId,HashMap<String,String> book,String label);

    void onEventEnd(Context context,String eventId);

    void onEventEnd(Context context,String eventId,String label);

    /**
     * Must repeat the eventId and label that were given to onKVEventBegin.
     */
    void onKVEventEnd(Context context, String eventId, String label);

    void clearStack(Context context);

    void onKVObject(Context context, String eventId, HashMap<String, Object> book);

    /*  单次事件传递,不需要事件配对
     * @param eventContext 上下文
     * @param eventId 事件标识Id
     * @param eventValue 事件的属性,以key-value形式呈现*/
    void onGHKVEvent(Context eventContext, String eventId, HashMap<String, String> eventValue);

    /*单次事件传递,不需要事件配对
     * @param eventContext 上下文
     * @param eventId 事件标识Id
     * @param eventValue 事件的属性,以key-value形式呈现
     * @param num 值*/
    void onCustomizeKVEvent(Context eventContext, String eventId, HashMap<String, String> eventValue, int num);

    String getRecordStack(Context context,String strLable);

    void setSampleRate(Context context, double rate);

    String getConfigParam(Context mContext, String key);

    /**
     * Deprecated. reportErrorNew takes the same arguments.
     */
    @Deprecated
    void reportError(Context paramContext, String paramString);

    void reportErrorNew(Context paramContext, String paramString);

    /**
     * xy alisdk 发送事件
     * @param eventId 事件id
     * @param params 事件属性
     */
    void onAliEvent(String eventId, Map<String, String> params);

    /**
     * xy alisdk 发送页面停时
     * @param context 上下文
     * @param pageName 页面名称
     * @param Duration 页面停时
     */
    void onAliSendPageDate(Context context, String pageName, long Duration);

    /**
     * xy alisdk 注册事件
     * @param context 上下文
     * @param userName 用户id
     */
    void onAliyunUserRegister(Context context, String userName);

    /**
     * xy alisdk 当用户帐号发生变更时，请调用此接口
     * @param context 上下文
     * @param userId 用户id
     * @param userNick 用户昵称
     */
    void onAliyunUpdateUserAccount(Context context, String userId, String userNick);

    /**
     * xy alisdk 发送自定义事件
     * @param context 上下文
     * @param eventId 事件id
     * @param eventLabel 事件描述
     * @param Duration 事件停时
     * @param realtimeProperties 事件属性
     */
    void onAliyunCustomHitEvent(Context context, String eventId, String eventLabel, long Duration, Map<String,String> realtimeProperties);

    /**
     * xy alisdk 更新页面属性
     * @param context 上下文
     * @param realtimeProperties 属性
     */
    void onAliyunUpdatePageProperties(Context context, final Map<String,String> realtimeProperties);
}
