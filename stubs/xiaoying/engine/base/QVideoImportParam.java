/* Stand-in for the proprietary video engine (not the engine): video import settings, kept as given. */
package xiaoying.engine.base;

/**
 * Only setters: the stored settings are never read back within this class.
 */
public class QVideoImportParam {
    private String mFilePath;
    private boolean mPIP;
    private boolean mHWEnc;
    private boolean mHWDec;
    private int mCPUNum;
    private boolean mReverse;
    private boolean mHDOutput;

    public void setCPUNum(int n) {
        mCPUNum = n;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void setHDOutputFlag(boolean b) {
        mHDOutput = b;
    }

    public void setHWDecFlag(boolean b) {
        mHWDec = b;
    }

    public void setHWEncFlag(boolean b) {
        mHWEnc = b;
    }

    public void setPIPFlag(boolean b) {
        mPIP = b;
    }

    public void setReverseFlag(boolean b) {
        mReverse = b;
    }
}
