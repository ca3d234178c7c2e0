package com.selterel.mobile.engineapi.api.theme;

import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.DataAPI;

/**
 * Applies a theme template to the storyboard and reports the result through a Listener.
 */
public interface ThemeAPI extends BaseEngineAPI {

    /**
     * The implementation also reads the storyboard, player and handler from the base request.
     */
    interface Request extends BaseEngineAPI.Request {
        DataAPI getDataApi();
    }

    /**
     * Gets onBefore, then onSuccess or onFailed, for one applyTheme call.
     */
    interface Listener<Object> extends BaseEngineAPI.Listener {

    }

    //apply theme
    void applyTheme(String themePath,long themeType, Listener listener);

    //load the info of the current theme, falling back to the internal theme
    void loadNormal();

    /**
     * get the info of the current theme
     */
    TemplateInfoData getInfo();
}
