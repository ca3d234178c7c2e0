/*
 * Describes a chosen piece of music (start position, length, file path and an optional subtitle or
 * lyric file path) and moves it through a Parcel. The two ints are written first and the two
 * strings after, and the Parcel constructor reads them back in that same order. lyricPath is
 * optional, and a null string is carried through the Parcel as null.
 */
package com.lorlavia.mobile.tools.service.tool.music;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicOutParams implements Parcelable {
    /**
     * 音乐开始位置
     */
    public int mMusicStartPos;
    /**
     * 音乐长度
     */
    public int mMusicLength;
    /**
     * 音乐文件路径
     */
    public String mMusicFilePath;
    /**
     * (可选)字幕文件路径
     */
    public String lyricPath;

    /**
     * @param mMusicStartPos  音乐开始位置
     * @param mMusicLength    音乐长度
     * @param mMusicFilePath  音乐文件路径
     * @param lyricPath (可选)字幕文件路径
     */
    public MusicOutParams(int mMusicStartPos, int mMusicLength, String mMusicFilePath, String lyricPath) {
        this.mMusicStartPos = mMusicStartPos;
        this.mMusicLength = mMusicLength;
        this.mMusicFilePath = mMusicFilePath;
        this.lyricPath = lyricPath;
    }

    protected MusicOutParams(Parcel in) {
        // The fields are read as two ints and then two strings, matching writeToParcel. Swapping
        // any pair would silently mix up the values, because the Parcel holds no field names.
        mMusicStartPos = in.readInt();
        mMusicLength = in.readInt();
        mMusicFilePath = in.readString();
        lyricPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMusicStartPos);
        dest.writeInt(mMusicLength);
        dest.writeString(mMusicFilePath);
        dest.writeString(lyricPath);
    }

    public static final Creator<MusicOutParams> CREATOR = new Creator<MusicOutParams>() {
        @Override
        public MusicOutParams createFromParcel(Parcel in) {
            return new MusicOutParams(in);
        }

        @Override
        public MusicOutParams[] newArray(int size) {
            return new MusicOutParams[size];
        }
    };
}
