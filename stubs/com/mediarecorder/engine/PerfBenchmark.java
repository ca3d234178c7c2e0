/* Stand-in for the proprietary video engine's benchmark (not the engine): a plain named timer that logs. */
package com.mediarecorder.engine;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PerfBenchmark {
    private static final Map<String, Long> sStarts = new HashMap<>();
    private static final Map<String, Long> sElapsed = new HashMap<>();

    public static synchronized void startBenchmark(String name) {
        sStarts.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void endBenchmark(String name) {
        Long start = sStarts.remove(name);
        if (start != null) {
            sElapsed.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void logPerf(String name) {
        Long ms = sElapsed.get(name);
        if (ms != null) {
            Log.i("PerfBenchmark", name + ": " + ms + " ms");
        }
    }
}
