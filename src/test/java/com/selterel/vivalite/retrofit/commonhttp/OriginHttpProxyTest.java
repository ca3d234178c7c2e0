/*
 * Exercises OriginHttpProxy.commonRequest against a local template server. @Before starts the
 * server on a free port, points both the debug and release base URLs at it and notifies the client
 * so it is built again with that address. Each test sends one request through run and checks the
 * ordered list of callback names that Callback recorded. @After stops the server and notifies the
 * client again.
 */
package com.selterel.vivalite.retrofit.commonhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlavia.mobile.common.service.BaseJsonEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.CamdyRetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import templateserver.TemplateServer;

/** OriginHttpProxy's requests on the default client, answered through BaseCallProxy.Builder. */
@RunWith(RobolectricTestRunner.class)
public class OriginHttpProxyTest {

    private TemplateServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; server.url() reports the address actually
        // used.
        server = TemplateServer.start(0, new File(TemplateServer.DEFAULT_DATA));
        CamdyRetrofitClient.updateClientConfig().setBaseUrlDebug(server.url()).setBaseUrlRelease(server.url());
        CamdyRetrofitClient.notifyBaseUrlChanged();
    }

    @After
    public void stopServer() {
        server.stop();
        // Later tests' clients are made again from the address their app start sets.
        CamdyRetrofitClient.notifyBaseUrlChanged();
    }

    @Test
    public void answerWithResultTrueGivesSuccessThenFinish() {
        // The server answers this request with a true result, which must give success then finish,
        // and it stores the posted text so feedback() can show it.
        Map<String, Object> params = Collections.<String, Object>singletonMap("text", "Nice app");
        Callback callback = run("api/rest/feedback/add", params);
        assertEquals("[success, finish]", callback.calls.toString());
        assertEquals("Nice app", server.feedback().get(0).get("text"));
    }

    @Test
    public void failedRequestGivesErrorWithTheHttpStatusThenFinish() {
        // An unknown path gets a 404, which reaches onError as the status code followed by the
        // message; finish must still come last.
        Callback callback = run("api/rest/none", Collections.<String, Object>emptyMap());
        assertEquals(2, callback.calls.size());
        assertTrue(callback.calls.get(0), callback.calls.get(0).startsWith("error 404 "));
        assertEquals("finish", callback.calls.get(1));
    }

    /**
     * Pumps the main looper every 5 ms until finish is recorded or 10 seconds pass, since
     * callbacks posted to the main looper run only when it is idled; on timeout it returns
     * whatever was recorded, and the test's assertions fail.
     */
    private static Callback run(String api, Map<String, Object> params) {
        Callback callback = new Callback();
        OriginHttpProxy.commonRequest(api, params, callback);
        long end = System.currentTimeMillis() + 10000;
        while (!callback.calls.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return callback;
    }

    private static final class Callback implements RetrofitCallback<BaseJsonEntity> {
        /**
         * A synchronized list, because callbacks may add entries from another thread while run's
         * loop reads it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSuccess(BaseJsonEntity data) {
            calls.add("success");
        }

        @Override
        public void onError(int ret, String msg) {
            calls.add("error " + ret + " " + msg);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }
}
