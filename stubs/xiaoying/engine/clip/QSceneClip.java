/* Stand-in for the proprietary video engine (not the engine): a scene clip; the stand-in makes none with elements. */
package xiaoying.engine.clip;

import xiaoying.engine.storyboard.QStoryboard;

public class QSceneClip extends QClip {
    public int getElementCount() {
        return 0;
    }

    /** 2: no such element. */
    public int getElementSource(int index, QStoryboard storyboard) {
        return 2;
    }
}
