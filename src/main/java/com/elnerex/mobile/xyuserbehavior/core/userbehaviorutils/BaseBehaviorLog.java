/*
 * Implements every AbstractUserBehaviorLog call as a no-op, so a concrete logger extends it and
 * overrides only what its SDK supports; the methods that return a String give null. Calling super
 * from an override, as the KV-event logger in this package does, therefore adds nothing.
 */
package com.elnerex.mobile.xyuserbehavior.core.userbehaviorutils;

import android.content.Context;

import com.lorlavia.mobile.common.service.userbehavior.AbstractUserBehaviorLog;

import java.util.Map;

/**
 * Base of the SDK loggers: every call is accepted and ignored, so each logger overrides only the
 * calls its SDK handles. Queries answer null.
 */
public class BaseBehaviorLog extends AbstractUserBehaviorLog {

    /**
     * Page start and end tracking is dropped unless a subclass overrides both methods.
     */
    @Override
    public void onPageStart(Context context, String pagename) {
    }

    @Override
    public void onPageEnd(Context context, String pagename) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onError(Context context) {
    }

    @Override
    public void clearStack(Context context) {
    }

    @Override
    public void onKillProcess(Context context) {
    }

    @Override
    public void updateOnlineConfig(Context context) {
    }

    /**
     * Debug, report-policy and crash settings are ignored, so setting them changes nothing until a
     * subclass overrides them.
     */
    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    @Override
    public void setReportPolicy(Context context, int nPolicy) {
    }

    @Override
    public void setCrashLogReport(boolean isDebugMode) {
    }

    @Override
    public void setPageName(Context context, String pageTag) {
    }

    /**
     * Both onEvent variants, with and without a sub-label, discard the event.
     */
    @Override
    public void onEvent(Context context, String ideventid) {
    }

    @Override
    public void onEvent(Context context, String ideventid, String sublebel) {
    }

    @Override
    public void onKVEvent(Context context, String eventKey, Map<String, String> kvs) {
    }

    @Override
    public void onKVObject(Context context, String key, Map<String, Object> kvs) {
    }

    /**
     * Timed events are not measured: each begin and end call, plain or KV, is dropped, so no
     * pairing or order between them is checked here.
     */
    @Override
    public void onEventBegin(Context context, String key) {
    }

    @Override
    public void onKVEventBegin(Context context, String eventKey, Map<String, String> kvs, String key) {
    }

    @Override
    public void onEventEnd(Context context, String key) {
    }

    @Override
    public void onEventBegin(Context context, String key, String sublebel) {
    }

    @Override
    public void onKVEventEnd(Context context, String eventKey, String key) {
    }

    @Override
    public void onEventEnd(Context context, String key, String sublebel) {
    }

    /**
     * The user id and its extra info are not stored anywhere.
     */
    @Override
    public void identify(Context context, String strUserID, Map<String, Object> infos) {
    }

    @Override
    public String getRecordStack(Context context, String strLable) {
        // Callers get null rather than an empty string and must check for it.
        return null;
    }

    @Override
    public void setSampleRate(Context context, double rate) {
    }

    @Override
    public String getConfigParam(Context mContext, String key) {
        // There is no configuration source here, so every key answers null.
        return null;
    }

    /**
     * Error reports in both forms are discarded.
     */
    @Override
    public void reportError(Context paramContext, String paramString) {
    }

    @Override
    public void reportErrorNew(Context paramContext, String paramString) {
    }

    @Override
    public void onAliyunUserRegister(String userid) {
    }

    @Override
    public void onAliyunUpdateUserAccount(String userNick, String userId) {
    }

    @Override
    public void onAliyunCustomHitEvent(String eventId, String eventLabel, Long Duration, Map<String, String> realtimeProperties) {
    }

    @Override
    public void onAliyunUpdatePageProperties(Map<String, String> realtimeProperties) {
    }

    /**
     * Timestamped tag/value sends are dropped as well.
     */
    @Override
    public void onSend(long timestamp, String tag, String value) {
    }
}
