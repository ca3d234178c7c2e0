/*
 * Manages clip reference rows the way ClipDBManager manages clips, with the DAO cached on first
 * use and its own lazy singleton, and adds a query by conditions.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class ClipRefDBManager extends AbstractDatabaseManager<ClipRef, Long> {

    private ClipRefDao cliprefDao;
    private static ClipRefDBManager mClipRefManager;

    public static ClipRefDBManager getInstance(){
        if(mClipRefManager == null){
            mClipRefManager = new ClipRefDBManager();
        }
        return mClipRefManager;
    }

    @Override
    AbstractDao<ClipRef, Long> getAbstractDao() {
        if(cliprefDao == null ) {
            cliprefDao = daoSession.getClipRefDao();
        }
        return cliprefDao;
    }

    public ClipRefDBManager(){
        if(cliprefDao == null ) {
            cliprefDao = daoSession.getClipRefDao();
        }
    }

    public ClipRef getClip(long clipId){
        // This looks up a ClipRef, not a Clip, by the given id; null means no row or no DAO.
        if(cliprefDao != null){
            return cliprefDao.load(clipId);
        }
        return null;
    }

    public List<ClipRef> getAllClipList(){
        List<ClipRef> clipList = new ArrayList<>();
        if(cliprefDao != null){
            return cliprefDao.loadAll();
        }
        return clipList;
    }

    public long addClipRef(ClipRef ref){
        if(cliprefDao != null){
            // insertOrReplace keeps one row per key, so a ref with an id that is already stored
            // overwrites that row.
            return cliprefDao.insertOrReplace(ref);
        }
        return 0;
    }

    public void updateClipRef(ClipRef ref){
        if(cliprefDao != null){
            cliprefDao.updateInTx(ref);
        }
    }

    public List<ClipRef> queryClip(WhereCondition cond, WhereCondition... condMore){
        if(cliprefDao != null){
            // greenDAO joins the conditions with AND; with no DAO this returns null, while
            // getAllClipList returns an empty list in that case.
            return cliprefDao.queryBuilder().where(cond,condMore).list();
        }
        return null;
    }

    @Override
    void release() {

    }


}
