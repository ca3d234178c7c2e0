/*
 * Coalesces seek requests for a player onto a shared executor. seekTo records only the latest
 * target time and queues one refresh task unless one is already waiting. When that task runs it
 * reads the newest time, so targets set in between are skipped. Without key-frame mode it calls
 * seek directly; with it, it seeks to a key frame, trying next then previous in trim mode, or
 * passing the last served time otherwise. Request and served counters are logged so the two can be
 * compared.
 */
package com.selterel.mobile.engineapi.player;

import com.selterel.mobile.log.VivaLog;

import java.util.concurrent.ThreadPoolExecutor;

public class PlayerSeekThread {

    private static final String TAG = "PlayerSeekThread";

    private volatile XYMediaPlayer mPlayer;
    private volatile boolean bInTrimMode = false;
    private boolean isKeyFrameSeekMode = false;
    private volatile int mTrickPlaySeekTime = -1;
    private ThreadPoolExecutor threadPoolExecutor;


    private volatile int seekRequestCount = 0;
    private volatile int seekRefreshCount = 0;

    public PlayerSeekThread(XYMediaPlayer player, ThreadPoolExecutor threadPoolExecutor, boolean keyFrameMode) {
        this.threadPoolExecutor = threadPoolExecutor;
        mPlayer = player;
        isKeyFrameSeekMode = keyFrameMode;
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private void refresh() {
        if (null == mPlayer) {
            return;
        }

        int nTrickPlaySeekTime;
        // The target is copied once into a local so the whole refresh works with one value, even
        // if seekTo writes a newer one meanwhile.
        synchronized (this) {
            nTrickPlaySeekTime = mTrickPlaySeekTime;
        }
        VivaLog.i(TAG, " nTrickPlaySeekTime:" + nTrickPlaySeekTime);
        long startTime = System.currentTimeMillis();
        if (!isKeyFrameSeekMode) {
            synchronized (this) {
                if (mPlayer != null) {
                    int nSeekResultTime = nTrickPlaySeekTime;
                    VivaLog.i(TAG, " SeekBar seekResult1:" + mPlayer.seek(nTrickPlaySeekTime) +";seekResultTime="+nSeekResultTime+";time consume:" + (System.currentTimeMillis() - startTime));
                }
            }

        } else {
            synchronized (this) {
                if (mPlayer != null) {
                    if (bInTrimMode) {
                        boolean seekResult2 = mPlayer.seekToKeyFrame(nTrickPlaySeekTime, XYMediaPlayer.Direction.NEXT_KEYFRAME);
                        // If no key frame is found going forward, it falls back to the one before
                        // the target.
                        if (!seekResult2) {
                            seekResult2 = mPlayer.seekToKeyFrame(nTrickPlaySeekTime, XYMediaPlayer.Direction.PREV_KEYFRAME);
                        }
                        int nSeekResultTime = mPlayer.getCurrentPlayerTime();
                        VivaLog.i(TAG, "seekResult2:" + seekResult2 +";seekResultTime="+nSeekResultTime+";time consume:" + (System.currentTimeMillis() - startTime));
                    } else {
                        // The time served by the previous refresh is passed as the second
                        // argument; it is -1 before the first refresh.
                        boolean seekResult3 = mPlayer.seekToKeyFrame(nTrickPlaySeekTime, nOldTrickPlaySeekTime);
                        int nSeekResultTime = mPlayer.getCurrentPlayerTime();
                        VivaLog.i(TAG, "seekResult3:" + seekResult3 +";seekResultTime="+nSeekResultTime+";nTrickPlaySeekTime="+nTrickPlaySeekTime+";time consume:" + (System.currentTimeMillis() - startTime));
                    }
                }
            }
        }
        // Stored after every refresh that got past the first null check, even if mPlayer became
        // null before the seek.
        nOldTrickPlaySeekTime = nTrickPlaySeekTime;
        seekRefreshCount++;

        VivaLog.e("supertest", "in:" + seekRequestCount + " /out:" + seekRefreshCount);
    }
    private volatile int nOldTrickPlaySeekTime = -1;
    public void seekTo(int time) {
        mTrickPlaySeekTime = time;
        seekRequestCount++;
        if (!threadPoolExecutor.getQueue().contains(refreshRunnable)) {
            threadPoolExecutor.execute(refreshRunnable);
        }
    }

    public boolean isThreadWorking() {
        return mPlayer != null && mPlayer.isWorking();
    }
}
