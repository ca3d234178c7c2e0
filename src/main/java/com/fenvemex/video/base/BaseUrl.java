/*
 * Constant web addresses for the share page, the install share link, the privacy policy, the terms
 * of use and the face change page, so callers refer to them by name.
 */
package com.fenvemex.video.base;

public class BaseUrl {
    public final static String SHARE_URL_H5 = "http://hybrid.example/web/app/video-compose/dist/index.html#/";
    public final static String SHARE_URL_GP = "https://app.appsflyer.com/APP_ID_PLACEHOLDER?pid=mast_share";
    public final static String PRIVACY_POLICY = "http://hybrid.example/web/app/privacy-policy.html";
    public final static String USER_AGREEMENT = "http://hybrid.example/web/app/terms-of-use.html";
    public final static String FACE_CHANGE_URL = "http://hybrid.example/web/app/video-compose/dist/index.html#/?blockads=true";
}
