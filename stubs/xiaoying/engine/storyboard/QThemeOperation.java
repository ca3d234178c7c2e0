/* Stand-in for the proprietary video engine (not the engine): one operation a theme makes; the stand-in's themes make none. */
package xiaoying.engine.storyboard;

public class QThemeOperation {
    public static int TYPE_ADD_COVER = 1;
    public static int TYPE_ADD_TEXT = 2;
    private final int mType;
    private final Object mData;
    private boolean mFinish;
    private int mGroupId;
    private int mTrackType;

    QThemeOperation(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public boolean operatorFinish() {
        return mFinish;
    }

    public Object getOperatorData() {
        return mData;
    }

    public void setEffectGroupID(int groupId) {
        mGroupId = groupId;
    }

    public void setEffectTrackType(int trackType) {
        mTrackType = trackType;
    }
}
