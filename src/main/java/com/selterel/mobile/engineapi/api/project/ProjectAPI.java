/*
 * Declares saving the current project as a draft and generating its cover image, plus a request
 * type that also exposes the data API.
 */
package com.selterel.mobile.engineapi.api.project;

import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.DataAPI;

import xiaoying.engine.clip.QEffect;

public interface ProjectAPI extends BaseEngineAPI {
    void saveCover();

    void draftProject();

    interface Listener extends BaseEngineAPI.Listener<QEffect> {

    }

    public interface ProjectRequest extends BaseEngineAPI.Request {
        DataAPI getDataApi();
    }



}
