/*
 * Holds one clip's project data for the editor: its index and type, thumbnail, trim range, a
 * second range adjusted by updateDunbiRange, seek position, counts of effects, texts and dubs, and
 * flags. Ranges are QRange pairs read as get(0) start and get(1) length, which is how getStartPos,
 * getClipLen and updateDunbiRange use them. The copy constructor builds new QRange objects for the
 * trim and second ranges and passes the thumbnail through Bitmap.createBitmap. release() recycles
 * the thumbnail when it is no longer needed.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Bitmap;

import xiaoying.engine.base.QRange;

/**
 * 工程中片段数据信息model
 *
 */
public class ClipModel {
    private int mClipIndex;

    private Bitmap mThumb;

    private int mScaleLevel;

    private int mTransDuration;

    private int mType;

    private int mSrcType;

    private int mSourceDuration;

    private int mEffectCount;

    private int mTextCount;

    private int mDubCount;

    /**
     * Public and read or written directly by callers, with no accessor.
     */
    public QRange mClipSrcRange;

    private QRange mClipRange;

    private QRange mClipDunbiRange;

    private String mClipFilePath;

    private int mClipSeekPos = 0;

    private int mCacheIndex = 0;

    private boolean isClipSrcFileMissing;

    private boolean isMVClip = false;

    private int mRotate = 0;

    private boolean isPIPClip = false;

    public ClipModel() {
    }

    /**
     * A null item leaves every field at its default. Fields not assigned below keep their declared
     * defaults in the new object.
     */
    public ClipModel(ClipModel item) {
        if (item != null) {
            this.mSrcType = item.mSrcType;
            this.mSourceDuration = item.mSourceDuration;
            this.mType = item.mType;
            this.mClipIndex = item.mClipIndex;
            // The thumbnail goes through Bitmap.createBitmap rather than sharing the reference
            // directly.
            mThumb = item.mThumb != null ? Bitmap.createBitmap(item.mThumb) : null;
            if (item.mClipRange != null) {
                mClipRange = new QRange(item.mClipRange);
            }
            if (item.mClipDunbiRange != null) {
                mClipDunbiRange = new QRange(item.mClipDunbiRange);
            }
            this.mClipSeekPos = item.mClipSeekPos;
            this.mTransDuration = item.mTransDuration;
            this.mEffectCount = item.mEffectCount;
            this.mTextCount = item.mTextCount;
            this.mDubCount = item.mDubCount;
            this.mScaleLevel = item.mScaleLevel;
            this.mClipFilePath = item.mClipFilePath;
            this.mCacheIndex = item.mCacheIndex;
            isClipSrcFileMissing = item.isClipSrcFileMissing;
        }
    }

    public int getmClipCacheIndex() {
        return mCacheIndex;
    }

    /**
     * Returns the value just stored, so the call can be used inline.
     */
    public int setmClipCacheIndex(int nIndex) {
        return (this.mCacheIndex = nIndex);
    }

    /**
     * Recycles only a live bitmap and then clears the reference; a bitmap already recycled
     * elsewhere stays referenced.
     */
    public void release() {
        if (mThumb != null && !mThumb.isRecycled()) {
            mThumb.recycle();
            mThumb = null;
        }
    }

    public int getmClipIndex() {
        return mClipIndex;
    }

    public boolean isImage() {
        return getmSrcType() == 2;
    }

    public void setmClipIndex(int mClipIndex) {
        this.mClipIndex = mClipIndex;
    }

    public Bitmap getmThumb() {
        return mThumb;
    }

    public void setmThumb(Bitmap mThumb) {
        this.mThumb = mThumb;
    }

    public int getmScaleLevel() {
        return mScaleLevel;
    }

    public void setmScaleLevel(int mScaleLevel) {
        this.mScaleLevel = mScaleLevel;
    }

    public int getmTransDuration() {
        return mTransDuration;
    }

    public void setmTransDuration(int mTransDuration) {
        this.mTransDuration = mTransDuration;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmSrcType() {
        return mSrcType;
    }

    public void setmSrcType(int mSrcType) {
        this.mSrcType = mSrcType;
    }

    public int getmSourceDuration() {
        return mSourceDuration;
    }

    public void setmSourceDuration(int mSourceDuration) {
        this.mSourceDuration = mSourceDuration;
    }

    public int getmEffectCount() {
        return mEffectCount;
    }

    public void setmEffectCount(int mEffectCount) {
        this.mEffectCount = mEffectCount;
    }

    public int getmTextCount() {
        return mTextCount;
    }

    public void setmTextCount(int mTextCount) {
        this.mTextCount = mTextCount;
    }

    public QRange getmClipRange() {
        return mClipRange;
    }

    public void setmClipRange(QRange mTrimRange) {
        this.mClipRange = mTrimRange;
    }

    public void setmClipFilePath(String path) {
        this.mClipFilePath = path;
    }

    public String getmClipFilePath() {
        return this.mClipFilePath;
    }

    public QRange getmClipDunbiRange() {
        return mClipDunbiRange;
    }

    public void setmClipDunbiRange(QRange clipRange) {
        this.mClipDunbiRange = clipRange;
    }

    /**
     * Reuses and mutates the existing range object when there is one. The length is capped at what
     * remains of the trim range after start. Example: trim length 5000, start 1000 and len 6000
     * give remainLen 4000, so the range becomes (1000, 4000).
     */
    public void updateDunbiRange(int start, int len) {
        QRange range = getmClipDunbiRange();
        if (range == null) {
            range = new QRange();
        }
        range.set(0, start);
        int remainLen = getmClipRange().get(1) - start;
        range.set(1, remainLen >= len ? len : remainLen);
        setmClipDunbiRange(range);
    }

    /**
     * Without a trim range, getStartPos and getClipLen both report 0.
     */
    public int getStartPos() {
        if (this.mClipRange != null) {
            return this.mClipRange.get(0);
        }
        return 0;
    }

    public int getClipLen() {
        if (this.mClipRange != null) {
            return this.mClipRange.get(1);
        }
        return 0;
    }

    @Override
    public String toString() {
        // Example output for a range of (0, 3000): "(mClipRange(0,3000)". Without a range it falls
        // back to Object.toString.
        if (this.mClipRange != null) {
            return new StringBuffer().append("(mClipRange(" + this.mClipRange.get(0) + ","
                    + this.mClipRange.get(1) + ")").toString();
        }
        return super.toString();
    }

    /**
     * A clip counts as a cover when its type equals CurrentPosition.CLIP_TYPE_THEME_CLIP (3).
     */
    public boolean isCover() {
        return getmType() == CurrentPosition.CLIP_TYPE_THEME_CLIP;
    }

    public int getmClipSeekPos() {
        return mClipSeekPos;
    }

    public void setmClipSeekPos(int pos) {
        mClipSeekPos = pos;
    }

    public boolean isClipSrcFileMissing() {
        return isClipSrcFileMissing;
    }

    public void setClipSrcFileMissing(boolean clipSrcFileMissing) {
        isClipSrcFileMissing = clipSrcFileMissing;
    }

    public int getmDubCount() {
        return mDubCount;
    }

    public void setmDubCount(int mDubCount) {
        this.mDubCount = mDubCount;
    }

    public boolean isMVClip() {
        return isMVClip;
    }

    public void setMVClip(boolean mvClip) {
        isMVClip = mvClip;
    }

    public int getmRotate() {
        return mRotate;
    }

    public void setmRotate(int mRotate) {
        this.mRotate = mRotate;
    }

    public boolean isPIPClip() {
        return isPIPClip;
    }

    public void setPIPClip(boolean PIPClip) {
        isPIPClip = PIPClip;
    }
}
