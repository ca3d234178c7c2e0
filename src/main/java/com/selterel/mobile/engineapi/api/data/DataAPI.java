/*
 * Engine API that loads the current project's values into a BasicData and exposes it alongside a
 * SourceData that holds trim results.
 */
package com.selterel.mobile.engineapi.api.data;

import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.data.module.SourceData;

public interface DataAPI extends BaseEngineAPI {


    interface Listener<Object> extends BaseEngineAPI.Listener {


    }

    void load();

    SourceData getSourceData();

    BasicData getBasic();
}
