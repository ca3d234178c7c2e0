/*
 * Declares the background-music operations built on a shared engine request: applying chosen or
 * placeholder music, reading its path, loading cached state and changing the mix level.
 */
package com.selterel.mobile.engineapi.api.music;

import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;

public interface MusicAPI extends BaseEngineAPI {


    void applyDummyBGM(BaseEngineAPI.Listener listener);
    void applyBGM(MusicBean musicBean, BaseEngineAPI.Listener listener);

    String getBgmPath();

    void updateBGMPresent(int mixPresent);

    public void load();
    public MusicBean getInfo();

    public interface MusicRequest extends Request {

    }



}
