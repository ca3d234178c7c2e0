/* Stand-in for the proprietary video engine (not the engine): the log monitor, keeps its settings. */
package xiaoying.engine.base.monitor;

import java.util.HashMap;
import java.util.Map;

public class QMonitor {
    private static QMonitor sInstance;
    private final Map<Integer, Object> mProps = new HashMap<>();

    public static synchronized QMonitor createInstance() {
        if (sInstance == null) {
            sInstance = new QMonitor();
        }
        return sInstance;
    }

    public int setProp(int id, Object value) {
        mProps.put(id, value);
        return 0;
    }
}
