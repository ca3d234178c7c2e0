/*
 * Abstract contract for a player manager: subclasses take a source path, looping flag, layout view
 * and video size, then control playback through playVideo, pause, playContinue, resume and
 * release. Two listener interfaces carry events outward: StateChangeListener for UI-facing clicks,
 * state, position and visibility, and VideoMgrCallback for player lifecycle steps such as prepare,
 * start, render, completion, buffering and surface loss.
 */
package com.dordeno.videoplayer;

import android.media.MediaPlayer;
import android.view.View;

public abstract class VideoMgrBase {

    /**
     * onFullScreenClick and onDoubleClick match CustomVideoView's VideoViewListener callbacks in
     * name and return type.
     */
    public interface StateChangeListener {
        void onFullScreenClick();

        boolean onDoubleClick();

        void onStateChanged(int state);

        void onPositionChanged(int position);

        void hideView();

        void showView();
    }

    public interface VideoMgrCallback {
        /**
         * Passes the android.media.MediaPlayer itself, so callers can query it directly once it is
         * prepared.
         */
        void onVideoPrepared(MediaPlayer mp);

        void onVideoStarted();

        void onVideoStartRender();

        void onVideoPlayCompletion(boolean finished);

        void onVideoReset();

        void onVideoSurfaceDestory();

        void onVideoPrepareCanceled();

        void onVideoBufferingStart();

        void onVideoBufferingEnd();
    }

    public abstract void setVideoSource(String videoSource);

    public abstract void setLooping(boolean isLooping);

    public abstract void setFullScreenVisible(boolean visible);

    public abstract void setVideoSize(int videoSourceWidth, int videoSourceHeight);


    public abstract void setVideoViewLayout(View videoViewLayout);

    public abstract void setVideoMgrCallback(VideoMgrCallback videoMgrCallback);

    public abstract void playVideo();

    public abstract void playContinue();

    public abstract boolean isVideoPlaying();

    public abstract void setStateChangeListener(StateChangeListener stateChangeListener);

    public abstract void pause();

    public abstract void release();

    public abstract void uninit();

    public abstract void resume(int playToTime);

    public abstract void setFineSeekAble(boolean fineSeekAble);
}
