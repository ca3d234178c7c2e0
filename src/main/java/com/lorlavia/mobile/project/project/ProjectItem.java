package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.DataItemProject;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * One project of ProjectMgr's list: its data row, the engine object it is loaded into (a
 * storyboard, or a slide-show session) and its clip models. The cache flag bits are 1 = load
 * started, 2 = loaded, 4 = clip extraction started, 8 = clip extraction done.
 */
public class ProjectItem {

    public DataItemProject mProjectDataItem;
    public QStoryboard mStoryBoard;
    public QSlideShowSession mQSlideShowSession;
    public ModelCacheList<ClipModel> mClipModelCacheList = new ModelCacheList<ClipModel>();
    public long lLastUpdateTime;

    private int mCacheFlag = 0;
    private boolean bTemplateFileLosted = false;
    private boolean bClipSourceFileLosted = false;

    public ProjectItem(DataItemProject dataItem) {
        mProjectDataItem = dataItem;
    }

    public synchronized int getCacheFlag() {
        return mCacheFlag;
    }

    public synchronized void setCacheFlag(int mask, boolean set) {
        if (set) {
            mCacheFlag |= mask;
        } else {
            mCacheFlag &= ~mask;
        }
    }

    public void setTemplateFileLosted(boolean losted) {
        bTemplateFileLosted = losted;
    }

    public void setClipSourceFileLosted(boolean losted) {
        bClipSourceFileLosted = losted;
    }

    /**
     * Un-inits the engine objects and clip models; the fields are nulled so a later release does
     * not un-init them twice.
     */
    public synchronized void release() {
        if (mStoryBoard != null) {
            mStoryBoard.unInit();
            mStoryBoard = null;
        }
        if (mQSlideShowSession != null) {
            mQSlideShowSession.unInit();
            mQSlideShowSession = null;
        }
        if (mClipModelCacheList != null) {
            mClipModelCacheList.releaseAll();
        }
        mCacheFlag = 0;
    }
}
