/* Stand-in for the proprietary video engine (not the engine): a time range {0: start, 1: length} in ms. */
package xiaoying.engine.base;

public class QRange {
    private final int[] mValues = new int[2];

    public QRange() {
    }

    public QRange(int start, int length) {
        mValues[0] = start;
        mValues[1] = length;
    }

    public QRange(QRange range) {
        this(range.get(0), range.get(1));
    }

    public int get(int index) {
        return mValues[index];
    }

    public void set(int index, int value) {
        mValues[index] = value;
    }
}
