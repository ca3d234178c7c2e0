/* Stand-in for the proprietary video engine (not the engine): keeps the settings it is given and posts callbacks to the main looper. */
package xiaoying.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QEngine {
    private final Map<Integer, Object> mProps = new HashMap<>();

    public int create() {
        return 0;
    }

    public int destory() {
        mProps.clear();
        return 0;
    }

    public int setProperty(int id, Object value) {
        mProps.put(id, value);
        return 0;
    }

    /** A setting given to setProperty (25 = the template adapter), or null. */
    public Object getProperty(int id) {
        return mProps.get(id);
    }

    /** Runs r on the main looper after delayMs, never inside the caller. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
