/*
 * Engine facade contract: one player setter plus getters for the storyboard, the player and each
 * editing sub-API (data, clip, theme, lyric, filter, music, sticker/subtitle, project).
 * newInstance yields another facade.
 */
package com.selterel.mobile.engineapi.api;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.mobile.engineapi.api.data.DataAPI;
import com.selterel.mobile.engineapi.api.effect.FilterAPI;
import com.selterel.mobile.engineapi.api.music.MusicAPI;
import com.selterel.mobile.engineapi.api.project.ProjectAPI;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleAPI;
import com.selterel.mobile.engineapi.api.theme.ThemeAPI;
import com.selterel.mobile.engineapi.api.theme.ThemeLyricAPI;
import com.selterel.mobile.engineapi.api.trim.ClipAPI;

import xiaoying.engine.storyboard.QStoryboard;

public interface IEnginePro extends IBaseKeepProguardService {
    IEnginePro newInstance();

    /**
     * In EngineProImpl this also registers a status listener on the player, so progress and
     * playing state flow into the data API.
     */
    void setPlayerApi(IPlayerApi iPlayerApi);

    QStoryboard getStoryboard();

    IPlayerApi getPlayerApi();

    DataAPI getDataApi();

    ClipAPI getClipApi();

    ThemeAPI getThemeAPI();

    ThemeLyricAPI getThemeLyricApi();

    FilterAPI getFilterApi();

    MusicAPI getMusicApi();

    StickerSubtitleAPI getStickerSubtitleApi();

    ProjectAPI getProjectApi();
}
