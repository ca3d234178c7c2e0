/*
 * Hands out one lazily created EventBus per named module, so each area of the app posts and
 * subscribes on its own bus and events never cross between modules. Every public getter resolves
 * its module key through getBusByKey, and the static map of buses is state shared by the whole
 * process.
 */
package com.fenvemex.video.eventbus;

import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    private static final String MODULE_GLOBAL = "EVENT_BUS_MODULE_GLOBAL";
    private static final String MODULE_EDITOR = "EVENT_BUS_MODULE_EDITOR";
    private static final String MODULE_HOME = "EVENT_BUS_MODULE_HOME";
    private static final String MODULE_PERSONAL = "EVENT_BUS_MODULE_PERSONAL";
    private static final String MODULE_LOGIN = "EVENT_BUS_MODULE_LOGIN";
    private static final String MODULE_APP = "EVENT_BUS_MODULE_APP";
    private static final String MODULE_USER_INFO = "EVENT_BUS_MODULE_USERINFO";
    private static final String MODULE_VIDEO = "EVENT_BUS_MODULE_VIDEO";
    private static final String MODULE_SEARCH = "EVENT_BUS_MODULE_SEARCH";

    /**
     * Keyed by the module strings above; an entry is added on the first request for its key and
     * never removed.
     */
    private static Map<String, EventBus> bus = new Hashtable<>();

    private static EventBus getBusByKey(String key) {
        if (bus.get(key) == null) {
            synchronized (EventBus.class) {
                // Checked again under the lock so that two threads racing on the first request for
                // a key don't each create a bus and hand out different ones.
                if (bus.get(key) == null) {
                    bus.put(key, new EventBus());
                }
            }
        }
        return bus.get(key);
    }

    public static EventBus getEditorBus() {
        return getBusByKey(MODULE_EDITOR);
    }

    public static EventBus getGlobalBus() {
        return getBusByKey(MODULE_GLOBAL);
    }

    public static EventBus getHomeBus() {
        return getBusByKey(MODULE_HOME);
    }

    public static EventBus getPersonalBus() {
        return getBusByKey(MODULE_PERSONAL);
    }

    public static EventBus getLoginBus() {
        return getBusByKey(MODULE_LOGIN);
    }

    public static EventBus getAppBus() {
        return getBusByKey(MODULE_APP);
    }

    public static EventBus getUserInfoBus() {
        return getBusByKey(MODULE_USER_INFO);
    }

    public static EventBus getVideoBus() {
        return getBusByKey(MODULE_VIDEO);
    }

    public static EventBus getSearchBus() {
        return getBusByKey(MODULE_SEARCH);
    }
}
