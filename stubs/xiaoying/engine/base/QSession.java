/* Stand-in for the proprietary video engine (not the engine): base of clips and storyboards; keeps the properties set on it. */
package xiaoying.engine.base;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;

public class QSession {
    protected final Map<Integer, Object> mProps = new HashMap<>();
    protected QEngine mEngine;

    public int setProperty(int id, Object value) {
        mProps.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return mProps.get(id);
    }

    public QEngine getEngine() {
        return mEngine;
    }
}
