/*
 * Groups the DBApi interfaces that expose template, template-scene, template-card and clip
 * database operations to other modules through DBApiHelper.
 */
package com.selterel.vivalite.template.basecomponent;

import android.content.Context;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateScene;

import java.util.List;

public class DBPublicApi {

    /**
     * Template rows: add returns a long, with lookups by context, order, URL string, or tcid and
     * page.
     */
    public interface TemplateApi extends DBApi{
        long addTemplate(Template template);

        void deleteTemplate(Template template);

        List<Template> getTemplateList(Context context);

        List<Template> getTemplateListByOrder(Context context);

        List<Template> getTemplateListByUrl(String str);

        List<Template> getTemplateListByTcid(int tcid, int page);

        void updateTemplate(Template template);
    }

    /**
     * Scenes filtered by a template's ttid and a title.
     */
    public interface TemplateSceneApi extends DBApi{
        List<TemplateScene> getTemplateSceneList(String ttid, String title);
    }

    /**
     * Card list saving and card queries by tcid, sort and type.
     */
    public interface TemplateCardApi extends DBApi{
        void addTemplateList(List<TemplateCard> list);

        List<TemplateCard> getTemplateCardList(int tcid, int sort, String type);
    }

    /**
     * Clip persistence: add returns a long, with lookup by id, listing all, and update.
     */
    public interface ClipApi extends DBApi{
        long addClip(Clip clip);

        List<Clip> getAllClipList();

        Clip getClip(Long id);

        void updateClip(Clip clip);
    }
}
