/*
 * Tests lookup order in the shared RemoteConfigMgr instance. Defaults answer the typed getters,
 * and a key found nowhere gives "" or 0. Values passed to setUserData override the defaults key by
 * key, while keys left out still fall through to the defaults. Because the instance outlives each
 * test, `clear` empties both maps afterwards.
 */
package com.selterel.grow.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Remote config answers its defaults, and a set value wins. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigMgrTest {

    @After
    public void clear() {
        // Both maps are emptied so later tests in the process see no leftover values from this
        // one.
        RemoteConfigMgr.getInstance().setUserData(Collections.<String, Object>emptyMap());
        RemoteConfigMgr.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    private static Map<String, Object> defaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("RELEASE_SHARETEXT_V_1_1_8", "{\"share_url\":\"http://share.test\"}");
        defaults.put("flag", true);
        defaults.put("count", 7);
        return defaults;
    }

    @Test
    public void defaultsAnswerUntilAValueIsSet() {
        RemoteConfigMgr config = RemoteConfigMgr.getInstance();
        config.setDefaults(defaults());

        assertEquals("{\"share_url\":\"http://share.test\"}", config.getString("RELEASE_SHARETEXT_V_1_1_8"));
        assertTrue(config.getBoolean("flag"));
        assertEquals(7, config.getInt("count"));
        // A key in neither map gives an empty string from getString and 0 from getInt.
        assertEquals("", config.getString("no_such_key"));
        assertEquals(0, config.getInt("no_such_key"));

        Map<String, Object> set = new HashMap<>();
        set.put("RELEASE_SHARETEXT_V_1_1_8", "set");
        set.put("count", "42");
        config.setUserData(set);
        assertEquals("set", config.getString("RELEASE_SHARETEXT_V_1_1_8"));
        // "count" was set as the string "42", yet getInt returns 42, so a set value is converted
        // to the type asked for.
        assertEquals(42, config.getInt("count"));
        // "flag" is not in the set map, so its default still answers.
        assertTrue(config.getBoolean("flag"));
    }
}
