/* Stand-in for the proprietary video engine (not the engine): a plain point. */
package xiaoying.utils;

public class QPoint {
    public int x;
    public int y;

    public QPoint() {
    }

    public QPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
