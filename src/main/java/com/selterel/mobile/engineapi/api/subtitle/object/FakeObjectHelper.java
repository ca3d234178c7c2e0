/*
 * Hands out engine slot indices per template id from one shared instance. An id's index is its
 * rank in a sorted list of the distinct ids registered so far, so registering or releasing an id
 * shifts the indices of larger ids.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 引擎复用处理
 */

public class FakeObjectHelper {

    private static FakeObjectHelper instance;
    private ArrayList<Long> count = new ArrayList<>();

    public static FakeObjectHelper getInstance() {
        if (null == instance) {
            synchronized (FakeObjectHelper.class) {
                if (null == instance) {
                    instance = new FakeObjectHelper();
                }
            }
        }
        return instance;
    }

    private FakeObjectHelper() {
    }

    /**
     * Example: with 5 and 9 registered, asking for 7 returns 1, and 9 moves from 1 to 2.
     */
    public synchronized int getEngineIndex(long templateId) {
        if (!count.contains(templateId)) {
            count.add(templateId);
            Collections.sort(count);
        }

        return count.indexOf(templateId);
    }

    public static void destroy() {
        instance = null;
    }

    public synchronized void releaseEngineIndex(long templateId) {
        if (count.contains(templateId)) {
            // Long.valueOf selects remove(Object), so the id is removed by value.
            count.remove(Long.valueOf(templateId));
            Collections.sort(count);
            StringBuilder stringBuffer = new StringBuilder();
            for (Long index : count) {
                stringBuffer.append("/").append(index);
            }
        }
    }
}
