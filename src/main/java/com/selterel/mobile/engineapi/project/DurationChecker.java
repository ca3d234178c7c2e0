/*
 * Decides whether a storyboard duration exceeds an export cap and builds a localized alert that
 * names the cap. The caller passes resources, the current duration and the cap to the constructor.
 * isDurationOverLimit gates the export, and getAlertString formats a string resource with the cap
 * text from getLimitDurationStr.
 */
package com.selterel.mobile.engineapi.project;

import android.content.res.Resources;

import com.lorlavia.mobile.project.project.Utils;
import com.selterel.mobile.engineapi.R;

public class DurationChecker {
    private Resources mResources;
    private int mDuration = 0;
    private int mMaxDuration = 0;

    public DurationChecker(Resources mResources, int duration, int maxDuration) {
        this.mResources = mResources;
        mDuration = duration;
        mMaxDuration = maxDuration;
    }

    public boolean isDurationOverLimit() {
        // The comparison is strict, so a duration equal to the cap is allowed. A cap of 0 is
        // Utils.getMaxStoryBoardDuration's "no limit".
        return mMaxDuration > 0 && mDuration > mMaxDuration;
    }

    public String getAlertString() {
        return getAlertString(-1);
    }

    /**
     * A resId of zero or below picks the default duration-limit message. The cap is formatted into
     * it as its one argument. Without Resources the result is an empty string, while
     * getLimitDurationStr returns null in that case.
     */
    public String getAlertString(int resId) {
        if (mResources != null) {
            if (resId <= 0) {
                resId = R.string.xiaoying_str_ve_msg_duration_limit_video_export_to_gallery;//资源ID
            }
            String limitDuration = getLimitDurationStr();
            return mResources.getString(resId, limitDuration);
        } else {
            return "";
        }
    }

    public String getLimitDurationStr() {
        if (mResources != null) {
            return Utils.getDurationStr(mMaxDuration, mResources);
        }
        return null;
    }
}
