/* Stand-in for the proprietary video engine (not the engine): a session state (status, error code, producer
 * progress 0..100, player position ms). Status: 1, 2 running / ready / playing, 3 paused, 4 finished / stopped. */
package xiaoying.engine.base;

public class QSessionState {
    private final int mStatus;
    private final int mErrorCode;
    private final int mProgress;
    private final int mCurrentTime;

    public QSessionState(int status, int errorCode, int progress, int currentTime) {
        mStatus = status;
        mErrorCode = errorCode;
        mProgress = progress;
        mCurrentTime = currentTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** Percent done, for the producer. */
    public int getProgress() {
        return mProgress;
    }

    /** Position in ms, for the player. */
    public int getCurrentTime() {
        return mCurrentTime;
    }
}
