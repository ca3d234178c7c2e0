/*
 * Keeps an ordered list of clip models whose positions are meant to match the storyboard's clip
 * indices, with an optional cover at the front and a back cover at the end. The list is created
 * lazily by insert. Mutating methods set a shared thumbnail-update flag when they touch the first
 * real clip, which is index 1 when a cover exists and index 0 otherwise; callers read the flag and
 * reset it through the accessors. After list changes, the updateStoryBoardRange methods renumber
 * each model's stored clip index. resetClipsCacheIndex renumbers the per-file thumbnail cache
 * slots and moves cached thumbnails to match.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Bitmap;

import java.util.ArrayList;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ModelCacheList<T extends ClipModel> {
    private static final String TAG = "ModelCacheList_TAG";
    /**
     * Set whenever the first real clip, or an empty list, is affected; it is never cleared
     * internally, only through setThumbNailNeedUpdate.
     */
    private boolean isThumbNailNeedUpdate = false;

    /**
     * Stays null until the first insert; methods treat null as an empty list.
     */
    private ArrayList<T> mModelArrayList;

    /**
     * 根据下标获取VVA 子item 项目.
     *
     * @param index index
     */
    public synchronized T getModel(int index) {
        // Out-of-range indices give null instead of throwing, so callers must null-check.
        if (mModelArrayList == null || index < 0 || index >= mModelArrayList.size()) {
            return null;
        }

        try {
            return mModelArrayList.get(index);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 更新转场时长.
     *
     * @param index     下标
     * @param transTime 转场时长
     */
    public boolean updateTransDuration(int index, int transTime) {
        // Returns true only when the stored duration actually changed.
        T model = getModel(index);
        if (null != model && model.getmTransDuration() != transTime) {
            model.setmTransDuration(transTime);
            return true;
        }
        return false;
    }

    /**
     * 更新字幕效果数量.
     *
     * @param index     下标
     * @param textCount 字幕数量
     */
    public boolean updateTextEffectCountCacheData(int index, int textCount) {
        // The flag is raised for the first real clip even when the count ends up unchanged. For
        // example, with a cover at 0, index 1 sets the flag. This assumes the model at 0 is
        // non-null whenever the list is not empty.
        final int count = getCount();
        if (count > 0) {
            ClipModel model = getModel(0);
            if ((model.isCover() && (index == 1)) || ((!model.isCover()) && (index == 0))) {// cover is exit.
                isThumbNailNeedUpdate = true;
            }
        }

        // Returns true only when the text count differs from the cached one.
        T model = getModel(index);
        if (null != model && model.getmTextCount() != textCount) {
            model.setmTextCount(textCount);
            return true;
        }

        return false;
    }

    /**
     * 更新特效数量.
     */
    public boolean updateEffectCountCacheData(int index, int effectCount) {
        // Same first-real-clip rule as for text counts, applied before the change check.
        final int count = getCount();
        if (count > 0) {
            ClipModel model = getModel(0);
            if ((model.isCover() && (index == 1)) || ((!model.isCover()) && (index == 0))) {// cover is exit.
                isThumbNailNeedUpdate = true;
            }
        }

        ClipModel model = getModel(index);
        if (null != model && model.getmEffectCount() != effectCount) {
            model.setmEffectCount(effectCount);
            return true;
        }

        return false;
    }

    /**
     * 获取导入的VClip 子项目的个数.
     */
    public int getCount() {
        if (mModelArrayList == null) {
            return 0;
        }
        return mModelArrayList.size();
    }

    /**
     * Places the model at its own clip index when that index lies within 0..size, and appends it
     * otherwise, without changing the model's stored index. For example, with three models, index
     * 1 inserts at 1 and index 7 appends at 3. Inserting into an empty list always raises the
     * thumbnail flag.
     */
    public void insert(T model) {
        final int count = getCount();

        if (count <= 0) {
            isThumbNailNeedUpdate = true;
        }

        if (mModelArrayList == null) {
            mModelArrayList = new ArrayList<T>();
        }

        if (null != mModelArrayList) {
            if ( model.getmClipIndex() >= 0 && model.getmClipIndex() <= mModelArrayList.size()) {
                mModelArrayList.add(model.getmClipIndex(), model);
                if (getCount() > 0) {
                    ClipModel tmpModel = getModel(0);
                    if ((tmpModel.isCover() && (model.getmClipIndex() == 1)) || ((!tmpModel.isCover()) && (model.getmClipIndex() == 0))) {
                        isThumbNailNeedUpdate = true;
                    }
                }
            } else {
                mModelArrayList.add(model);
            }
        }


    }

    /**
     * Inserts with no bounds check or flag update; ArrayList throws IndexOutOfBoundsException
     * outside 0..size.
     */
    public void insert(T model, int insertIndex) {
        if (mModelArrayList == null) {
            mModelArrayList = new ArrayList<T>();
        }
        mModelArrayList.add(insertIndex, model);
    }

    /**
     * Copies the counts, scale, durations and types from the given model onto the stored model at
     * the same clip index. Thumbnail, path and range are left unchanged.
     */
    private void update(T model) {
        if (mModelArrayList == null || model.getmClipIndex() < 0 || model.getmClipIndex() >= mModelArrayList.size()) {
            return;
        }

        ClipModel clipModel = mModelArrayList.get(model.getmClipIndex());
        if (null != clipModel) {
            clipModel.setmEffectCount(model.getmEffectCount());
            clipModel.setmScaleLevel(model.getmScaleLevel());
            clipModel.setmSourceDuration((model.getmSourceDuration()));
            clipModel.setmSrcType(model.getmSrcType());
            clipModel.setmTextCount(model.getmTextCount());
            clipModel.setmTransDuration(model.getmTransDuration());
            clipModel.setmType(model.getmType());
        }
    }

    public Bitmap getBitmap(int index) {
        if (mModelArrayList == null || index < 0 || index >= mModelArrayList.size()) {
            return null;
        }

        ClipModel model = mModelArrayList.get(index);
        if (null != model) {
            return model.getmThumb();
        }
        return null;
    }

    /**
     * 根据下标删除VVA 的子item.
     */
    public boolean remove(int deleteIndex) {
        // The flag check runs before the bounds check, so it depends only on the index value.
        final int count = getCount();
        if (count > 0) {
            ClipModel tmpModel = getModel(0);
            if ((tmpModel.isCover() && (deleteIndex == 1)) || ((!tmpModel.isCover()) && (deleteIndex == 0))) {
                isThumbNailNeedUpdate = true;
            }
        }

        if (mModelArrayList == null || deleteIndex < 0 || deleteIndex >= mModelArrayList.size()) {
            return false;
        }

        ClipModel model = mModelArrayList.get(deleteIndex);
        if (null != model) {
            // Thumbnails are cached by file path plus cache index, so the entry for this clip is
            // removed before the model is released.
            final int clipCacheIndex = model.getmClipCacheIndex();
            final String clipFilePath = model.getmClipFilePath();
            if (null != clipFilePath) {
                UtilFuncs.removeThumbnailFromCache(clipFilePath, clipCacheIndex);
            }
            model.release();
            mModelArrayList.remove(deleteIndex);
        }

        // Returns true for any in-range index; callers still need updateStoryBoardRangeForDelete
        // to renumber the later models.
        return true;
    }


    /**
     * 把fromIndex 的VVA子项移动到toIndex.
     *
     * @param fromIndex,移动出列表的index
     * @param toIndex   ,移动插入到列表的index
     * @return 移动操作结果.
     */
    public boolean moveTo(int fromIndex, int toIndex) {
        if (mModelArrayList == null || fromIndex < 0 || fromIndex >= mModelArrayList.size() || toIndex < 0
                || toIndex >= mModelArrayList.size()) {
            return false;
        }
        final int count = getCount();
        if (count > 0) {
            ClipModel tmpModel = getModel(0);
            // The lower of the two indices is the first position whose content changes, so only it
            // is checked against the first real clip.
            int focusedIndex = (fromIndex > toIndex) ? toIndex : fromIndex;
            if ((tmpModel.isCover() && (focusedIndex == 1)) || ((!tmpModel.isCover()) && (focusedIndex == 0))) {
                isThumbNailNeedUpdate = true;
            }
        }

        T tempItem = mModelArrayList.get(fromIndex);

        if (tempItem != null) {
            // Remove-then-add shifts the items in between. For example, [A,B,C,D] moving 0 to 2
            // becomes [B,C,A,D]. Clip indices are not updated here.
            mModelArrayList.remove(fromIndex);
            mModelArrayList.add(toIndex, tempItem);
        }

        return true;
    }

    public void releaseAll() {
        if (mModelArrayList == null) {
            return;
        }

        for (int i = 0; i < mModelArrayList.size(); i++) {
            ClipModel model = mModelArrayList.get(i);
            if (null != model) {
                model.release();
            }
        }

        // The list is cleared but kept non-null; the thumbnail cache entries are left untouched.
        mModelArrayList.clear();
    }

    /**
     * Sets each model's cache index to the number of earlier models sharing its file path. For
     * example, paths [a,b,a,a] give 0,0,1,2. It walks from the end toward the start. Models
     * without a path are skipped.
     */
    public void resetClipsCacheIndex() {
        if (mModelArrayList == null) {
            return;
        }

        for (int i = mModelArrayList.size() - 1; i >= 0; i--) {
            ClipModel model = mModelArrayList.get(i);
            String modelCacheKey = model.getmClipFilePath();
            if (null == modelCacheKey) {
                continue;
            }

            int position = 0;
            for (int j = 0; j < i; j++) {
                if (mModelArrayList.size() > j) {
                    String key = mModelArrayList.get(j).getmClipFilePath();
                    if (null != key && modelCacheKey.equals(key)) {
                        position ++;
                    }
                }
            }

            final int currClipCacheIndex = model.getmClipCacheIndex();
            if (currClipCacheIndex != position) {
                model.setmClipCacheIndex(position);

                // A model without a thumbnail only gets its new index, with nothing to move in the
                // cache.
                if (null == model.getmThumb()) {
                    continue;
                }

                // The old entry is removed only when the index moved up; a thumbnail is then saved
                // under the new index either way.
                if (currClipCacheIndex < position) {
                    UtilFuncs.removeThumbnailFromCache(modelCacheKey, currClipCacheIndex);
                }

                UtilFuncs.saveThumbnailToCache(modelCacheKey, position, model.getmThumb());

            }
        }
    }

    public void updateStoryBoardRangeForInsert(final int startPos) {
        if (startPos < 0) {
            return;
        }

        // The inserted model itself is not renumbered; each later model gets its list position.
        // For example, startPos 2 sets positions 3, 4 and so on. A negative startPos does nothing.
        int index = startPos + 1;
        while (index < getCount()) {
            T tmpModel = getModel(index);
            tmpModel.setmClipIndex(index);
            index++;
        }
    }

    public void updateStoryBoardRangeForDelete(final int deleteIndex) {
        // Works only while a model exists at deleteIndex. It gives each later model its position
        // minus one, which is its position after that model is removed. For example, deleting 1 of
        // 4 gives 1 and 2 to the old 2 and 3.
        T delModel = getModel(deleteIndex);
        if (null != delModel) {
            int index = deleteIndex + 1;
            while (index < getCount()) {
                T tmpModel = getModel(index);
                tmpModel.setmClipIndex(index - 1);
                index++;
            }
        }
    }

    /**
     * Only raises the thumbnail flag when the index is the first real clip; nothing else changes.
     */
    public void updateRange(int index) {
        final int count = getCount();
        if (count > 0) {
            ClipModel tmpModel = getModel(0);
            if ((tmpModel.isCover() && (index == 1)) || ((!tmpModel.isCover()) && (index == 0))) {
                isThumbNailNeedUpdate = true;
            }
        }
    }

    public void updateStoryBoardRangeForChangeSequence(final int firstPos, final int secondPos) {
        int startPos = (firstPos > secondPos) ? secondPos : firstPos;
        int endPos = (firstPos < secondPos) ? secondPos : firstPos;
        // update from the smaller index
        int index = startPos;
        while (index <= endPos) {
            T tmpModel = getModel(index);
            if (null != tmpModel) {
                tmpModel.setmClipIndex(index);
            }
            index++;
        }

        // Cache indices are recomputed because swapping clips can reorder models that share a file
        // path.
        resetClipsCacheIndex();
    }

    /**
     * Renumbers from splitPos to the end, touching only the stale indices. The list must already
     * exist, since its size is read directly.
     */
    public void updateStoryBoardRangeForSplit(final int splitPos) {
        // update from the split position to the end
        int index = splitPos;
        while (index < mModelArrayList.size()) {
            T tmpModel = getModel(index);
            if (tmpModel.getmClipIndex() != index) {
                tmpModel.setmClipIndex(index);
            }
            index++;
        }
    }

    /**
     * Update clip range
     */
    public void updateClipRange(int clipIndex, QStoryboard qStoryboard) {
        if (clipIndex < 0 || qStoryboard == null) {
            return;
        }
        final int count = getCount();
        if (count > 0) {
            ClipModel tmpModel = getModel(0);
            if ((tmpModel.isCover() && (clipIndex == 1)) || ((!tmpModel.isCover()) && (clipIndex == 0))) {
                isThumbNailNeedUpdate = true;
            }
        }

        QClip clip = UtilFuncs.getUnRealClip(qStoryboard, clipIndex);
        if (null != clip) {
            // Reads the same property id that prepareStoryBoardFromFile sets as the clip range.
            // The model at clipIndex must exist whenever the storyboard returns a clip.
            QRange range = (QRange) clip.getProperty(12292);
            T model = getModel(clipIndex);
            if (null != range) {
                model.setmClipRange((range));
            }
        }
    }


    public boolean isFocusOnTransition(final int focusIndex) {
        return false;
    }

    /**
     * Adds the length plus the transition duration of every earlier model, then the target's
     * length, minus 1 when it has no transition. For example, lengths [1000,2000] with transitions
     * [500,0] give 1000 for index 0 and 3499 for index 1. An index past the end gives the full
     * sum, and an empty list gives 0.
     */
    public int getTransitionStartPosition(int index) {
        int count = getCount();

        int startPosition = 0;

        for (int i = 0; i < count; ++i) {
            T model = getModel(i);
            if (i == index) {
                if (model.getmTransDuration() > 0) {
                    startPosition += model.getClipLen();
                } else {
                    startPosition += model.getClipLen() - 1;
                }
                break;
            } else if (i < index) {
                startPosition += (model.getClipLen() + model.getmTransDuration());
            }
        }
        return startPosition;
    }

    public void updateTextCount(int index) {
    }

    @Override
    public String toString() {
        StringBuffer sBuffer = new StringBuffer();
        if (mModelArrayList != null) {
            for (T model : mModelArrayList) {
                sBuffer.append(model);
            }
        }
        // Falls back to Object.toString when there are no models or they all print as empty.
        if (sBuffer.length() > 0) {
            return sBuffer.toString();
        }
        return super.toString();
    }

    public boolean isThumbNailNeedUpdate() {
        return isThumbNailNeedUpdate;
    }

    public void setThumbNailNeedUpdate(boolean isThumbNailNeedUpdate) {
        this.isThumbNailNeedUpdate = isThumbNailNeedUpdate;
    }

    /**
     * The cover is taken to be the first model when its isCover returns true.
     */
    public boolean isCoverExist() {
        if (null != mModelArrayList && mModelArrayList.size() > 0) {
            ClipModel model = mModelArrayList.get(0);
            if (null != model) {
                return model.isCover();
            }
        }
        return false;
    }

    /**
     * Uses the same isCover test on the last model to detect a back cover.
     */
    public boolean isBackCoverExist() {
        if (null != mModelArrayList && mModelArrayList.size() > 0) {
            ClipModel model = mModelArrayList.get(mModelArrayList.size() - 1);
            if (null != model) {
                return model.isCover();
            }
        }
        return false;
    }

    /**
     * check all the thumb is load.
     */
    public boolean isThumbLoaded() {
        // Checks only the last model's thumbnail. An empty or missing list counts as loaded, and
        // so does a null last model.
        if (null != mModelArrayList && mModelArrayList.size() > 0) {
            ClipModel model = mModelArrayList.get(mModelArrayList.size() - 1);
            if (null != model) {
                if (null == model.getmThumb()) {
                    return false;
                }
            }
        }

        return true;
    }
}
