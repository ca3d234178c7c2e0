/*
 * Declares trimming of a storyboard clip: set and read its range, build a trim result, and notify
 * ClipOutput listeners; Request adds a DataAPI to the base request.
 */
package com.selterel.mobile.engineapi.api.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.DataAPI;
import com.selterel.mobile.engineapi.moudle.Output;

import xiaoying.engine.base.QRange;

public interface ClipAPI extends BaseEngineAPI {

    void setRange(int start, int end);

    QRange getRange();

    TrimOutParams fakeTrimResult();

    Output<ClipOutput> getOutput();

    void notifyOutput();

    interface Request extends BaseEngineAPI.Request{
        DataAPI getDataApi();
    }

}
