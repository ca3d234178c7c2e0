/* Stand-in for the proprietary video engine (not the engine): a block of user bytes attached to an effect. */
package xiaoying.engine.clip;

public class QUserData {
    private final byte[] mData;

    public QUserData(int length) {
        mData = new byte[Math.max(0, length)];
    }

    public byte[] getUserData() {
        return mData;
    }

    public int getUserDataLength() {
        return mData.length;
    }
}
