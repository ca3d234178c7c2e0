package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun Mobile Analytics' page-hit builder (MAN, not served by the registries this
 * project reaches): a page hit is the map of its page, refer page and time on page, which
 * MANTracker.send takes. Only the calls the app makes.
 */
public class MANPageHitBuilder {

    private final Map<String, String> hit = new HashMap<>();

    public MANPageHitBuilder(String pageName) {
        hit.put("_page", pageName);
    }

    public MANPageHitBuilder setReferPage(String referPage) {
        hit.put("_refer", referPage);
        return this;
    }

    public MANPageHitBuilder setDurationOnPage(long durationMs) {
        hit.put("_duration", String.valueOf(durationMs));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(hit);
    }
}
