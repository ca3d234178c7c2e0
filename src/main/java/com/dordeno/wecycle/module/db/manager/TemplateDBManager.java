/*
 * Gives greenDAO access to Template rows: an ordered listing, lookup by id, file path or URL
 * pattern, filtering by category id and scene code, and insert, update and delete. The DAO is
 * fetched in the constructor only when the inherited daoSession exists, so each method checks it
 * first. If the DAO is missing, getTemplateListByOrder returns an empty list, while
 * getTemplateByUrl, getTemplateByTcid and getAllTemplates return null, so callers must handle both
 * cases.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TemplateDBManager extends AbstractDatabaseManager<Template, Long> {
    private static final int TEMPLATE_TCID_THEME = 1;
    private static final int TEMPLATE_TCID_FILTER = 4;
    private static final int TEMPLATE_TCID_STICKER = 5;
    private static final int TEMPLATE_TCID_SUBB = 9;

    private TemplateDao templateDao;

    public TemplateDBManager() {
        if (templateDao == null && daoSession != null) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    @Override
    AbstractDao<Template, Long> getAbstractDao() {
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
        return templateDao;
    }

    public List<Template> getTemplateListByOrder() {
        List<Template> listByTcid = new ArrayList<>();
        if (templateDao != null) {
            // The highest orderno comes first, and ties go to the oldest updatetime.
            listByTcid = templateDao.queryBuilder().orderDesc(TemplateDao.Properties.Orderno)
                    .orderAsc(TemplateDao.Properties.Updatetime).list();
        }
        return listByTcid;
    }

    public Template getTemplateById(long id) {
        Template template = null;
        if (templateDao != null) {
            template = templateDao.load(id);
        }
        return template;
    }

    public Template getTemplateByFilePath(String filepath) {
        if (templateDao != null) {
            // Several templates may share a path; the first row the query returns is the one used.
            List<Template> templates = templateDao.queryBuilder().where(TemplateDao.Properties.FilePath.eq(filepath)).list();
            if (templates != null && templates.size() > 0) {
                return templates.get(0);
            }
        }
        return null;
    }

    public void updateTemplate(Template template) {
        if (templateDao != null) templateDao.update(template);
    }

    public long addTemplate(Template template) {
        long ret = 0;
        if (templateDao != null) {
            ret = templateDao.insertOrReplace(template);
        }
        return ret;
    }

    public void addTemplateList(List<Template> list) {
        if (templateDao != null) {
            // This is a plain insert, unlike addTemplate, so a key already in the table raises a
            // constraint error instead of replacing the row, and the batch fails.
            templateDao.insertInTx(list);
        }
    }

    public void deleteTemplate(Template template) {
        if (templateDao != null) templateDao.deleteInTx(template);
    }

    public List<Template> getTemplateByUrl(String packageUrl) {
        List<Template> list = null;
        if (templateDao != null) {
            // packageUrl is used as the LIKE pattern exactly as given, so any % or _ wildcards
            // must come from the caller.
            list = templateDao.queryBuilder().where(TemplateDao.Properties.FilePath.like(packageUrl)).list();
        }
        return list;
    }

    public List<Template> getTemplateByTcid(int tcId, int sceneCode) {
        List<Template> templateList = null;
        if (templateDao != null) {
            // A non-zero scene code matches templates of tcId whose scene code equals it or equals
            // TEMPLATE_TCID_FILTER's value; for example, (1, 7) returns scene codes 7 and 4. With
            // scene code 0, the sticker category returns all its templates whatever their scene,
            // and any other category returns only its scene-0 templates.
            if (sceneCode != 0) {
                templateList = templateDao.queryBuilder().whereOr(TemplateDao.Properties.Scenecode.eq(sceneCode),
                        TemplateDao.Properties.Scenecode.eq(TEMPLATE_TCID_FILTER))
                        .where(TemplateDao.Properties.Tcid.eq(tcId)).list();
            } else if (tcId == TEMPLATE_TCID_STICKER) {
                templateList = templateDao.queryBuilder().where(TemplateDao.Properties.Tcid.eq(tcId)).list();
            } else {
                templateList = templateDao.queryBuilder().where(TemplateDao.Properties.Tcid.eq(tcId),
                        TemplateDao.Properties.Scenecode.eq(sceneCode)).list();
            }
        }
        return templateList;
    }

    public List<Template> getAllTemplates() {
        List<Template> list = null;
        if (templateDao != null) list = templateDao.loadAll();
        return list;
    }

    @Override
    public void release() {

    }
}
