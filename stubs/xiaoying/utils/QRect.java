/* Stand-in for the proprietary video engine (not the engine): a plain rectangle. */
package xiaoying.utils;

public class QRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public QRect() {
    }

    public QRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public QRect(QRect r) {
        this(r.left, r.top, r.right, r.bottom);
    }
}
