/*
 * Stores and reads UserMusic rows, matching them by numeric id or by local file path, with a
 * lazily created shared instance alongside the public constructor. The DAO comes from the
 * inherited daoSession in the constructor and again in getAbstractDao. Lookups return null or an
 * empty list when it is missing.
 */
package com.dordeno.wecycle.module.db.manager;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：UserMusicDBManager
 */

public class UserMusicDBManager extends AbstractDatabaseManager<UserMusic, Long> {
    private static UserMusicDBManager mClipDBManager;

    private UserMusicDao userMusicDao;

    public static UserMusicDBManager getInstance() {
        if (mClipDBManager == null) {
            mClipDBManager = new UserMusicDBManager();
        }
        return mClipDBManager;
    }

    @Override
    AbstractDao<UserMusic, Long> getAbstractDao() {
        if (userMusicDao == null) {
            userMusicDao = daoSession.getUserMusicDao();
        }
        return userMusicDao;
    }

    public UserMusicDBManager() {
        if (userMusicDao == null) {
            userMusicDao = daoSession.getUserMusicDao();
        }
    }

    public UserMusic getUserMusic(long id) {
        return userMusicDao != null ? userMusicDao.load(id) : null;
    }

    public List<UserMusic> getUserMusics() {
        List<UserMusic> list = new ArrayList<>();
        list = userMusicDao != null ? userMusicDao.loadAll() : new ArrayList<UserMusic>();
        return list;
    }

    public UserMusic getUserMusic(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Only reached for a non-empty path; the local path must match at most one row, since
        // unique() throws when several match.
        return userMusicDao.queryBuilder().where(UserMusicDao.Properties.LocalPath.eq(path)).unique();
    }

    public long insertUserMusic(UserMusic userMusic) {
        long ret = 0;
        if (userMusicDao != null) {
            // Inserts, or overwrites a row with the same key, and returns the row id; ret stays 0
            // when there is no DAO.
            ret = userMusicDao.insertOrReplace(userMusic);
        }
        return ret;
    }

    @Override
    void release() {

    }
}
