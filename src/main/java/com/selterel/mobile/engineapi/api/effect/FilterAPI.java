/*
 * Declares applying a filter by template id, with a listener that receives the resulting QEffect,
 * and loading and reading that filter's template info.
 */
package com.selterel.mobile.engineapi.api.effect;

import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;

import xiaoying.engine.clip.QEffect;

public interface FilterAPI extends BaseEngineAPI {

    void applyFilter(String ttid, long duration, Listener listener);

    void load();

    TemplateInfoData getLoadInfo();

    interface Listener extends BaseEngineAPI.Listener<QEffect>{

    }
}
