/*
 * Carries the chosen media file paths plus a flag saying whether they are pictures, packed into a
 * Parcel so they can travel inside a Bundle or Intent. writeToParcel writes the string list and
 * then one byte, and the Parcel constructor must read them back in that same order, so any new
 * field needs matching changes in both places.
 */
package com.lorlavia.mobile.tools.service.tool.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 外层参数
 */

public class GalleryOutParams implements Parcelable {
    /**
     * 素材文件列表
     */
    public List<String> files;
    /**
     * 素材文件是否为图片
     */
    public boolean isPics;

    protected GalleryOutParams(Parcel in) {
        files = in.createStringArrayList();
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        isPics = in.readByte() != 0;
    }

    /**
     * @param files  素材文件列表
     * @param isPics 素材文件是否为图片
     */
    public GalleryOutParams(List<String> files, boolean isPics) {
        this.files = files;
        this.isPics = isPics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(files);
        dest.writeByte((byte) (isPics ? 1 : 0));
    }

    public static final Creator<GalleryOutParams> CREATOR = new Creator<GalleryOutParams>() {
        @Override
        public GalleryOutParams createFromParcel(Parcel in) {
            return new GalleryOutParams(in);
        }

        @Override
        public GalleryOutParams[] newArray(int size) {
            return new GalleryOutParams[size];
        }
    };
}
