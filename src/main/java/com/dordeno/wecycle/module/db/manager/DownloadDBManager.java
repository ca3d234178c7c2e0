/*
 * Stores download records through a DownloadDao taken from the shared session when the manager is
 * built and then reused, and finds records by id or by their remote value.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.greendao.gen.DownloadDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DownloadDBManager extends AbstractDatabaseManager<Download, Long> {

    private DownloadDao downloadDao;

    public DownloadDBManager() {
        if (downloadDao == null) {
            downloadDao = daoSession.getDownloadDao();
        }
    }

    @Override
    AbstractDao<Download, Long> getAbstractDao() {
        if (downloadDao == null) {
            downloadDao = daoSession.getDownloadDao();
        }
        return downloadDao;
    }

    public Download getDownloadById(long id) {
        if (downloadDao != null) {
            return downloadDao.load(id);
        }
        return null;
    }

    public Download getDownloadByRemote(String remote){
        if(downloadDao != null){
            // Looks up rows whose Remote column equals remote and returns the first, or null when
            // none match; no order is set, so with duplicates the pick follows the database's row
            // order.
            List<Download> downloads = downloadDao.queryBuilder().where(DownloadDao.Properties.Remote.eq(remote)).list();
            if(downloads != null && downloads.size() > 0){
                return downloads.get(0);
            }
        }

        return null;
    }

    public void updateDownload(Download download) {
        if (downloadDao != null) {
            downloadDao.update(download);
        }
    }

    public long addDownload(Download download) {
        if (downloadDao != null) {
            // insertOrReplace returns the row id; 0 comes back only when no DAO is set.
            return downloadDao.insertOrReplace(download);
        }
        return 0;
    }

    public void addDownloadList(List<Download> downloadList) {
        if (downloadDao != null) {
            downloadDao.insertInTx(downloadList);
        }
    }

    public void deleteDownload(Download download) {
        if (downloadDao != null) {
            // deleteInTx with one entity deletes it inside a transaction.
            downloadDao.deleteInTx(download);
        }
    }

    @Override
    void release() {

    }

}
