/*
 * Abstract base an analytics backend extends to receive user-behavior logging calls, and the type
 * that XYUserBehaviorService.addCustomUserBehaviorLogImp accepts. It covers page start and end,
 * resume and pause, plain, labelled and key-value events, begin and end event variants, user
 * identification, error reports, and settings such as debug mode, report policy and sample rate.
 * It holds no state; the string constants only name keys.
 */
package com.lorlavia.mobile.common.service.userbehavior;

import android.content.Context;

import java.util.Map;

public abstract class AbstractUserBehaviorLog {

    public abstract void onPageStart(Context context, String pagename);

    public abstract void onPageEnd(Context context, String pagename);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void onError(Context context);

    public abstract void clearStack(Context context);

    public abstract void onKillProcess(Context context);

    public abstract void updateOnlineConfig(Context context);

    public abstract void setDebugMode(boolean isDebugMode);

    public abstract void setReportPolicy(Context context,int nPolicy);

    public abstract void setCrashLogReport(boolean isDebugMode);

    public abstract void setPageName(final Context context, final String pageTag);

    public abstract void  onEvent(Context context, String ideventid);

    public abstract void onEvent(Context context, String ideventid, String sublebel);

    public abstract void onKVEvent(Context context, String eventKey, Map<String, String> kvs);

    public abstract void onKVObject(Context context, String key, Map<String, Object> kvs);

    /**
     * Each begin overload takes the same key and sublabel arguments as one of the end overloads
     * declared below.
     */
    public abstract void onEventBegin(Context context, String key);

    public abstract void onKVEventBegin(Context context, String eventKey, Map<String, String> kvs, String key);

    public abstract void onEventEnd(Context context, String key);

    public abstract void onEventBegin(Context context, String key, String sublebel);

    public abstract void onKVEventEnd(Context context, String eventKey, String key);

    public abstract void onEventEnd(Context context, String key, String sublebel);

    public abstract void identify(Context context,final String strUserID, Map<String, Object> infos);

    public abstract String getRecordStack(final Context context,final String strLable);

    public abstract void setSampleRate(Context context,double rate);

    public abstract String getConfigParam(Context mContext, String key);

    /**
     * Marked deprecated; reportErrorNew takes the same context and string arguments.
     */
    @Deprecated
    public abstract void reportError(Context paramContext, String paramString);

    public abstract void reportErrorNew(Context paramContext, String paramString);

    /**
     * This and the three methods after it take no Context, unlike most declarations here.
     */
    public abstract void onAliyunUserRegister(String userid);

    public abstract void onAliyunUpdateUserAccount(String userNick, String userId);

    /**
     * Duration is a boxed Long here, so it may be null, unlike the primitive long in the matching
     * XYUserBehaviorService method.
     */
    public abstract void onAliyunCustomHitEvent(String eventId, String eventLabel, Long Duration, Map<String,String> realtimeProperties);

    public abstract void onAliyunUpdatePageProperties(final Map<String,String> realtimeProperties);

    /**
     * Key names for initialization parameter values such as dev keys, sender ID, API key, user ID
     * and screen ID; no method in this class reads them.
     */
    public static final String INIT_PARAM_APPSFLYER_DEV_KEY = "Appsflyer_Dev_Key";
    public static final String INIT_PARAM_APPSFLYER_SENDER_ID = "Appsflyer_Sender_ID";
    public static final String INIT_PARAM_FLURRY_API_KEY = "Flurry_API_key";
    public static final String INIT_PARAM_FLURRY_USERID = "Flurry_User_ID";
    public static final String INIT_PARAM_ALIYUN_MAN_DEV_KEY = "Aliyun_Man_Dev_Key";
    public static final String INIT_PARAM_ALIYUN_MAN_DEV_SECRET = "Aliyun_Man_Dev_Secret";
    public static final String INIT_PARAM_SCREEN_ID = "GAScreenID";

    public abstract void onSend(long timestamp, String tag, String value);
}
