/*
 * Lazily created singleton that implements the clip, template, template card and template scene
 * database APIs. Each method passes its arguments straight to the matching DBUtils manager and
 * returns that manager's result unchanged. The presenter adds no caching, checks or threading of
 * its own, so every call runs on the caller's thread. init must run before getIntance returns a
 * non-null instance.
 */
package com.selterel.vivalite.template.presenter;

import android.content.Context;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.selterel.vivalite.template.basecomponent.BasePresenter;
import com.selterel.vivalite.template.basecomponent.DBApi;
import com.selterel.vivalite.template.basecomponent.DBPublicApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplatePresenter extends BasePresenter implements DBPublicApi.ClipApi, DBPublicApi.TemplateApi, DBPublicApi.TemplateCardApi, DBPublicApi.TemplateSceneApi {

    private static TemplatePresenter INSTANCE;

    /**
     * Creates the instance only on the first call; later calls keep the existing one.
     */
    public static void init(){
        if(INSTANCE == null){
            INSTANCE = new TemplatePresenter();
        }
    }

    /**
     * Returns null if init has not been called.
     */
    public static TemplatePresenter getIntance(){
        return INSTANCE;
    }

    @Override
    public Map<Class<? extends DBApi>, DBApi> getModuleApi() {
        // Only the TemplateApi key is registered, mapped to this presenter, although the class
        // implements four API interfaces.
        HashMap<Class<? extends DBApi>, DBApi> apiMap = new HashMap<>();
        apiMap.put(DBPublicApi.TemplateApi.class,this);
        return apiMap;
    }

    @Override
    public List<Template> getTemplateList(Context context) {
        return DBUtils.getTemplateManagerInstance().loadAll();
    }

    @Override
    public List<Template> getTemplateListByOrder(Context context) {
        return DBUtils.getTemplateManagerInstance().getTemplateListByOrder();
    }

    @Override
    public List<Template> getTemplateListByUrl(String url) {
        return DBUtils.getTemplateManagerInstance().getTemplateByUrl(url);
    }

    @Override
    public List<Template> getTemplateListByTcid(int tcid, int source_type) {
        return DBUtils.getTemplateManagerInstance().getTemplateByTcid(tcid,source_type);
    }

    @Override
    public void updateTemplate(Template template) {
        DBUtils.getTemplateManagerInstance().updateTemplate(template);
    }

    @Override
    public long addTemplate(Template template) {
        return DBUtils.getTemplateManagerInstance().addTemplate(template);
    }

    /**
     * Despite being on the template API, this method takes template cards and writes them through
     * the card manager.
     */
    @Override
    public void addTemplateList(List<TemplateCard> templateCardList) {
        DBUtils.getTemplateCardManager().addTemplateList(templateCardList);
    }

    @Override
    public void deleteTemplate(Template template) {
        DBUtils.getTemplateManagerInstance().deleteTemplate(template);
    }

    @Override
    public List<TemplateScene> getTemplateSceneList(String tempId, String themeUrl) {
        return DBUtils.getTemplateSceneManager().getTemplateSceneList(tempId,themeUrl);
    }

    @Override
    public Clip getClip(Long sceneId) {
        return DBUtils.getClipDBManager().getClip(sceneId);
    }

    @Override
    public List<Clip> getAllClipList() {
        return DBUtils.getClipDBManager().getAllClipList();
    }

    @Override
    public long addClip(Clip clip) {
        return DBUtils.getClipDBManager().addClip(clip);
    }

    @Override
    public void updateClip(Clip clip) {
        DBUtils.getClipDBManager().updateClip(clip);
    }

    @Override
    public List<TemplateCard> getTemplateCardList(int templateId,
                                                  int page, String moduleName) {
        return DBUtils.getTemplateCardManager().getTemplateCardList(templateId,page,moduleName);
    }
}
