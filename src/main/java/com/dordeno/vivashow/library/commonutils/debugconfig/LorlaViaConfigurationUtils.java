/*
 * Lazily loads one process-wide LorlaViaConfig from shared preferences, where it is kept as JSON
 * under a fixed key. Both getters call init only while the cached instance is null.
 * updateDebugConfig writes to preferences and leaves the cached object unchanged.
 */
package com.dordeno.vivashow.library.commonutils.debugconfig;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.gson.Gson;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;

public class LorlaViaConfigurationUtils {
    private static LorlaViaConfig lorlaViaConfig = null;

    private static final String DEBUG_CONFIG_SP_KEY = "LorlaViaDebugConfigSpKey";

    private LorlaViaConfigurationUtils() {

    }

    /**
     * Starts from a default config, then replaces it with the parsed stored JSON when the stored
     * string is non-empty; an empty entry leaves the defaults in place.
     */
    private static void init() {
        if (lorlaViaConfig == null) {
            lorlaViaConfig = new LorlaViaConfig();
        }
        String configStr = SharePreferenceUtils.getString(FrameworkUtil.getContext(), DEBUG_CONFIG_SP_KEY, "");
        if (configStr != null && !configStr.isEmpty()) {
            lorlaViaConfig = new Gson().fromJson(configStr, LorlaViaConfig.class);
        }
    }

    public static LorlaViaConfig getLorlaViaConfig() {
        if (lorlaViaConfig == null) {
            init();
        }
        return lorlaViaConfig;
    }

    public static LorlaViaRemoteConfig getLorlaViaRemoteConfig() {
        if (lorlaViaConfig == null) {
            init();
        }
        return lorlaViaConfig.getLorlaViaRemoteConfig();
    }

    /**
     * A null config is ignored, so the stored settings stay as they were.
     */
    public static void updateDebugConfig(LorlaViaConfig config) {
        if (config != null) {
            SharePreferenceUtils.putString(FrameworkUtil.getContext(), DEBUG_CONFIG_SP_KEY, new Gson().toJson(config));
        }
    }
}
