/*
 * Holds three strings (a hashtag, a ttid value, and a scene code telling the next screen which
 * entry point was used) and moves them through a Parcel. All three are plain strings, so a null
 * value is written and read back as null.
 */
package com.lorlavia.mobile.tools.service.tool.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 入库相关参数
 */

public class ToolActivitiesParams implements Parcelable {
    /**
     * hashtag模式
     */
    public String hashTag;
    /**
     * ttid标识
     */
    public String ttidHex;
    /**
     * 场景码，用于告诉trim，当前是那个入口进来的
     */
    public String scenecode;

    protected ToolActivitiesParams(Parcel in) {
        hashTag = in.readString();
        ttidHex = in.readString();
        // The read order must stay hashTag, ttidHex, scenecode, exactly as writeToParcel writes
        // them, or the values land in the wrong fields.
        scenecode = in.readString();
    }

    /**
     * @param hashTag   hashtag模式
     * @param ttidHex   ttid标识
     * @param scenecode 场景码，用于告诉tool，当前是那个入口进来的
     */
    public ToolActivitiesParams(String hashTag, String ttidHex, String scenecode) {
        this.hashTag = hashTag;
        this.ttidHex = ttidHex;
        this.scenecode = scenecode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above.
        dest.writeString(hashTag);
        dest.writeString(ttidHex);
        dest.writeString(scenecode);
    }

    public static final Creator<ToolActivitiesParams> CREATOR = new Creator<ToolActivitiesParams>() {
        @Override
        public ToolActivitiesParams createFromParcel(Parcel in) {
            return new ToolActivitiesParams(in);
        }

        @Override
        public ToolActivitiesParams[] newArray(int size) {
            return new ToolActivitiesParams[size];
        }
    };
}
