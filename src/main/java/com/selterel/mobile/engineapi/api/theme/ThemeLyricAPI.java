package com.selterel.mobile.engineapi.api.theme;

import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.DataAPI;
import com.selterel.mobile.engineapi.api.music.MusicAPI;

/**
 * Applies a lyric theme, built from music and lyric data, to the storyboard.
 */
public interface ThemeLyricAPI extends BaseEngineAPI {

    interface Request extends BaseEngineAPI.Request {
        DataAPI getDataApi();

        MusicAPI getMusicApi();
    }

    interface Listener<Object> extends BaseEngineAPI.Listener {

    }

    /**
     * Stored only; the values are read at the next applyLyricTheme call.
     */
    void setMusicData(int musicStart, int musicLength, String musicFilePath, String lyricPath);

    /**
     * True is passed on as sync mode 1, false as 2.
     */
    void setIsPics(boolean isPics);

    //apply theme
    void applyLyricTheme(TemplateInfoData templateInfo, ThemeLyricAPI.Listener listener);

    //load the info of the current lyric theme
    void loadLyric();


    /**
     * get the info of the current theme
     */
    TemplateInfoData getLyricInfo();
}
