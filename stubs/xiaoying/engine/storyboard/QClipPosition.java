/* Stand-in for the proprietary video engine (not the engine): a clip's place in a storyboard. */
package xiaoying.engine.storyboard;

public class QClipPosition {
    final int mIndex;

    QClipPosition(int index) {
        mIndex = index;
    }
}
