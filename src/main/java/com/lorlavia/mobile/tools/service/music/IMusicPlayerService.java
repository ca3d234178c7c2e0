/*
 * Controls a music player that is set up with init and released with destroy, plays local or
 * remote tracks, and is clipped by setStart and setEnd. A Listener receives progress as a raw
 * value plus a percent, along with stop-and-back events, and getPlayState reports PLAY, STOP or
 * PAUSE.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface IMusicPlayerService {

    enum PlayState {
        PLAY,
        STOP,
        PAUSE
    }

    enum PrepareState {
        START,
        BACK_AND_START,
        NULL
    }

    void setListener(Listener l);

    boolean init();

    void destroy();

    void start();

    void stop();

    void pasue();

    void stopAndBackAndStart();

    boolean startLocalMusic(MediaItem path);

    boolean startRemoteMusic(String path);

    boolean startRemoteWholeMusic(String path);

    void setStart(int start);

    void setEnd(int end);

    PlayState getPlayState();

    interface Listener {
        void onProgressChanged(long progress, int percent);

        void onStopAndBackAndStart();

        void onStopAndBack();

    }

}
