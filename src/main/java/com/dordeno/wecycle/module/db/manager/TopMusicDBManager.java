/*
 * Stores and looks up TopMusic rows through greenDAO, by numeric id or by path, with
 * insert-or-replace and transactional update. A lazily created shared instance exists alongside
 * the public constructor. The DAO is taken from the inherited daoSession both in the constructor
 * and, on demand, in getAbstractDao.
 */
package com.dordeno.wecycle.module.db.manager;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：TopMusicDBManager
 */

public class TopMusicDBManager extends AbstractDatabaseManager<TopMusic, Long> {
    private static TopMusicDBManager mClipDBManager;

    private TopMusicDao topMusicDao;

    public static TopMusicDBManager getInstance() {
        if (mClipDBManager == null) {
            mClipDBManager = new TopMusicDBManager();
        }
        return mClipDBManager;
    }

    @Override
    AbstractDao<TopMusic, Long> getAbstractDao() {
        if (topMusicDao == null) {
            topMusicDao = daoSession.getTopMusicDao();
        }
        return topMusicDao;
    }

    public TopMusicDBManager() {
        if (topMusicDao == null) {
            topMusicDao = daoSession.getTopMusicDao();
        }
    }

    public TopMusic getTopMusic(long id) {
        return topMusicDao != null ? topMusicDao.load(id) : null;
    }

    public TopMusic getTopMusic(String path) {
        // An empty or null path returns null without any query; otherwise unique() throws if two
        // rows share the path.
        if (TextUtils.isEmpty(path)) return null;
        return topMusicDao.queryBuilder().where(TopMusicDao.Properties.Path.eq(path)).unique();
    }

    public List<TopMusic> getTopMusics() {
        List<TopMusic> list = new ArrayList<>();
        list = topMusicDao != null ? topMusicDao.loadAll() : new ArrayList<TopMusic>();
        return list;
    }

    public long addTopMusic(TopMusic clip) {
        long ret = 0;
        if (topMusicDao != null) {
            // Returns the row id from greenDAO; an entity whose key already exists overwrites that
            // row.
            ret = topMusicDao.insertOrReplace(clip);
        }
        return ret;
    }

    public void updateTopMusic(TopMusic topMusic) {
        if (topMusicDao != null) topMusicDao.updateInTx(topMusic);
    }

    @Override
    void release() {

    }
}
