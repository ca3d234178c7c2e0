/*
 * Callbacks carry the playback position, or the stream size when ready, and each returns an int.
 */
package com.lorlavia.mobile.tools.service.engine;

/**
 * 播放器信息状态回调接口
 */
public interface EditPlayerStatusListener {
    int onPlayerPlaying(int pos);

    int onPlayerPause(int pos);

    int onPlayerStop(int pos);

    int onPlayerReady(int streamSize);
}
