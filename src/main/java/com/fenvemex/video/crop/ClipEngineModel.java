/*
 * Holds one clip's source path, its slot position and its crop and transform settings, and carries
 * them between screens as a Parcelable. The no-argument constructor gives an untouched clip, and
 * the private Parcel constructor rebuilds one. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must always be changed together.
 */
package com.fenvemex.video.crop;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipEngineModel implements Parcelable {

    public String path     = "";
    public int    position = 0;
    public Float  aspectRatio;   //编辑的裁剪框比例
    public Float  mScaleX;       //水平拉伸的比例  原始图片的大小 * 比例后的大小
    public Float  mScaleY;
    public int    mAngleZ;       //旋转角度
    public Float  mShiftX;       //图片水平位移 相对手机屏幕的距离（手机屏幕宽 * 比例后的距离）
    public Float  mShiftY;
    public Float  mRectL;        //裁剪框左侧 相对裁剪后图片的距离（裁剪后的宽 * 比例后的距离）
    public Float  mRectT;        //裁剪框顶侧 相对裁剪后图片的距离（裁剪后的高 * 比例后的距离）
    public Float  mRectR;        //裁剪框右侧 相对裁剪后图片的距离（裁剪后的宽 * 比例后的距离）
    public Float  mRectB;        //裁剪框底侧 相对裁剪后图片的距离（裁剪后的高 * 比例后的距离）

    /**
     * Defaults describe an untransformed clip: square aspect ratio, unit scale on both axes, no
     * rotation or shift, and a rectangle running from 0 to 1 on both axes.
     */
    public ClipEngineModel() {
        aspectRatio = 1.0f;
        mScaleX = 1.0f;
        mScaleY = 1.0f;
        mAngleZ = 0;
        mShiftX = 0f;
        mShiftY = 0f;
        mRectL = 0f;
        mRectT = 0f;
        mRectR = 1f;
        mRectB = 1f;
    }

    /**
     * The read order is string, int, three floats, int, six floats. A field added, removed or
     * moved on one side only shifts every later value.
     */
    private ClipEngineModel(Parcel source) {
        path = source.readString();
        position = source.readInt();
        aspectRatio = source.readFloat();
        mScaleX = source.readFloat();
        mScaleY = source.readFloat();
        mAngleZ = source.readInt();
        mShiftX = source.readFloat();
        mShiftY = source.readFloat();
        mRectL = source.readFloat();
        mRectT = source.readFloat();
        mRectR = source.readFloat();
        mRectB = source.readFloat();
    }

    /**
     * createFromParcel is the only way the private Parcel constructor is reached from outside the
     * class.
     */
    public static final Creator<ClipEngineModel> CREATOR = new Creator<ClipEngineModel>() {

        @Override
        public ClipEngineModel[] newArray(int size) {
            return new ClipEngineModel[size];
        }

        @Override
        public ClipEngineModel createFromParcel(Parcel source) {
            return new ClipEngineModel(source);
        }
    };

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(position);
        dest.writeFloat(aspectRatio);
        dest.writeFloat(mScaleX);
        dest.writeFloat(mScaleY);
        dest.writeInt(mAngleZ);
        dest.writeFloat(mShiftX);
        dest.writeFloat(mShiftY);
        dest.writeFloat(mRectL);
        dest.writeFloat(mRectT);
        dest.writeFloat(mRectR);
        dest.writeFloat(mRectB);
    }
}
