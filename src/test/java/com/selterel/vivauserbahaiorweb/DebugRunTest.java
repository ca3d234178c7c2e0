/*
 * Checks that the event debug viewer serves, over HTTP on the loopback address, an event the app
 * logs. The test first waits for the event provider to be set, then starts the viewer on a free
 * port and logs one key-value event. It then polls the viewer's /events JSON until the list is not
 * empty and checks the event's name and parameter, and finally checks that the root page names the
 * event too.
 */
package com.selterel.vivauserbahaiorweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvemex.video.utils.UserBehaviorsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The event debug viewer shows the events the app sends, on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class DebugRunTest {

    /**
     * GETs a path from the viewer on the loopback address, fails the test on any status other than
     * 200, and returns the whole body decoded as UTF-8.
     */
    private static String get(int port, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void viewerListsTheEventsSent() throws Exception {
        // RouterUserBehaviorMap sets the event provider at start, then starts the viewer when debug
        // logging is on; a free port stands in for its fixed one.
        for (int i = 0; i < 100 && EventProviderManager.getEventProvider() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(EventProviderManager.getEventProvider());
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so that
        // DebugRun can bind that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        DebugRun.initialize(RuntimeEnvironment.getApplication(), port);

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "Funny");
        UserBehaviorsUtil.findXYUserBS().onKVEvent(RuntimeEnvironment.getApplication(), "HomePage_Category_Click_V100", map);

        JSONArray events = new JSONArray();
        // Polls up to 100 times, 50 ms apart, for about 5 s in all; if /events stays empty,
        // getJSONObject(0) below throws.
        for (int i = 0; i < 100 && events.length() == 0; i++) {
            Thread.sleep(50);
            events = new JSONArray(get(port, "/events"));
        }
        JSONObject event = events.getJSONObject(0);
        assertEquals("HomePage_Category_Click_V100", event.getString("event"));
        assertEquals("Funny", event.getJSONObject("params").getString("type"));
        assertTrue(get(port, "/").contains("HomePage_Category_Click_V100"));
    }
}
