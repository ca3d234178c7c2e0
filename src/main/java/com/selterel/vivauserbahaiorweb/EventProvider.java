/*
 * Event source contract: onEventLog takes a listener for category, event and parameter callbacks,
 * and getListener returns one.
 */
package com.selterel.vivauserbahaiorweb;

import java.util.Map;

public interface EventProvider {
    interface EventListener {
        void onEvent(String category, String event, Map<String, String> parameters);
    }

    void onEventLog(EventListener listener);

    EventListener getListener();
}
