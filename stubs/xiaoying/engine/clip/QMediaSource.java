/* Stand-in for the proprietary video engine (not the engine): a media source (0 = file path, 2 = text bubble), kept as given. */
package xiaoying.engine.clip;

public class QMediaSource {
    private final int mType;
    private final boolean mFlag;
    private final Object mSource;

    public QMediaSource(int type, boolean flag, Object source) {
        mType = type;
        mFlag = flag;
        mSource = source;
    }

    public int getSourceType() {
        return mType;
    }

    public Object getSource() {
        return mSource;
    }
}
