/*
 * Lists the TemplateScene rows for a category, optionally narrowed by sub-id, and drops any scene
 * whose scene code no Template row uses. Both DAOs come from the inherited daoSession in the
 * constructor, and getAbstractDao refills only the scene DAO.
 */
package com.dordeno.wecycle.module.db.manager;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateSceneDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：TemplateScene
 */

public class TemplateSceneManager extends AbstractDatabaseManager<TemplateScene, Long> {
    private TemplateSceneDao templateSceneDao;
    private TemplateDao templateDao;

    public TemplateSceneManager() {
        if (templateSceneDao == null) {
            templateSceneDao = daoSession.getTemplateSceneDao();
        }
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    @Override
    AbstractDao<TemplateScene, Long> getAbstractDao() {
        if (templateSceneDao == null) {
            templateSceneDao = daoSession.getTemplateSceneDao();
        }
        return templateSceneDao;
    }

    public List<TemplateScene> getTemplateSceneList(String tcid, String subTcid) {
        List<TemplateScene> templateScenes = new ArrayList<>();
        // An empty or null subTcid leaves the sub-id column unfiltered.
        if (TextUtils.isEmpty(subTcid)) {
            templateScenes = templateSceneDao.queryBuilder().where(TemplateSceneDao.Properties.Tcid.eq(tcid)).list();
        } else {
            templateScenes = templateSceneDao.queryBuilder().where(TemplateSceneDao.Properties.Tcid.eq(tcid),
                    TemplateSceneDao.Properties.SubTcid.eq(subTcid)).list();
        }
        // keep only scenes that have at least one template
        List<TemplateScene> scenes = new ArrayList<>();
        if (templateScenes != null && templateScenes.size() > 0) {
            for (TemplateScene scene : templateScenes) {
                // One count query runs per scene, so the cost grows with the number of scenes
                // found; the kept scenes stay in the order the scene query returned them.
                long count = templateDao.queryBuilder().where(TemplateDao.Properties.Scenecode.eq(scene.getScenecode())).count();
                if (count > 0) {
                    scenes.add(scene);
                }
            }
        }
        // The result is an empty list, not null, when no scene has a template.
        return scenes;
    }

    @Override
    void release() {

    }
}
