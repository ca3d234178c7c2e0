/*
 * Manages clip rows through a ClipDao taken from the shared session once and then kept, even after
 * base-class calls replace that session. getInstance keeps its own lazily built instance, separate
 * from the one DBUtils hands out.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ClipDBManager extends AbstractDatabaseManager<Clip, Long> {

    private ClipDao clipDao;
    private static ClipDBManager mClipDBManager;

    public static ClipDBManager getInstance(){
        if(mClipDBManager == null){
            mClipDBManager = new ClipDBManager();
        }
        return mClipDBManager;
    }

    @Override
    AbstractDao<Clip, Long> getAbstractDao() {
        // No session comparison is made, unlike in the account manager, so the first DAO stays in
        // use.
        if(clipDao == null ) {
            clipDao = daoSession.getClipDao();
        }
        return clipDao;
    }

    public ClipDBManager(){
        if(clipDao == null ) {
            clipDao = daoSession.getClipDao();
        }
    }

    public Clip getClip(long clipId){
        if(clipDao != null){
            return clipDao.load(clipId);
        }
        return null;
    }

    public List<Clip> getAllClipList(){
        List<Clip> clipList = new ArrayList<>();
        if(clipDao != null){
            return clipDao.loadAll();
        }
        return clipList;
    }

    /**
     * Returns the row id from insertOrReplace, or 0 when no DAO was set.
     */
    public long addClip(Clip clip){
        if(clipDao != null){
            return clipDao.insertOrReplace(clip);
        }
        return 0;
    }

    public void updateClip(Clip clip){
        if(clipDao != null){
            clipDao.updateInTx(clip);
        }
    }

    @Override
    void release() {

    }


}
