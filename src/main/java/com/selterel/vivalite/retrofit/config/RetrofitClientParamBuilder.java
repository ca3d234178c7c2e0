/*
 * Rebuilds an outgoing POST as a signed form body. addCommonParams stores the given
 * RetrofitClientConfig and derives the API path by splitting the URL on the configured or mock
 * host. It adds country, language, module and community fields, then path, app key, product id and
 * timestamp under short or middle-ground names. It then adds the original form fields as one JSON
 * string, a signature from LorlaViaSign or an MD5 fallback, and the user, token and device ids. An
 * empty token or device id in the config is back-filled from shared preferences. The body is
 * logged with token and device values masked.
 */
package com.selterel.vivalite.retrofit.config;

import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.lorlavia.sign.LorlaViaSign;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.retrofit.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RetrofitClientParamBuilder {

    private static final String TAG = "RetrofitClientParamBuilder";

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call;
     * the public constructor still allows separate instances.
     */
    private static class Instance {
        private static RetrofitClientParamBuilder INSTANCE = new RetrofitClientParamBuilder();
    }

    public static RetrofitClientParamBuilder getInstance() {
        return Instance.INSTANCE;
    }

    public RetrofitClientParamBuilder() {
    }

    /**
     * Single-letter wire names for the default mode; the MIDDLEGROUND names below replace some of
     * them when the config's middle-ground flag is set. The n, X- and h fields use the same name
     * in both modes.
     */
    private final String FIELD_REQUEST_PATH = "a";
    private final String COMMON_FIELD_B = "b";
    private final String FIELD_APP_KEY = "c";
    private final String COMMON_FIELD_D = "d";
    private final String FIELD_DEVICE_ID = "e";
    private final String FIELD_USER_ID = "f";
    private final String COMMON_FIELD_G = "g";
    private final String FIELD_USER_TOKEN = "h";
    private final String FIELD_POST_CONTENT = "i";
    private final String FIELD_SIGN = "j";
    private final String COMMON_FIELD_K = "k";
    private final String FIELD_DATE = "l";
    private final String FIELD_PRODUCT_ID = "m";
    private final String FIELD_COUNTRY = "n";
    private final String COMMON_FIELD_X_MODULE = "X-MODULE";
    private final String COMMON_FIELD_X_LANGUAGE = "X-LANGUAGE";
    private final String COMMON_FIELD_X_COMMUNITY = "X-COMMUNITY";

    private final String MIDDLEGROUND_FIELD_USER = "user";
    private final String MIDDLEGROUND_FIELD_DEVICE = "device";
    private final String MIDDLEGROUND_FIELD_APPKEY = "appKey";
    private final String MIDDLEGROUND_FIELD_PRODUCTID = "productId";
    private final String MIDDLEGROUND_FIELD_METHOD = "method";
    private final String MIDDLEGROUND_FIELD_SIGN = "sign";
    private final String MIDDLEGROUND_FIELD_TIMESTAMP = "timestamp";
    private final String MIDDLEGROUND_FIELD_CONTENT = "content";


    /**
     * Overwritten at the start of each addCommonParams call; splitUrl reads it, so splitUrl relies
     * on that assignment having happened first.
     */
    private RetrofitClientConfig retroficClientConfig = null;
    /**
     * When true, the country field is fixed to IN instead of the default locale's country.
     */
    private boolean isMusicAloneRun = false;


    public FormBody.Builder addCommonParams(RetrofitClientConfig retroficClientConfig, Request request) throws UnsupportedEncodingException {
        VivaLog.e(TAG, "---- start addCommonParams , this = " + this.hashCode() + " , clientConfig = " + retroficClientConfig.hashCode());
        this.retroficClientConfig = retroficClientConfig;

        Map<String, String> values = new HashMap<>();

        // 原请求中的RequestBody
        RequestBody formBody = request.body();

        // 重新创建新的RequestBody
        FormBody.Builder builder = new FormBody.Builder();

        String apiPath;
        String urlStr = request.url().toString();
        String[] splitString = splitUrl(urlStr);
        if (isMusicAloneRun) {
            builder.add(FIELD_COUNTRY, "IN");
        } else {
            // getCountry returns an empty string when the locale has no region, and that empty
            // value is sent as is.
            builder.add(FIELD_COUNTRY, Locale.getDefault().getCountry());
        }

        if (splitString.length > 1) {
            apiPath = splitString[1];
        } else {
            apiPath = "test";
        }

        if (this.retroficClientConfig.getSupportParamsListener() != null) {
            builder.add(COMMON_FIELD_X_MODULE, this.retroficClientConfig.getSupportParamsListener().getStringForHttpHeader());
        }

        if (!TextUtils.isEmpty(this.retroficClientConfig.getLanguageTag())) {
            builder.add(COMMON_FIELD_X_LANGUAGE, this.retroficClientConfig.getLanguageTag());
        }

        // Priority is an explicit communityLanguage, then languageTag if it is one of the nine
        // listed codes, then hi. For example, languageTag ta with no community gives ta, and en
        // gives hi.
        if (!TextUtils.isEmpty(this.retroficClientConfig.getCommunityLanguage())) {
            builder.add(COMMON_FIELD_X_COMMUNITY, this.retroficClientConfig.getCommunityLanguage());
        } else if (Arrays.asList("bn", "gu", "hi", "kn", "ml", "mr", "pa", "ta", "te").contains(this.retroficClientConfig.getLanguageTag())) {
            builder.add(COMMON_FIELD_X_COMMUNITY, this.retroficClientConfig.getLanguageTag());
        } else {
            builder.add(COMMON_FIELD_X_COMMUNITY, "hi");
        }

        // The same timestamp string goes into the body and into the signature; computing a second
        // one would make them disagree.
        String timeStampStr = String.valueOf(System.currentTimeMillis());

        if (!retroficClientConfig.isMiddleground()) {
            builder.add(FIELD_REQUEST_PATH, apiPath);
            builder.add(FIELD_APP_KEY, this.retroficClientConfig.getStrAppKey());
            builder.add(FIELD_PRODUCT_ID, String.valueOf(this.retroficClientConfig.getProductId()));
            builder.add(FIELD_DATE, timeStampStr);
        } else {
            builder.add(MIDDLEGROUND_FIELD_METHOD, apiPath);
            builder.add(MIDDLEGROUND_FIELD_APPKEY, this.retroficClientConfig.getStrAppKey());
            builder.add(MIDDLEGROUND_FIELD_PRODUCTID, String.valueOf(this.retroficClientConfig.getProductId()));
            builder.add(MIDDLEGROUND_FIELD_TIMESTAMP, timeStampStr);
        }

        // Stays {} when the original body is not a FormBody or is absent, so such a body is not
        // carried over and only {} is sent and signed.
        String valueJson = "{}";

        if (formBody instanceof FormBody && request.body() != null) {
            for (int i = 0; i < ((FormBody) request.body()).size(); i++) {
                // Fields go into a HashMap, so a repeated name keeps only its last value, and the
                // JSON key order follows the map rather than the request.
                values.put(((FormBody) request.body()).name(i), ((FormBody) request.body()).value(i));
            }
            Gson gson = new Gson();
            valueJson = gson.toJson(values);
        }
        if (retroficClientConfig.isMiddleground()) {
            builder.add(MIDDLEGROUND_FIELD_CONTENT, valueJson);
        } else {
            builder.add(FIELD_POST_CONTENT, valueJson);
        }

        try {
            LorlaViaSign sign = new LorlaViaSign();
            // The native signature covers the app key, method, content JSON, path and timestamp;
            // the fields added afterwards, such as user, token and device, are not part of it.
            String nativeSign = sign.getReqSign(this.retroficClientConfig.getStrAppKey(), "POST", valueJson, apiPath, timeStampStr);
            VivaLog.d(TAG, "native sign:" + nativeSign);
            if (nativeSign != null) {
                if (retroficClientConfig.isMiddleground()) {
                    builder.add(MIDDLEGROUND_FIELD_SIGN, nativeSign);
                } else {
                    builder.add(FIELD_SIGN, nativeSign);
                }
            } else {
                VivaLog.e("OkHttp", "sign should not be null");
                // A null native signature is turned into an exception, so it reaches the same
                // fallback as a thrown error.
                throw new Throwable();
            }
        } catch (Throwable t) {
            t.printStackTrace();

            // The failure is reported as a KV event only when that service is registered;
            // t.getMessage() is null for the bare Throwable thrown above.
            XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            if (userBehaviorService != null) {
                userBehaviorService.onKVEvent(FrameworkUtil.getContext(), "so_sign_error_v_2_9_4", Collections.singletonMap("errorMsg", t.getMessage()));
            }

            // 本地签名兜底：md5(POST + path + content + timestamp + salt)
            StringBuilder allString = new StringBuilder();
            // The fallback hashes the concatenation directly. For example, path /a, content {},
            // timestamp 1000 and salt S hash the string POST/a{}1000S.
            allString.append("POST").append(apiPath).append(valueJson).append(timeStampStr).append(this.retroficClientConfig.getmStrSalt() != null ? this.retroficClientConfig.getmStrSalt() : "");
            String sign = Utils.md5(allString.toString());

            if (retroficClientConfig.isMiddleground()) {
                builder.add(MIDDLEGROUND_FIELD_SIGN, sign);
            } else {
                builder.add(FIELD_SIGN, sign);
            }
            VivaLog.d("OkHttp", "paramsToSign built for path = " + apiPath);
        }

        if (!TextUtils.isEmpty(retroficClientConfig.getUserId())) {
            if (retroficClientConfig.isMiddleground()) {
                builder.add(MIDDLEGROUND_FIELD_USER, retroficClientConfig.getUserId());
            } else {
                builder.add(FIELD_USER_ID, retroficClientConfig.getUserId());
            }
        }

        // An empty token with a user id triggers a read of m_user_token. The result is stored in
        // the config even if it is empty, so an empty result means the lookup repeats on the next
        // request.
        if (TextUtils.isEmpty(retroficClientConfig.getUserToken()) && !TextUtils.isEmpty(retroficClientConfig.getUserId())) {
            VivaLog.e(TAG, "---- userToken is null, but userId is not null");
            String token = SharePreferenceUtils.getString(FrameworkUtil.getContext(), "m_user_token", "");
            VivaLog.e(TAG, "---- get token from SharePreferenceUtils, empty = " + TextUtils.isEmpty(token));
            retroficClientConfig.setUserToken(token);
        }

        if (!TextUtils.isEmpty(retroficClientConfig.getUserToken())) {
            // The token always uses the single-letter h name; there is no middle-ground name for
            // it.
            builder.add(FIELD_USER_TOKEN, retroficClientConfig.getUserToken());
        }

        String deviceId = retroficClientConfig.getDeviceId();
        // A missing device id is read from device_id in preferences and cached in the config; the
        // field is added only if that value is non-empty.
        if (TextUtils.isEmpty(deviceId)) {
            VivaLog.e(TAG, "---- deviceId is null -----");
            deviceId = SharePreferenceUtils.getString(FrameworkUtil.getContext(), "device_id", "");
            VivaLog.e(TAG, "---- get deviceId from SharePreferenceUtils -----");
            retroficClientConfig.setDeviceId(deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            if (retroficClientConfig.isMiddleground()) {
                builder.add(MIDDLEGROUND_FIELD_DEVICE, deviceId);
            } else {
                builder.add(FIELD_DEVICE_ID, deviceId);
            }
        }

        StringBuilder requestBodyString = new StringBuilder();
        // The body is built here only for logging; the builder itself is returned, not this
        // FormBody.
        FormBody formBody1 = builder.build();
        for (int i = 0; i < formBody1.size(); i++) {
            String fieldName = formBody1.name(i);
            // Token and device values are replaced by *** in the log; every other field, including
            // the sign, is printed.
            boolean hidden = FIELD_USER_TOKEN.equals(fieldName) || FIELD_DEVICE_ID.equals(fieldName) || MIDDLEGROUND_FIELD_DEVICE.equals(fieldName);
            requestBodyString.append(fieldName).append(" = ").append(hidden ? "***" : formBody1.value(i)).append("\n");
        }
        VivaLog.d("OkHttp", requestBodyString.toString());

        return builder;
    }

    /**
     * Requires retroficClientConfig to be set, which addCommonParams does first. A mock base URL
     * from IVidBoxService, when present, replaces the configured hosts entirely. Within either
     * source the base host is tried first, and the template host only if the URL did not split
     * into more than one piece.
     */
    private String[] splitUrl(String url) {
        String[] splitString;
        boolean isReleaseVersion = retroficClientConfig.isReleaseVersion();
        //获取mockUrl
        IVidBoxService vidBoxService = ModuleServiceMgr.getService(IVidBoxService.class);
        if (vidBoxService != null && vidBoxService.getMockBaseUrl() != null) {
            splitString = url.split(vidBoxService.getMockBaseUrl().baseUrl);
            if (splitString.length <= 1) {
                splitString = url.split(vidBoxService.getMockBaseUrl().templateBaseUrl);
            }
        } else {
            splitString = url.split(isReleaseVersion ? retroficClientConfig.getBaseUrlRelease() : retroficClientConfig.getBaseUrlDebug());
            if (splitString.length <= 1) {
                splitString = url.split(isReleaseVersion ? retroficClientConfig.getTemplateUrlRelease() : retroficClientConfig.getTemplateUrlDebug());
            }
        }
        return splitString;
    }
}
