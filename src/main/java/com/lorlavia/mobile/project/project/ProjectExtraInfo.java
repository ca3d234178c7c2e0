package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The project's extras string: a JSON object of small settings kept with the project row.
 */
public class ProjectExtraInfo {

    private static final String KEY_COVER_TIME = "coverTime";

    /**
     * Returns the extras with the cover time set; extras that are not JSON are started afresh.
     */
    public static String addCoverTime(String extras, long coverTime) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(extras) ? new JSONObject() : new JSONObject(extras);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put(KEY_COVER_TIME, coverTime);
        } catch (Exception e) {
            return extras;
        }
        return json.toString();
    }
}
