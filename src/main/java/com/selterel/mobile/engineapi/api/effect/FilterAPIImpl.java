/*
 * Applies a filter template to the project's data clip and caches the template info of whichever
 * filter it then holds. applyFilter takes the storyboard from the Request, reuses or creates the
 * effect at selector 1, group 2, index 0, and sets its properties. It then refreshes the player,
 * notifies the listener and finally calls load. load reads that effect's path from property 4103,
 * or a fixed default path when there is none, reports it to InfoHelper and stores the resolved
 * TemplateInfoData. getLoadInfo returns that value, which stays null until load first runs.
 */
package com.selterel.mobile.engineapi.api.effect;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

public class FilterAPIImpl implements FilterAPI {

    private Request request;
    private static final String TAG = "ThemeAPIImpl";


    public FilterAPIImpl(Request request) {
        this.request = request;
    }


    @Override
    public void applyFilter(String ttid, long duration, Listener listener) {
        // A missing storyboard or data clip ends the call with onFailed, before onBefore.
        final QStoryboard qStoryboard = request.getQStoryboard();

        if (qStoryboard == null) {
            if (listener != null) {
                listener.onFailed("lose storyboard ");
            }
            return;
        }

        final QClip dataClip = qStoryboard.getDataClip();

        if (dataClip == null) {
            if (listener != null) {
                listener.onFailed("lose clip ");
            }
            return;
        }

        if (listener != null) {
            listener.onBefore();
        }

        // Reuses the slot that getClipPrimalVideoEffect(clip, 2, 0) reads, so a clip holds one
        // filter and applying another overwrites its path.
        QEffect ff = dataClip.getEffectByGroup(1, 2, 0);
        boolean created = ff == null;

        if (created) {
            ff = new QEffect();
            ff.create(request.getAppContext().getmVEEngine(), 1, 1, 2, 0.0f);
        }

        // Only a new effect is inserted. Failures are reported only when a listener exists. With a
        // null listener, the sequence carries on through the later steps.
        if (created && dataClip.insertEffect(ff) != 0 && listener!=null){
            ff.destory();
            listener.onFailed("insertEffect Failed ");
            return;
        }

        boolean isPreview = false;
        if (ff.setProperty(4128, isPreview) != 0 && listener!=null){
            listener.onFailed("PROP_EFFECT_ADDBYTHEME Failed ");
            return;
        }


        if (ff.setProperty(4103, ttid) != 0 && listener!=null){
            listener.onFailed("PROP_VIDEO_IE_SOURCE Failed ");
            return;
        }

        // The range runs from 0 to the storyboard's current duration, not the open (0, -1) range
        // used in EffectEngineServiceImpl.
        if (ff.setProperty(4098, new QRange(0, qStoryboard.getDuration())) != 0 && listener!=null){
            listener.onFailed("PROP_EFFECT_FFRAME_RANGE Failed ");
            return;
        }

        if (ff.setProperty(4120, 0) != 0 && listener!=null){
            listener.onFailed("PROP_VIDEO_IE_CONFIGURE Failed ");
            return;
        }

        // The player refreshes this effect on the data clip before redrawing the display.
        IPlayerApi iPlayerApi = request.getIPlayerApi();
        QStoryboard storyboard = request.getQStoryboard();
        iPlayerApi.getEngineWork().refreshEffect(storyboard.getDataClip(), 1, ff);
        iPlayerApi.getEngineWork().refreshDisplay();

        if (listener!=null){
            listener.onSuccess(ff);
        }

        // Runs after onSuccess, so the listener sees the effect before the cached template info is
        // updated.
        load();
    }

    @Override
    public void load() {
        // Requires the request's storyboard and data clip to be non-null.
        QEffect filterEffect = request.getQStoryboard().getDataClip().getEffectByGroup(1,
                2, 0);
        if (filterEffect != null) {
            String ttid = (String) filterEffect.getProperty(4103);
            InfoHelper.getInstance().report(InfoHelper.Key.Filter, ttid);
            ITemplateService templateService = ModuleServiceMgr.getService(ITemplateService.class);
            loadTemplate =  TemplateInfoData.getTemplateInfoListFromTemplate(templateService.getTemplateByFilePath(ttid));
        } else {
            String ttid = "assets_android://xiaoying/theme/0x0100500000000000.xyt";
            ITemplateService templateService = ModuleServiceMgr.getService(ITemplateService.class);
            loadTemplate =  TemplateInfoData.getTemplateInfoListFromTemplate(templateService.getTemplateByFilePath(ttid));
        }
    }

    private TemplateInfoData loadTemplate;

    @Override
    public TemplateInfoData getLoadInfo() {
        return loadTemplate;
    }
}
