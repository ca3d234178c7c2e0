/*
 * Holds the global debug and QA switches with their setters, a one-week length in milliseconds,
 * and the string keys used for shared-preference entries. getCodePushKey reads the current
 * deployment key from preferences and falls back to the origin key when no current key is stored.
 */
package com.dordeno.vivashow.library.commonutils;

import com.dynamicload.framework.util.FrameworkUtil;

public class AppConstant {

    //是否是调试环境
    public static boolean IS_DEBUG = false;
    //是否是测试mock环境
    public static boolean IS_QA = false;


    /**
     * The switches are public, static and non-final, so these setters and direct assignment both
     * change them for the whole process.
     */
    public static void setDebug(boolean bDebug) {
        IS_DEBUG = bDebug;
    }
    public static void setQA(boolean bQA) {
        IS_QA = bQA;
    }

    //获取当前的key
    public static String getCodePushKey() {
        // Reads with an empty default, and a null or empty result falls back to the origin key,
        // which can itself be empty when neither key is stored. The key constants can be used
        // above their declarations because they are compile-time constants.
        String currentKey = SharePreferenceUtils.getString(FrameworkUtil.getContext(), SHARE_PREFERENCE_KEY_CURRENT_DEPLOYMENT_KEY, "");
        if (null == currentKey || currentKey.isEmpty()) {
            String originKey = SharePreferenceUtils.getString(FrameworkUtil.getContext(), SHARE_PREFERENCE_KEY_ORIGIN_DEPLOYMENT_KEY, "");
            return originKey;
        } else {
            return currentKey;
        }
    }

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, well under the int maximum of 2,147,483,647; the
     * same int product for five weeks (3,024,000,000) would overflow.
     */
    public static final int TIME_MILLIS_OF_ONE_WEEK = 7 * 24 * 60 * 60 * 1000;

    public static final String PREF_KEY_DEEPLINK_URI_QUERY = "deeplink_uri_query";

    /**
     * 机型是否是老的
     */
    public static final String SHARE_PREFERENCE_KEY_IS_OLD_DEVICE = "isOldDevice";

    /**
     * 本地安装的应用信息上传时间戳
     */
    public static final String APP_LAST_UPLOAD_APP_INFO_TIMESTAMP = "APP_LAST_UPLOAD_APP_INFO_TIMESTAMP";
    /**
     * 上传 token 标记
     */
    public static final String SHARE_PREFERENCE_KEY_UPLOAD_TOKEN_FLAG = "upload_token_flag";
    /**
     * 选择转发拉起 community 的标志
     */
    public static final String SHARE_PREFERENCE_KEY_SELECT_COMMUNITY_FLAG = "select_community_flag";
    /**
     * VCM get 到的 AB test 数据
     */
    public static final String SHARE_PREFERENCE_KEY_VCM_ABTEST_DATA = "vcm_abtest_data";

    /***
     * 保存初次打开appdate的日期
     */
    public static final String SHARE_PREFERENCE_KEY_APP_FIRST_OPEN_DATE = "app_first_open_date";
    /***
     * 保存fcm的badgetimes
     */
    public static final String SHARE_PERFERENFCE_KEY_FCM_BADGETIMES = "fcm_badgeTimes";

    /***
     * 上次后台进入时候badgetimes
     */
    public static final String SHARE_PERFERENFCE_KEY_BACKGROUND_BADGETIMES = "background_badgeTimes";

    /***
     * 独白模式的 Key
     */
    public static final String SHARE_PREFERENCE_KEY_ONLY_LYRICS_SONGS = "only_lyrics_songs";

    /**
     * 第一次显示独白模式选择拍摄音乐的弹窗
     */
    public static final String SHARE_PREFERENCE_KEY_SHOW_MUSIC_GUIDE_DIALOG = "show_music_guide_dialog";
    /**
     * 保存google play refer
     */
    public static final String SHARE_PERFERENFCE_KEY_GP_REFER = "googlePlayRefer";

    public static final String SHARE_PREFERENCE_KEY_LANGUAGE_CONSTANTS_LAN_TAG = "sp_key_lan_tag";

    // codepush 状态
    public static final String SHARE_PREFERENCE_KEY_CURRENT_DEPLOYMENT_KEY = "currentDeploymentKey";
    /**
     * The label keys are paired with the deployment keys, but only the two deployment keys are
     * read in this class.
     */
    public static final String SHARE_PREFERENCE_KEY_CURRENT_LABEL = "currentLabel";
    public static final String SHARE_PREFERENCE_KEY_ORIGIN_DEPLOYMENT_KEY = "originDeploymentKey";
    public static final String SHARE_PREFERENCE_KEY_ORIGIN_LABEL = "originLabel";

    /**
     * These strings name stored entries, so changing a value leaves any data saved under the old
     * name unreachable.
     */
    public static final String SHAREPREFERENCE_KEY_DEVICE_ID = "device_id";
    public static final String FB_DEEPLINK_REFERRER = "fbDeepLinkReferrer";
    public static final String IS_UPLOAD_FB_DEEPLINK = "isUploadFBDeepLink";
    public static final String IS_UPLOAD_GP_INSTALL_REFERER = "isUploadGPInstallReferrer";
    public static final String SHARE_PREFERENCE_KEY_FIRST_REUPLOAD_TOKEN = "first_reupload_token";
    public static final String SHAREPREFERENCE_KEY_LOGIN_GO_TO_LOGIN = "login_go_to_login";
    public static final String SHAREPREFERENCE_KEY_LOGIN_SNS_ID = "login_sns_id";
}
