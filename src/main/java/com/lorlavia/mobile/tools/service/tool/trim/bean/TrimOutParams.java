/*
 * Output of the trim screen: a video path, start and end times in milliseconds, a crop rectangle
 * and a rotation, all packed into a Parcel. The fields are written as a string, two ints, the
 * Rect, and then one more int, and the Parcel constructor must read them back in that same order.
 * The Rect is nested as its own Parcelable.
 */
package com.lorlavia.mobile.tools.service.tool.trim.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪界面输出参数
 */

public class TrimOutParams implements Parcelable{
    /**
     * 视频路径
     */
    public String filePath;
    /**
     * 开始时间 ms
     */
    public int start;
    /**
     * 结束时间 ms
     */
    public int end;
    /**
     * 裁剪区域
     */
    public Rect crop;
    /**
     * 裁剪角度
     */
    public int rotate;

    protected TrimOutParams(Parcel in) {
        filePath = in.readString();
        start = in.readInt();
        end = in.readInt();
        // Passing Rect's class loader lets readParcelable rebuild the nested Rect. When
        // writeParcelable was given a null crop, this returns null.
        crop = in.readParcelable(Rect.class.getClassLoader());
        rotate = in.readInt();
    }

    /**
     * @param filePath 视频路径
     * @param start 开始时间(ms)
     * @param end 结束时间(ms)
     * @param crop  裁剪区域
     * @param rotate 裁剪角度
     */
    public TrimOutParams(String filePath, int start, int end, Rect crop,int rotate){
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.crop = crop;
        this.rotate = rotate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(start);
        dest.writeInt(end);
        // The incoming flags are passed on to the nested Rect so that it is written under the same
        // conditions as this object.
        dest.writeParcelable(crop, flags);
        dest.writeInt(rotate);
    }

    public static final Creator<TrimOutParams> CREATOR = new Creator<TrimOutParams>() {
        @Override
        public TrimOutParams createFromParcel(Parcel in) {
            return new TrimOutParams(in);
        }

        @Override
        public TrimOutParams[] newArray(int size) {
            return new TrimOutParams[size];
        }
    };
}
