/*
 * Holds, as one process-wide instance, the settings the request layer reads. These are debug and
 * release hosts for the base, template, support and middle services, user and device identity, app
 * key, product id, languages, channel and listeners. Most setters return the instance so calls can
 * be chained; setMiddleground and the middle-URL setters return nothing. The release flag selects
 * which host of each debug/release pair is used. The middle-ground flag switches
 * RetrofitClientParamBuilder to its long field names. The salt is derived lazily from the app key.
 */
package com.selterel.vivalite.retrofit.config;

import android.util.Base64;

import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.retrofit.BaseCallProxy;
import com.selterel.vivalite.retrofit.LorlaViaInterceptor;
import com.selterel.vivalite.retrofit.listener.ISupportParamsListener;

public class RetrofitClientConfig {

    /**
     * Default hosts: the base, template, support and middle fields below start from these values,
     * and the setters replace them on the instance.
     */
    public static final String DEFAULT_BASE_URL_DEBUG = "http://api-qa.example";
    public static final String DEFAULT_BASE_URL_RELEASE = "http://api.example";
    public static final String DEFAULT_T_URL_RELEASE = "http://cdn.example";
    public static final String DEFAULT_M_URL_RELEASE = "http://cdn.example";
    public static final String DEFAULT_S_URL_RELEASE = "http://cdn.example";
    public static final String DEFAULT_VIDEO_HOST = "http://stream.example";
    public static final String RELEASE_DEFAULT_VIDEO_DETAIL_API = "http://api.example/api/rest/video/detail";
    public static final String DEFAULT_VIDEO_DETAIL_API_DEBUG = "http://api-qa.example/api/rest/video/detail";

    private static final String TAG = "NetRemoteConfigHelper";

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile RetrofitClientConfig retroficClientConfig = null;

    private String baseUrlDebug = DEFAULT_BASE_URL_DEBUG;
    private String baseUrlRelease = DEFAULT_BASE_URL_RELEASE;

    /**
     * Template hosts are the second prefix splitUrl in RetrofitClientParamBuilder tries when the
     * request URL does not split on the base host.
     */
    private String templateUrlDebug = "http://tpl-qa.example";
    private String templateUrlRelease = DEFAULT_T_URL_RELEASE;

    //中台url
    private String middleUrlRelease = DEFAULT_M_URL_RELEASE;

    private String supportUrlDebug = "http://sup-qa.example";

    private String supportUrlRelease = DEFAULT_S_URL_RELEASE;

    /**
     * When set, the value of its getStringForHttpHeader is sent as the X-MODULE form field.
     */
    private ISupportParamsListener supportParamsListener;

    /**
     * Cached Base64 form of the app key; it stays null until getmStrSalt first runs.
     */
    private String mStrSalt;

    /**
     * Defaults to 6. RetrofitClientParamBuilder sends it as a decimal string in both field-name
     * modes.
     */
    private int productId = 6;

    // 用户唯一标识
    private String userId;
    // 用户token
    private String userToken;

    // 设备id
    private String deviceId;

    private String userAgent;

    // appKey
    private String strAppKey;

    /**
     * Sent as X-LANGUAGE. When communityLanguage is empty, it also decides X-COMMUNITY.
     */
    private String languageTag = "en";
    /**
     * If non-empty, it is sent as X-COMMUNITY ahead of any value derived from languageTag.
     */
    private String communityLanguage;

    // 是否针对Release版本
    private boolean isReleaseVersion = true;

    private LorlaViaInterceptor.LorlaViaNetWorkInterceptorListener lorlaViaNetWorkInterceptorListener;

    private boolean isLogEnable = false;

    private String channel;

    private BaseCallProxy.CallBackListener callBackListener;

    /**
     * When true, RetrofitClientParamBuilder writes method, appKey, productId, timestamp, content,
     * sign, user and device instead of the single-letter names.
     */
    private boolean isMiddleground = false;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private RetrofitClientConfig() {
    }

    public int getProductId() {
        return productId;
    }

    public RetrofitClientConfig setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static RetrofitClientConfig getInstance() {
        if (retroficClientConfig == null) {
            synchronized (RetrofitClientConfig.class) {
                if (retroficClientConfig == null) {
                    retroficClientConfig = new RetrofitClientConfig();
                }
            }
        }

        return retroficClientConfig;
    }

    public RetrofitClientConfig setCallBackListener(BaseCallProxy.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
        return this;
    }

    public BaseCallProxy.CallBackListener getCallBackListener() {
        return this.callBackListener;
    }

    public RetrofitClientConfig setBaseUrlDebug(String baseUrlDebug) {
        VivaLog.d(TAG, "setBaseUrlDebug => " + baseUrlDebug);
        this.baseUrlDebug = baseUrlDebug;
        return this;
    }

    public RetrofitClientConfig setBaseUrlRelease(String baseUrlRelease) {
        VivaLog.d(TAG, "setBaseUrlRelease => " + baseUrlRelease);
        this.baseUrlRelease = baseUrlRelease;
        return this;
    }

    public RetrofitClientConfig setTemplateUrlDebug(String templateUrlDebug) {
        this.templateUrlDebug = templateUrlDebug;
        return this;
    }

    public RetrofitClientConfig setTemplateUrlRelease(String templateUrlRelease) {
        this.templateUrlRelease = templateUrlRelease;
        return this;
    }

    public RetrofitClientConfig setSupportUrlDebug(String supportUrlDebug) {
        this.supportUrlDebug = supportUrlDebug;
        return this;
    }

    public RetrofitClientConfig setSupportUrlRelease(String supportUrlRelease) {
        this.supportUrlRelease = supportUrlRelease;
        return this;
    }

    public RetrofitClientConfig setSupportParamsListener(ISupportParamsListener supportParamsListener) {
        this.supportParamsListener = supportParamsListener;
        return this;
    }

    public RetrofitClientConfig setUserId(String userId) {
        // The hashCode in the log shows which instance received the value; setUserToken logs the
        // call but not the token.
        VivaLog.e(TAG, " this =" + hashCode() + " ---- setUserId : ----- = " + userId);
        this.userId = userId;
        return this;
    }

    public RetrofitClientConfig setUserToken(String userToken) {
        VivaLog.e(TAG, " this =" + hashCode() + " ---- setUserToken : ----- ");
        this.userToken = userToken;
        return this;
    }

    public RetrofitClientConfig setDeviceId(String deviceId) {
        VivaLog.e(TAG, " this =" + hashCode() + " ---- setDeviceId : ----- = " + deviceId);
        this.deviceId = deviceId;
        return this;
    }

    public RetrofitClientConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public RetrofitClientConfig setStrAppKey(String strAppKey) {
        this.strAppKey = strAppKey;
        return this;
    }

    public RetrofitClientConfig setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
        return this;
    }

    public RetrofitClientConfig setCommunityLanguage(String communityLanguage) {
        this.communityLanguage = communityLanguage;
        return this;
    }

    /**
     * Defaults to true, which makes splitUrl strip the release hosts; false makes it strip the
     * debug hosts.
     */
    public RetrofitClientConfig setReleaseVersion(boolean releaseVersion) {
        isReleaseVersion = releaseVersion;
        return this;
    }

    public RetrofitClientConfig setLorlaViaNetWorkInterceptorListener(LorlaViaInterceptor.LorlaViaNetWorkInterceptorListener lorlaviaNetWork) {
        this.lorlaViaNetWorkInterceptorListener = lorlaviaNetWork;
        return this;
    }

    public RetrofitClientConfig setLogEnable(boolean logEnable) {
        isLogEnable = logEnable;
        return this;
    }

    public RetrofitClientConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getBaseUrlDebug() {
        VivaLog.d(TAG, "getBaseUrlDebug => " + baseUrlDebug);
        return baseUrlDebug;
    }

    public String getBaseUrlRelease() {
        VivaLog.d(TAG, "getBaseUrlRelease => " + baseUrlRelease);
        return baseUrlRelease;
    }

    public String getTemplateUrlDebug() {
        return templateUrlDebug;
    }

    public String getTemplateUrlRelease() {
        return templateUrlRelease;
    }

    public String getSupportUrlDebug() {
        return supportUrlDebug;
    }

    public String getSupportUrlRelease() {
        return supportUrlRelease;
    }

    public ISupportParamsListener getSupportParamsListener() {
        return supportParamsListener;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getStrAppKey() {
        return strAppKey;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public String getCommunityLanguage() {
        return communityLanguage;
    }

    public boolean isReleaseVersion() {
        return isReleaseVersion;
    }

    public LorlaViaInterceptor.LorlaViaNetWorkInterceptorListener getLorlaViaNetWorkInterceptorListener() {
        return lorlaViaNetWorkInterceptorListener;
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Computed once from strAppKey: its bytes, in the platform default charset, are Base64-encoded
     * URL-safe without line breaks. For example, an app key of ab gives YWI=. A null strAppKey
     * throws NullPointerException. A later setStrAppKey does not refresh an already cached salt.
     */
    public String getmStrSalt() {
        if (mStrSalt == null || mStrSalt.isEmpty()) {
            mStrSalt = Base64.encodeToString(strAppKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return mStrSalt;
    }

    public boolean isMiddleground() {
        return isMiddleground;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setMiddleground(boolean middleground) {
        isMiddleground = middleground;
    }

    public String getMiddleUrlRelease() {
        return middleUrlRelease;
    }

    /**
     * There is no separate debug middle URL. This getter reads baseUrlDebug and setMiddleUrlDebug
     * writes it, so setting either the base or the middle debug host changes both getters.
     */
    public String getMiddleUrlDebug() {
        return baseUrlDebug;
    }

    public void setMiddleUrlDebug(String middleUrlDebug) {
        this.baseUrlDebug = middleUrlDebug;
    }

    public void setMiddleUrlRelease(String middleUrlRelease) {
        this.middleUrlRelease = middleUrlRelease;
    }
}
