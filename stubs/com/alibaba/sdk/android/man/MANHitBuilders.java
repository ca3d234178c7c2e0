package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun Mobile Analytics' hit builders (MAN, not served by the registries this
 * project reaches): a custom hit is the map of its event name, page, duration and properties,
 * which MANTracker.send takes. Only the calls the app makes.
 */
public class MANHitBuilders {

    public static class MANCustomHitBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            hit.put("_event", eventLabel);
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public MANCustomHitBuilder setDurationOnEvent(long durationMs) {
            hit.put("_duration", String.valueOf(durationMs));
            return this;
        }

        public MANCustomHitBuilder setEventPage(String page) {
            hit.put("_page", page);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
