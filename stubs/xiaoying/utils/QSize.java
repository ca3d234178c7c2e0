/* Stand-in for the proprietary video engine (not the engine): a plain size. */
package xiaoying.utils;

public class QSize {
    public int mWidth;
    public int mHeight;

    public QSize() {
    }

    public QSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
