/*
 * Declares the engine-facing facade for subtitles and stickers: a Request that must supply a
 * DataAPI, a load entry point, and accessors for the selection, subtitle, sticker, data and
 * attribute sub-APIs.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.DataAPI;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerAttributeApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerDataApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerSelectApi;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleApi;

public interface StickerSubtitleAPI extends BaseEngineAPI {

    interface Listener<Object> extends BaseEngineAPI.Listener {

    }

    interface Request extends BaseEngineAPI.Request {

        DataAPI getBasicApi();
    }

    /**
     * In StickerSubtitleAPIImpl, load reads the effects already on the storyboard's data clip into
     * the data model.
     */
    void load();

    StickerSelectApi getSelectApi();

    SubtitleApi getSubtitleApi();

    StickerApi getStickerApi();

    StickerDataApi getDataApi();

    StickerAttributeApi getAttributeApi();

}
