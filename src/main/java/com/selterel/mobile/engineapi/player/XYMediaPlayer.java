package com.selterel.mobile.engineapi.player;

import android.os.Handler;

import com.dordeno.xiaoying.common.model.Range;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.player.QPlayer;
import xiaoying.utils.QRect;

/**
 * The app's preview player: the engine player over an opened session stream. It passes the
 * player's states to the handler given to initPlayer as 4097 ready (position in arg2), 4099
 * playing, 4100 paused and 4098 stopped (position in arg1). A seek answers with a paused state at
 * exactly the position sought.
 */
public class XYMediaPlayer {

    private static final String TAG = "XYMediaPlayer";
    private static final int MSG_READY = 4097;
    private static final int MSG_STOPPED = 4098;
    private static final int MSG_PLAYING = 4099;
    private static final int MSG_PAUSED = 4100;

    public enum Direction {
        NEXT_KEYFRAME, PREV_KEYFRAME
    }

    private QPlayer mPlayer;
    private Handler mEventHandler;
    private QDisplayContext mDisplayContext;
    private QSessionStream mStream;
    private boolean bDisplayEnabled;

    private final IQSessionStateListener mPlayerListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState state) {
            Handler handler = mEventHandler;
            if (state == null || handler == null) {
                return 0;
            }
            int time = state.getCurrentTime();
            switch (state.getStatus()) {
                case 1:
                    handler.obtainMessage(MSG_READY, 0, time).sendToTarget();
                    break;
                case 2:
                    handler.obtainMessage(MSG_PLAYING, time, 0).sendToTarget();
                    break;
                case 3:
                    handler.obtainMessage(MSG_PAUSED, time, 0).sendToTarget();
                    break;
                case 4:
                    handler.obtainMessage(MSG_STOPPED, time, 0).sendToTarget();
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    public synchronized boolean initPlayer(QSessionStream stream, Handler handler, int startPos, QEngine engine, QDisplayContext displayContext) {
        mEventHandler = handler;
        mDisplayContext = displayContext;
        mStream = stream;
        mPlayer = new QPlayer();
        mPlayer.setDisplayContext(displayContext);
        return mPlayer.init(engine, mPlayerListener) == 0;
    }

    public synchronized void uninitPlayer() {
        if (mPlayer != null) {
            mPlayer.unInit();
            mPlayer = null;
        }
        mStream = null;
        mEventHandler = null;
        mDisplayContext = null;
    }

    /**
     * Makes the stream current at pos; the player reports ready.
     */
    public synchronized void activeStream(QSessionStream stream, int pos) {
        mStream = stream;
        if (mPlayer != null && mPlayer.activeStream(stream, pos) != 0) {
            VivaLog.e(TAG, "activeStream failed");
        }
    }

    public synchronized void deactiveStream() {
        if (mPlayer != null) {
            mPlayer.deactiveStream();
        }
        mStream = null;
    }

    public synchronized void releaseStream() {
        deactiveStream();
    }

    public void enableDisplay(boolean enable) {
        bDisplayEnabled = enable;
    }

    public synchronized void setDisplayContext(QDisplayContext displayContext) {
        mDisplayContext = displayContext;
        if (mPlayer != null) {
            mPlayer.setDisplayContext(displayContext);
        }
    }

    /**
     * Has the engine draw the current frame again; true when it did.
     */
    public synchronized boolean displayRefresh() {
        return bDisplayEnabled && mPlayer != null && mPlayer.displayRefresh() == 0;
    }

    public synchronized void setDisplayRect(QRect rect) {
        QRect screen = mDisplayContext == null ? null : mDisplayContext.getScreenRect();
        if (screen != null && rect != null) {
            screen.left = rect.left;
            screen.top = rect.top;
            screen.right = rect.right;
            screen.bottom = rect.bottom;
        }
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Plays on from the position; from the range start when it stands at the end.
     */
    public synchronized void play() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    public synchronized void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Tells the engine's player that it has stopped, offset ms into the play range.
     */
    public synchronized void onStopped(int offset) {
        if (mPlayer != null) {
            mPlayer.onStopped(offset);
        }
    }

    public synchronized int seek(int time) {
        if (mPlayer == null || mStream == null) {
            return 1;
        }
        return mPlayer.seekTo(time);
    }

    /**
     * Seeks to the key frame next to time, after it or before it.
     */
    public synchronized boolean seekToKeyFrame(int time, Direction direction) {
        return mPlayer != null && mStream != null
                && mPlayer.seekToKeyFrame(time, direction == Direction.NEXT_KEYFRAME) == 0;
    }

    /**
     * Seeks to a key frame near time; the engine also gets the previously sought time.
     */
    public synchronized boolean seekToKeyFrame(int time, int previousTime) {
        return mPlayer != null && mStream != null && mPlayer.seekToKeyFrame(time, previousTime) == 0;
    }

    /**
     * Whether the engine's player is still busy with a seek.
     */
    public synchronized boolean isWorking() {
        return mPlayer != null && mPlayer.isWorking();
    }

    public synchronized int getCurrentPlayerTime() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPlayerTime();
    }

    public synchronized void setPlayRange(int start, int len) {
        if (mPlayer != null) {
            mPlayer.setRange(new QRange(start, len));
        }
    }

    public void setPlayRange(Range range) {
        if (range != null) {
            setPlayRange(range.getmPosition(), range.getmTimeLength());
        }
    }

    public synchronized Range getPlayerRange() {
        if (mPlayer == null) {
            return new Range();
        }
        QRange range = mPlayer.getRange();
        return new Range(range.get(0), range.get(1));
    }

    /**
     * Has the engine's player take in a changed clip or effect of the stream; false while no
     * stream is active.
     */
    public synchronized boolean refreshEffect(QClip clip, int type, QEffect effect) {
        return mPlayer != null && mStream != null && mPlayer.refreshEffect(clip, type, effect) == 0;
    }
}
