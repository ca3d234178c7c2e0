/*
 * Wraps the greenDAO ProjectDao for Project rows keyed by a String id, providing load, load-all,
 * insert-or-replace and transactional update. The DAO is taken from the inherited daoSession when
 * the object is built, and again lazily in getAbstractDao. Every public method falls back to null,
 * an empty list or 0 while the DAO is still null.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：ProjectDBManager
 */

public class ProjectDBManager extends AbstractDatabaseManager<Project, String> {
    /**
     * Shared instance, created on the first getInstance call; the public constructor can still
     * make separate instances.
     */
    private static ProjectDBManager mProjectDBManager;

    private ProjectDao projectDao;

    public static ProjectDBManager getInstance() {
        if (mProjectDBManager == null) {
            mProjectDBManager = new ProjectDBManager();
        }
        return mProjectDBManager;
    }

    @Override
    AbstractDao<Project, String> getAbstractDao() {
        if (projectDao == null) {
            projectDao = daoSession.getProjectDao();
        }
        return projectDao;
    }

    public ProjectDBManager() {
        if (projectDao == null) {
            projectDao = daoSession.getProjectDao();
        }
    }

    public Project getProject(String projectId) {
        return projectDao != null ? projectDao.load(projectId) : null;
    }

    public List<Project> getAllProjectList() {
        List<Project> list = new ArrayList<>();
        list = projectDao != null ? projectDao.loadAll() : new ArrayList<Project>();
        return list;
    }

    public long addProject(Project project) {
        long ret = 0;
        if (projectDao != null) {
            // Returns the row id that greenDAO reports; a project whose key already exists
            // overwrites that row instead of being rejected.
            ret = projectDao.insertOrReplace(project);
        }
        return ret;
    }

    public void updateProject(Project project) {
        if (projectDao != null) projectDao.updateInTx(project);
    }

    @Override
    void release() {

    }
}
