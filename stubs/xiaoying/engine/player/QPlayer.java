/* Stand-in for the proprietary video engine's player (not the engine): it draws nothing (displayRefresh answers
 * 0 while a stream and a display context are set), takes in changed clips and effects at once (the stream
 * reads its session as it stands), treats every frame as a key frame and ends each seek inside the call, so it
 * is never busy with one; a stop leaves it at the end, where the next play starts over. It keeps a position
 * on the clock over the active stream's length (or a set range) and reports it to the listener on the main
 * looper, never inside the call: activeStream -> status 1 (ready) at the start position; play -> status 2
 * (playing) every 100 ms; pause -> 3 (paused); the end of the range or stop -> 4 (stopped); seekTo(t) -> 3 at
 * exactly t. */
package xiaoying.engine.player;

import android.os.SystemClock;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSession;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

public class QPlayer {
    private static final int TICK_MS = 100;
    private IQSessionStateListener mListener;
    private QSessionStream mStream;
    private QRange mRange;
    private int mPosition;
    private long mPlayStartClock;
    private int mPlayStartPosition;
    private boolean mPlaying;
    private int mGeneration;
    private QDisplayContext mDisplayContext;

    public int init(QEngine engine, IQSessionStateListener listener) {
        mListener = listener;
        return 0;
    }

    public int unInit() {
        stopClock();
        mListener = null;
        mStream = null;
        return 0;
    }

    /** 0 = active; 2 = no stream. */
    public int activeStream(QSessionStream stream, int timeMs) {
        if (stream == null || stream.getSession() == null) {
            return 2;
        }
        stopClock();
        mStream = stream;
        mRange = null;
        mPosition = clamp(timeMs);
        report(1, mPosition);
        return 0;
    }

    public int deactiveStream() {
        stopClock();
        mStream = null;
        return 0;
    }

    public int setRange(QRange range) {
        mRange = range == null ? null : new QRange(range);
        mPosition = clamp(getCurrentPlayerTime());
        return 0;
    }

    /** The play range: the set one, or the whole stream. */
    public QRange getRange() {
        if (mRange != null) {
            return new QRange(mRange);
        }
        return new QRange(0, streamLength());
    }

    public int getCurrentPlayerTime() {
        if (!mPlaying) {
            return mPosition;
        }
        return clamp(mPlayStartPosition + (int) (SystemClock.uptimeMillis() - mPlayStartClock));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int play() {
        if (mStream == null) {
            return 2;
        }
        if (!mPlaying) {
            QRange r = getRange();
            if (mPosition >= r.get(0) + r.get(1)) {
                mPosition = r.get(0);
            }
            mPlaying = true;
            mPlayStartClock = SystemClock.uptimeMillis();
            mPlayStartPosition = mPosition;
            tick(++mGeneration, 0);
        }
        return 0;
    }

    public int pause() {
        mPosition = getCurrentPlayerTime();
        stopClock();
        report(3, mPosition);
        return 0;
    }

    public int stop() {
        mPosition = getCurrentPlayerTime();
        stopClock();
        report(4, mPosition);
        return 0;
    }

    public int setDisplayContext(QDisplayContext displayContext) {
        mDisplayContext = displayContext;
        return 0;
    }

    /** 0 = the frame was shown again; 2 = no stream or no display. */
    public int displayRefresh() {
        return mStream != null && mDisplayContext != null ? 0 : 2;
    }

    /** 0 = taken in; 2 = no stream. */
    public int refreshEffect(QClip clip, int type, QEffect effect) {
        return mStream == null ? 2 : 0;
    }

    public int seekToKeyFrame(int timeMs, boolean next) {
        return seekTo(timeMs);
    }

    public int seekToKeyFrame(int timeMs, int previousTimeMs) {
        return seekTo(timeMs);
    }

    public boolean isWorking() {
        return false;
    }

    public int onStopped(int offsetMs) {
        return 0;
    }

    public int seekTo(int timeMs) {
        stopClock();
        mPosition = clamp(timeMs);
        report(3, mPosition);
        return 0;
    }

    private void tick(final int generation, long delay) {
        QEngine.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration || !mPlaying) {
                    return;
                }
                int now = getCurrentPlayerTime();
                QRange r = getRange();
                if (now >= r.get(0) + r.get(1)) {
                    mPosition = now;
                    stopClock();
                    notifyListener(4, now);
                } else {
                    notifyListener(2, now);
                    tick(generation, TICK_MS);
                }
            }
        }, delay);
    }

    private void stopClock() {
        mPlaying = false;
        mGeneration++;
    }

    private int streamLength() {
        QSession s = mStream == null ? null : mStream.getSession();
        if (s instanceof QStoryboard) {
            return ((QStoryboard) s).getDuration();
        }
        return s instanceof QClip ? ((QClip) s).getDuration() : 0;
    }

    private int clamp(int timeMs) {
        QRange r = getRange();
        return Math.max(r.get(0), Math.min(timeMs, r.get(0) + Math.max(0, r.get(1))));
    }

    private void report(final int status, final int position) {
        QEngine.post(new Runnable() {
            @Override
            public void run() {
                notifyListener(status, position);
            }
        }, 0);
    }

    private void notifyListener(int status, int position) {
        if (mListener != null) {
            mListener.onSessionStatus(new QSessionState(status, 0, 0, position));
        }
    }
}
