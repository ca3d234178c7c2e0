/*
 * Plays a video file or stream through an Android MediaPlayer onto the Surface of a
 * CustomVideoView, and keeps the view's controller in step with playback. Prepare, start, pause
 * and seek requests are posted to a Handler as messages. Each message checks mCurrentState and
 * whether the view is available. A prepare, start or seek that is not yet allowed re-posts itself
 * every 50 ms, while a pause that is not allowed is dropped. The MediaPlayer listeners move the
 * state to PREPARED or PLAYCOMPLETE, start playback after a seek when asked, and pass events on to
 * VideoMgrCallback and StateChangeListener. setVideoPath needs a surface from
 * onSurfaceTextureAvailable first; when the surface is destroyed, the position and state are
 * saved, and checkSavedState replays them once a new surface arrives.
 */
package com.dordeno.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.dordeno.xiaoying.common.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * setVideoView registers this object as the view's listener, so play, pause, seek, full-screen,
 * controller and double-click events from the view arrive here.
 */
@SuppressLint("NewApi")
public class VideoMgrEx extends VideoMgrBase implements CustomVideoView.VideoViewListener {
    /**
     * Values sent to StateChangeListener.onStateChanged: PLAYING on every one-second progress tick
     * while playing, and PAUSE when a pause takes effect.
     */
    public static final int PLAY_STATE_PLAYING = 1;

    public static final int PLAY_STATE_PAUSE = 2;

    private static final String TAG = "VideoMgrEx ";

    // 播放器状态
    public static final int PLAYER_STATE_IDLE = 1;

    /**
     * Set once setDataSource succeeds; this is the only state in which allowToPrepare passes.
     */
    public static final int PLAYER_STATE_INITIALIZED = 2;

    public static final int PLAYER_STATE_PREPARING = 3;

    public static final int PLAYER_STATE_PREPARED = 4;

    public static final int PLAYER_STATE_STARTED = 5;

    public static final int PLAYER_STATE_PAUSED = 6;

    public static final int PLAYER_STATE_STOPPED = 7;

    public static final int PLAYER_STATE_PLAYCOMPLETE = 8;

    private static final int MSG_SURFACE_TEXTURE_AVAILABLE = 101;

    private static final int MSG_PLAYER_PREPARE = 102;

    private static final int MSG_PLAYER_START = 103;

    private static final int MSG_PLAYER_PAUSE = 104;

    private static final int MSG_PLAYER_SEEKTO = 105;

    /**
     * Progress tick that re-posts itself every 1000 ms for as long as the state stays STARTED.
     */
    private static final int MSG_PLAYER_PlAYING = 106;

    /**
     * Poll that fires onVideoStartRender once the player position moves past 1 ms.
     */
    private static final int MSG_SURFACE_RENDER_START = 107;

    /**
     * Delay in milliseconds used when a prepare, start or seek message is not yet allowed and
     * re-posts itself.
     */
    private static final int MSG_DELEY_TIME = 50;

    /**
     * Held weakly; when the Activity is gone, the handler drops every message and uninit does
     * nothing.
     */
    private WeakReference<Activity> mActivityRef = null;

    private MediaPlayer mMediaPlayer = null;

    private int mCurrentState = PLAYER_STATE_IDLE;

    /**
     * Set by seekAndPlay and cleared by onSeekComplete, which then posts a start; a start that
     * runs first also clears it.
     */
    private volatile boolean mIsPlayWhenSeekFinish = false;

    /**
     * Keeps onVideoStartRender to one call per playback, whichever of onInfo or the render poll
     * sees the first frame; release and uninit clear it.
     */
    private boolean mIsRenderStarted = false;
    private boolean mIsLooping = false;
    private boolean mIsFineSeekAble = false;

    private CustomVideoView mVideoView = null;

    private String mCurVideoFilePath = null;

    private VideoMgrBase.VideoMgrCallback mCallback = null;

    private Surface mSurface = null;

    /**
     * Position and state written by onSurfaceTextureDestroyed and pause, and replayed by
     * checkSavedState when a new surface arrives.
     */
    private int mSavePosition = 0;

    private int mSavePlayerState = PLAYER_STATE_IDLE;

    /**
     * Both flags flip together the first time buffering ends more than NETWORK_CHECK_MAX ms after
     * prepareAsync; they only affect what gets logged.
     */
    private boolean mIsNeedCheckNetwork = false;

    private boolean mIsFirstTime = true;

    /**
     * Set when prepareAsync is issued; the timing logs measure from here.
     */
    private long mPrepareStartTime;
    private static final int NETWORK_CHECK_MAX = 2000;

    private StateChangeListener mStateChangeListener;

    /**
     * The player gets no listeners here; setVideoPath attaches them on every call.
     */
    public VideoMgrEx(Activity activity, VideoMgrBase.StateChangeListener listener) {
        mActivityRef = new WeakReference<Activity>(activity);
        mStateChangeListener = listener;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
    }

    /**
     * Must run before any handler message is handled, because the allow checks dereference
     * mVideoView.
     */
    public void setVideoView(CustomVideoView videoView) {
        mVideoView = videoView;
        mVideoView.setVideoViewListener(this);
        mVideoView.setVideoFineSeekListener(mVideoFineSeekListener);
    }

    public void setVideoMgrCallback(VideoMgrCallback videoMgrCallback) {
        mCallback = videoMgrCallback;
    }

    private long mInitTime = 0;

    /**
     * A Handler built with no Looper argument binds to the Looper of the constructing thread, so
     * every message-driven player call runs on that thread.
     */
    private MainHandler mHandler = new MainHandler(this);

    /**
     * Does nothing unless the path, the player and a surface all exist, so
     * onSurfaceTextureAvailable has to come first. The view size is kept for scaling in
     * onPrepared.
     */
    public void setVideoPath(String videoFilePath, int viewWidth, int viewHeight) {

        LogUtils.i(TAG, "filePath: " + videoFilePath);

        if (videoFilePath == null)
            return;

        if (mMediaPlayer == null) {
            return;
        }

        if (mSurface == null) {
            return;
        }

        mVideoViewWidth = viewWidth;
        mVideoViewHeight = viewHeight;

        mCurVideoFilePath = videoFilePath;

        boolean isSourceSet = false;
        try {
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setDataSource(mCurVideoFilePath);
            mCurrentState = PLAYER_STATE_INITIALIZED;
            mInitTime = System.currentTimeMillis();
            isSourceSet = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is posted only when setDataSource succeeded. The handler keeps re-posting it every
        // 50 ms until the state is INITIALIZED and the view reports available.
        if (isSourceSet) {
            mHandler.sendEmptyMessage(MSG_PLAYER_PREPARE);
        } else if (mCurrentState == PLAYER_STATE_IDLE) {
            // Posted, so that it runs after the caller's play request and uninit drops that too.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelPlayback();
                }
            });
        }
    }

    /**
     * Resets the player and tells the view that playback won't start.
     */
    private void cancelPlayback() {
        // uninit returns early when the Activity is gone, but the callback still fires either way.
        uninit();
        if (mCallback != null) {
            mCallback.onVideoPrepareCanceled();
        }
    }

    /**
     * STARTED is not included, so a start posted while already playing stays in the 50 ms retry
     * loop until the state becomes PAUSED or PLAYCOMPLETE.
     */
    private boolean allowToPlay() {
        return (mCurrentState == PLAYER_STATE_PREPARED
                || mCurrentState == PLAYER_STATE_PAUSED
                || mCurrentState == PLAYER_STATE_PLAYCOMPLETE) && mVideoView.isAvailable();
    }

    /**
     * Unlike allowToPlay, this includes STARTED, so a seek made while playing is applied at once.
     */
    private boolean allowToSeek() {
        return mVideoView.isAvailable()
                && (mCurrentState == PLAYER_STATE_PREPARED
                || mCurrentState == PLAYER_STATE_STARTED
                || mCurrentState == PLAYER_STATE_PAUSED
                || mCurrentState == PLAYER_STATE_PLAYCOMPLETE);
    }

    private boolean allowToPrepare() {
        return mCurrentState == PLAYER_STATE_INITIALIZED && mVideoView.isAvailable();
    }

    /**
     * Reads the tracked state, not the player; isVideoPlaying asks MediaPlayer directly.
     */
    private boolean isPlaying() {
        return mCurrentState == PLAYER_STATE_STARTED;
    }

    /**
     * The seek is only posted, so the flag is already set by the time the seek runs and
     * onSeekComplete can fire.
     */
    public void seekAndPlay(int position) {
        LogUtils.i(TAG, "seek and play : " + position);
        seekTo(position);
        mIsPlayWhenSeekFinish = true;
    }

    /**
     * Any pending seek is dropped first, so only the latest position is applied: seekTo(1000)
     * followed by seekTo(5000) before the handler runs seeks only to 5000.
     */
    public void seekTo(int position) {
        mHandler.removeMessages(MSG_PLAYER_SEEKTO);
        Message msg = new Message();
        msg.what = MSG_PLAYER_SEEKTO;
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    /**
     * Retry form used by the handler; it also replaces any queued seek.
     */
    private void seekTo(int position, int delay) {
        mHandler.removeMessages(MSG_PLAYER_SEEKTO);
        Message msg = new Message();
        msg.what = MSG_PLAYER_SEEKTO;
        msg.arg1 = position;
        mHandler.sendMessageDelayed(msg, delay);
    }

    public void startVideo() {
        mHandler.sendEmptyMessage(MSG_PLAYER_START);
    }

    /**
     * Used with 500 ms by the completion listener to restart a looping video.
     */
    public void startVideo(int delay) {
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_START, delay);
    }

    public void pauseVideo() {
        mHandler.sendEmptyMessage(MSG_PLAYER_PAUSE);
    }

    public boolean isVideoPlaying() {
        if (mMediaPlayer == null)
            return false;
        return mMediaPlayer.isPlaying();
    }

    public int getPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * PREPARED counts as paused, so a video that is prepared but never started reports true.
     */
    public boolean isPaused() {
        return (mCurrentState == PLAYER_STATE_PAUSED)
                || (mCurrentState == PLAYER_STATE_PLAYCOMPLETE)
                || (mCurrentState == PLAYER_STATE_PREPARED);
    }

    public void resetVideoUri() {
        mCurVideoFilePath = null;
    }

    /**
     * Final teardown. Clearing all messages also stops pending retries and the progress tick;
     * after this, setVideoPath and onSurfaceTextureAvailable return early because the player is
     * null.
     */
    public void release() {
        LogUtils.i(TAG, "release : " + mMediaPlayer);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVideoView != null) {
            mVideoView.setPlayState(false);
        }

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mCurrentState = PLAYER_STATE_IDLE;
        mIsRenderStarted = false;

        System.gc();
    }

    @Override
    public void uninit() {
        Activity act = mActivityRef.get();
        if (act == null)
            return;

        LogUtils.i(TAG, "uninit");

        mHandler.removeCallbacksAndMessages(null);

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }

        if (mVideoView != null) {
            mVideoView.setPlayState(false);
        }

        mCurrentState = PLAYER_STATE_IDLE;
        mIsRenderStarted = false;
    }

    /**
     * Before the video is ready (IDLE, INITIALIZED or PREPARING) and when a callback is set,
     * preparation is abandoned instead of paused. Otherwise a pause is posted and PAUSED is saved,
     * so a new surface only seeks back to the saved position without playing.
     */
    public void pause() {
        LogUtils.i(TAG, "pause");
        if (!isVideoReady() && mCallback != null) {
            // Logs only while the first slow buffering has not been recorded and more than 2000 ms
            // have passed since prepareAsync.
            if (mIsFirstTime && (System.currentTimeMillis() - mPrepareStartTime) > NETWORK_CHECK_MAX && mCurVideoFilePath != null) {
                Log.i("NetworkStats", "buffer cost time : " + (System.currentTimeMillis() - mPrepareStartTime));
            }
            uninit();
            mCallback.onVideoPrepareCanceled();
        } else {
            mHandler.sendEmptyMessage(MSG_PLAYER_PAUSE);

            if (mMediaPlayer != null) {
                mSavePosition = mMediaPlayer.getCurrentPosition();
                mSavePlayerState = PLAYER_STATE_PAUSED;
            }
        }
    }

    private boolean isVideoReady() {
        return mCurrentState == PLAYER_STATE_PREPARED
                || mCurrentState == PLAYER_STATE_STARTED
                || mCurrentState == PLAYER_STATE_PAUSED
                || mCurrentState == PLAYER_STATE_PLAYCOMPLETE;
    }

    /**
     * After release the player is null and the surface is ignored; otherwise the surface is
     * attached at once and any saved state is replayed.
     */
    public void onSurfaceTextureAvailable(Surface surface) {
        if (mMediaPlayer == null)
            return;

        mSurface = surface;
        mMediaPlayer.setSurface(mSurface);

        checkSavedState();
    }

    /**
     * Example: the surface is destroyed while STARTED at 42000 ms; the new surface seeks to 42000
     * and playback resumes when the seek completes. PREPARED, PAUSED and PLAYCOMPLETE only seek,
     * and every other state does nothing.
     */
    private void checkSavedState() {
        switch (mSavePlayerState) {
            case PLAYER_STATE_PREPARED:
            case PLAYER_STATE_PAUSED:
            case PLAYER_STATE_PLAYCOMPLETE:
                seekTo(mSavePosition);
                break;

            case PLAYER_STATE_STARTED:
                seekAndPlay(mSavePosition);
                break;

            default:
                break;
        }
    }

    /**
     * onVideoStarted fires as soon as the start is posted, before the start message has run.
     */
    @Override
    public void onPlayClick() {
        mHandler.sendEmptyMessage(MSG_PLAYER_START);
        if (mCallback != null) {
            mCallback.onVideoStarted();
        }
    }

    public void onPauseClick() {
        mHandler.sendEmptyMessage(MSG_PLAYER_PAUSE);
    }

    /**
     * The pause is posted before the listener hears of the click.
     */
    public void onFullScreenClick() {
        mHandler.sendEmptyMessage(MSG_PLAYER_PAUSE);
        if (mStateChangeListener != null) {
            mStateChangeListener.onFullScreenClick();
        }
    }

    @Override
    public void onSeekChanged(int position) {
        LogUtils.i(TAG, "seek to : " + position);
        seekTo(position);
    }

    /**
     * The position and mCurrentState are saved before stop, and mCurrentState itself is left
     * unchanged. Pending messages are cleared only when a surface was set.
     */
    public void onSurfaceTextureDestroyed(Surface surface) {
        if (mMediaPlayer != null) {
            mSavePosition = mMediaPlayer.getCurrentPosition();
            mSavePlayerState = mCurrentState;
            mMediaPlayer.stop();
        }

        if (mCallback != null) {
            mCallback.onVideoSurfaceDestory();
        }

        if (mSurface != null) {
            mHandler.removeCallbacksAndMessages(null);
            mSurface.release();
        }
    }

    /**
     * Seeks to the given position and plays once the seek completes.
     */
    public void resume(int savePosition) {
        seekAndPlay(savePosition);
        mSavePosition = savePosition;
    }

    /**
     * Works only on a pause that the handler has not yet run.
     */
    public void cancelPause() {
        if (mHandler != null) {
            if (mHandler.hasMessages(MSG_PLAYER_PAUSE)) {
                mHandler.removeMessages(MSG_PLAYER_PAUSE);
            }
        }
    }

    /**
     * The progress tick updates the time only while the controller is shown, so it is refreshed
     * here as soon as the controller appears.
     */
    @Override
    public void onControllerShown() {
        if (mMediaPlayer == null)
            return;

        if (mMediaPlayer.isPlaying()) {
            int position = mMediaPlayer.getCurrentPosition();
            mVideoView.setCurrentTime(position);
        }
    }

    /**
     * While either of these is 0, onPrepared skips resizing the texture view.
     */
    private int mVideoViewWidth = 0;

    private int mVideoViewHeight = 0;

    /**
     * Static, with a weak reference, so queued messages do not keep the manager alive.
     */
    static class MainHandler extends Handler {

        private WeakReference<VideoMgrEx> mVideoMgrRef = null;

        public MainHandler(VideoMgrEx videoMgr) {
            mVideoMgrRef = new WeakReference<VideoMgrEx>(videoMgr);
        }

        public void handleMessage(Message msg) {
            VideoMgrEx videoMgr = mVideoMgrRef.get();
            if (videoMgr == null) {
                return;
            }

            Activity act = videoMgr.mActivityRef.get();
            if (act == null) {
                return;
            }
            int position = 0;
            switch (msg.what) {
                case MSG_PLAYER_PREPARE:
                    if (videoMgr.allowToPrepare()) {
                        LogUtils.i(TAG, "player prepareAsync");
                        // The surface is attached again so that the most recent one is used. The
                        // state becomes PREPARING even if prepareAsync throws.
                        videoMgr.mMediaPlayer.setSurface(videoMgr.mSurface);
                        try {
                            videoMgr.mMediaPlayer.prepareAsync();
                        } catch (IllegalStateException ex) {
                            LogUtils.i(TAG, "player prepareAsync failed");
                        }
                        videoMgr.mVideoView.setPlayState(false);
                        videoMgr.mCurrentState = PLAYER_STATE_PREPARING;

                        videoMgr.mPrepareStartTime = System.currentTimeMillis();
                    } else {
                        sendEmptyMessageDelayed(MSG_PLAYER_PREPARE, MSG_DELEY_TIME);
                    }
                    break;

                case MSG_PLAYER_START:
                    if (videoMgr.allowToPlay()) {
                        LogUtils.i(TAG, "player start");
                        videoMgr.mMediaPlayer.start();
                        videoMgr.mCurrentState = PLAYER_STATE_STARTED;
                        videoMgr.mIsPlayWhenSeekFinish = false;

                        videoMgr.mVideoView.setPlayState(true);

                        videoMgr.mVideoView.hideControllerDelay(0);

                        // Removing the pending tick before posting a new one keeps a single
                        // one-second tick chain running.
                        removeMessages(MSG_PLAYER_PlAYING);
                        sendEmptyMessage(MSG_PLAYER_PlAYING);
                        sendEmptyMessage(MSG_SURFACE_RENDER_START);
                    } else {
                        sendEmptyMessageDelayed(MSG_PLAYER_START, MSG_DELEY_TIME);
                    }
                    break;

                // Acts only in STARTED; a pause in any other state is dropped and not retried.
                case MSG_PLAYER_PAUSE:
                    if (videoMgr.isPlaying()) {
                        LogUtils.i(TAG, "player pause");
                        videoMgr.mMediaPlayer.pause();
                        videoMgr.mVideoView.setPlayState(false);
                        videoMgr.mCurrentState = PLAYER_STATE_PAUSED;
                        videoMgr.mVideoView.setPlayPauseBtnState(false);

                        // Logging only; mIsNeedCheckNetwork suppresses this log once a slow first
                        // buffering has been recorded.
                        if (!videoMgr.mIsNeedCheckNetwork
                                && videoMgr.mIsFirstTime
                                && (System.currentTimeMillis() - videoMgr.mPrepareStartTime) > NETWORK_CHECK_MAX) {
                            Log.i("NetworkStats", "pause media before buffer end : " + (System.currentTimeMillis() - videoMgr.mPrepareStartTime));
                        }

                        if (videoMgr.mStateChangeListener != null) {
                            videoMgr.mStateChangeListener.onStateChanged(PLAY_STATE_PAUSE);
                        }
                    }
                    break;

                // The position travels in arg1 and is kept across retries. The total time is
                // refreshed together with the current time.
                case MSG_PLAYER_SEEKTO:
                    if (videoMgr.allowToSeek()) {
                        LogUtils.i(TAG, "player seekto : " + msg.arg1);
                        videoMgr.mMediaPlayer.seekTo(msg.arg1);

                        videoMgr.mVideoView.setTotalTime(videoMgr.mMediaPlayer.getDuration());
                        videoMgr.mVideoView.setCurrentTime(msg.arg1);
                    } else {
                        videoMgr.seekTo(msg.arg1, MSG_DELEY_TIME);
                    }
                    break;

                // The chain ends as soon as the state leaves STARTED; the listener hears PLAYING
                // once per tick.
                case MSG_PLAYER_PlAYING:
                    if (videoMgr.isPlaying()) {
                        if (videoMgr.mVideoView.isControllerShown()) {
                            int currentPosition = videoMgr.mMediaPlayer.getCurrentPosition();
                            videoMgr.mVideoView.setCurrentTime(currentPosition);
                        }
                        sendEmptyMessageDelayed(MSG_PLAYER_PlAYING, 1000);

                        if (videoMgr.mStateChangeListener != null) {
                            videoMgr.mStateChangeListener.onStateChanged(PLAY_STATE_PLAYING);
                        }
                    }
                    break;

                // The poll re-posts itself with no delay until mIsRenderStarted is set, either
                // here or by onInfo's MEDIA_INFO_VIDEO_RENDERING_START.
                case MSG_SURFACE_RENDER_START:
                    position = videoMgr.mMediaPlayer.getCurrentPosition();

                    if (!videoMgr.mIsRenderStarted && (position > 1) && videoMgr.mCallback != null) {
                        videoMgr.mCallback.onVideoStartRender();
                        videoMgr.mIsRenderStarted = true;
                    } else {
                        if (!videoMgr.mIsRenderStarted) {
                            sendEmptyMessageDelayed(MSG_SURFACE_RENDER_START, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * OnCompletionListener.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "onError : " + what);
            cancelPlayback();
            return true;
        }
    };

    /**
     * Playback is not started here; start messages wait in their retry loop until this sets
     * PREPARED. The wider side of the view is kept and the other side is scaled: a 1080x608 view
     * with 1280x720 video gives 1080x607 (1080*720/1280), and a 720x1280 view with 1920x1080 video
     * gives 2275x1280.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

            if (mp == null) {
                return;
            }

            LogUtils.i(TAG, "Media Player onPrepared ");

            mCurrentState = PLAYER_STATE_PREPARED;

            mVideoView.setTotalTime(mp.getDuration());
            mVideoView.initTimeTextWidth(mp.getDuration());

            if (mCallback != null) {
                mCallback.onVideoPrepared(mp);
            }

            if (mVideoViewWidth <= 0 || mVideoViewHeight <= 0) {
                return;
            }

            int videoHeight = mp.getVideoHeight();
            int videoWidth = mp.getVideoWidth();

            if (videoHeight == 0 || videoWidth == 0) {
                mVideoView.setTextureViewSize(mVideoViewWidth, mVideoViewHeight);
                return;
            }

            int viewWidth;
            int viewHeight;
            if (mVideoViewWidth > mVideoViewHeight) {
                viewWidth = mVideoViewWidth;
                viewHeight = (mVideoViewWidth * mp.getVideoHeight()) / mp.getVideoWidth();

            } else {
                viewWidth = (mp.getVideoWidth() * mVideoViewHeight) / mp.getVideoHeight();
                viewHeight = mVideoViewHeight;
            }

            mVideoView.setTextureViewSize(viewWidth, viewHeight);
        }
    };

    /**
     * Completions within 1000 ms of the last one are ignored. Looping restarts only when a
     * callback is set; the 500 ms delayed start runs after the state has become PLAYCOMPLETE, so
     * allowToPlay passes.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        private long time = 0;

        @Override
        public void onCompletion(MediaPlayer mp) {
            Activity act = mActivityRef.get();
            long currentTime = System.currentTimeMillis();
            if ((act == null) || (mp == null) || (currentTime - time < 1000))
                return;

            time = currentTime;

            if (mCallback != null) {
                mCallback.onVideoPlayCompletion(mIsLooping);
                if (mIsLooping) {
                    startVideo(500);
                }
            }

            mCurrentState = PLAYER_STATE_PLAYCOMPLETE;

            if (!mIsLooping) {
                mVideoView.setPlayState(false);
                mVideoView.hideControllerDelay(0);
                mVideoView.setPlayPauseBtnState(false);

                // Without looping, the state stays PLAYCOMPLETE at position 0, so the next start
                // plays from the beginning.
                seekTo(0);
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            LogUtils.i(TAG, "onSeekComplete and play once : " + mIsPlayWhenSeekFinish);
            // Playback resumes only for seeks made through seekAndPlay; plain seekTo calls leave
            // the player where it was.
            if (mIsPlayWhenSeekFinish) {
                mHandler.sendEmptyMessage(MSG_PLAYER_START);
                mIsPlayWhenSeekFinish = false;
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtils.i(TAG, "buffer : " + percent);
            // The buffering percentage from MediaPlayer goes straight to the view's buffer
            // indicator.
            mVideoView.setBufferProgress(percent);
        }

    };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtils.i(TAG, "onInfo : " + what);

            // Every info code returns true; only render start and buffering start and end are
            // acted on.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (mCallback != null && !mIsRenderStarted) {
                    mCallback.onVideoStartRender();
                }
                mIsRenderStarted = true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mCallback != null) {
                    mCallback.onVideoBufferingStart();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Marks the first buffering end that takes longer than 2000 ms, so this log
                // appears at most once.
                if (mIsFirstTime && (System.currentTimeMillis() - mPrepareStartTime) > NETWORK_CHECK_MAX) {
                    Log.i("NetworkStats", "pause media after buffer end : " + (System.currentTimeMillis() - mPrepareStartTime));
                    mIsNeedCheckNetwork = true;
                    mIsFirstTime = false;
                }
                if (mCallback != null) {
                    mCallback.onVideoBufferingEnd();
                }
            }

            return true;
        }
    };

    private CustomVideoView.VideoFineSeekListener mVideoFineSeekListener = new CustomVideoView.VideoFineSeekListener() {
        // Holds the last dragged time: reset when the drag starts and applied as a seek when the
        // finger lifts.
        private int seekTime = 0;

        @Override
        public int onValidateTime(int time) {
            // Clamps to the range from 0 to the duration: with a duration of 60000, 75000 becomes
            // 60000 and -300 becomes 0.
            if (time > mMediaPlayer.getDuration()) {
                return mMediaPlayer.getDuration();
            } else if (time > 0) {
                return time;
            }

            return 0;
        }

        @Override
        public void onFineSeekUp() {
            // Releasing the drag seeks only when a seek would be allowed right now; otherwise the
            // dragged time is discarded.
            if (mMediaPlayer != null && allowToSeek()) {
                seekTo(seekTime);
            }
        }

        @Override
        public int onFineSeekStart() {
            int startTime = 0;
            if (mMediaPlayer != null && allowToSeek()) {
                startTime = mMediaPlayer.getCurrentPosition();
            }
            return startTime;
        }

        @Override
        public void onFineSeekDown() {
            seekTime = 0;
        }

        @Override
        public int onFineSeekChange(int time) {
            seekTime = time;
            return time;
        }

        @Override
        public boolean onFineSeekAble() {
            // Fine seeking needs setFineSeekAble(true) as well as a state in which a seek is
            // allowed.
            return mIsFineSeekAble && (mMediaPlayer != null) && allowToSeek();
        }

        @Override
        public int getFineSeekStepDuration(int duration) {
            int durationRes = duration;
            if (mMediaPlayer != null) {
                // The step is the larger of the given duration and 30% of the media length: for a
                // 120000 ms video and an argument of 5000, it is 36000.
                int durationFit = mMediaPlayer.getDuration() * 3 / 10;
                LogUtils.i(TAG, "stepDuration : " + durationFit);
                durationRes = Math.max(duration, durationFit);
            }
            return durationRes;
        }

    };

    @Override
    public void setStateChangeListener(StateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    @Override
    public void setVideoViewLayout(View layout) {
        // The cast throws ClassCastException if the view is not a CustomVideoView.
        setVideoView((CustomVideoView) layout);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // The size is stored for the next setVideoSource and onPrepared, and the texture view is
        // resized at once.
        mVideoViewWidth = width;
        mVideoViewHeight = height;
        mVideoView.setTextureViewSize(width, height);
    }

    @Override
    public void setVideoSource(String path) {
        setVideoPath(path, mVideoViewWidth, mVideoViewHeight);
    }

    @Override
    public void playVideo() {
        // Plays from the start: it seeks to 0, and the start follows when the seek completes.
        seekAndPlay(0);
    }

    @Override
    public void playContinue() {
        // Resumes from the current position without seeking.
        startVideo();
    }

    @Override
    public void setFullScreenVisible(boolean visible) {
        mVideoView.setFullScreenVisible(visible);
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.mIsLooping = isLooping;
    }

    @Override
    public boolean onDoubleClick() {
        if (mStateChangeListener != null) {
            return mStateChangeListener.onDoubleClick();
        }
        return false;
    }

    @Override
    public void setFineSeekAble(boolean fineSeekAble) {
        this.mIsFineSeekAble = fineSeekAble;
    }
}
