/*
 * Runs the app's template and feedback requests through its Retrofit client against a
 * TemplateServer that each test starts on a free loopback port, using the data in
 * TemplateServer.DEFAULT_DATA. startServer first checks that the app start pointed the client at
 * the manifest's server_base_url. It then points every client address at the test server and has
 * the client take the new addresses; stopServer stops the server and has the client take its
 * addresses again. Each request hands a Result observer to the proxy, and await runs the main
 * looper until that observer finishes.
 */
package com.fenvemex.video.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.vivashow.library.commonutils.DeviceInfo;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateList;
import com.selterel.vivalite.retrofit.CamdyRetrofitClient;
import com.selterel.vivalite.retrofit.config.RetrofitClientConfig;
import com.selterel.vivalite.retrofit.entity.EmptyEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import templateserver.TemplateServer;

/**
 * The app's client, as the app's start sets it up, against the template server stand-in
 * started on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateProxyTest {

    /**
     * Category code sent as parameter a in every template request here.
     */
    private static final String HOT = "2019031917020808";

    private TemplateServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.url() gives the address actually bound.
        server = TemplateServer.start(0, new File(TemplateServer.DEFAULT_DATA));
        // The app's start set the address of the manifest's setting; point the client at this
        // test's port.
        RetrofitClientConfig config = CamdyRetrofitClient.updateClientConfig();
        String setting = DeviceInfo.getMetaDataValue(RuntimeEnvironment.getApplication(), "server_base_url", null);
        assertNotNull(setting);
        // Shows the app start has already configured the client from the manifest setting before
        // the test changes it.
        assertEquals(setting, config.getTemplateUrlDebug());
        String url = server.url();
        // All five addresses are set, so requests reach this server whichever of the debug or
        // release addresses the client uses.
        config.setBaseUrlDebug(url).setTemplateUrlDebug(url).setBaseUrlRelease(url).setTemplateUrlRelease(url)
                .setMiddleUrlRelease(url);
        // Without these calls, clients made before the change would keep the old address.
        CamdyRetrofitClient.notifyBaseUrlChanged();
        CamdyRetrofitClient.notifyTUrlChanged();
        CamdyRetrofitClient.notifyMUrlChanged();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next one can bind its own free port.
        server.stop();
        // Later tests' clients are made again from the address their app start sets.
        CamdyRetrofitClient.notifyBaseUrlChanged();
        CamdyRetrofitClient.notifyTUrlChanged();
        CamdyRetrofitClient.notifyMUrlChanged();
    }

    @Test
    public void firstPageComesFromTheServerWithTheFieldsTheScreensRead() {
        // Page 1 of size 2: the first two titles, in the server's order.
        List<TemplateInfo> page = page(HOT, 1, 2).getTemplatelist();
        assertEquals("[Happy Birthday, Love Story]", titles(page));
        TemplateInfo info = page.get(0);
        // ttid is a hex string; Long.decode reads the 0x prefix, and the value matches the file
        // names in the URLs below.
        assertEquals(0x0100000000090001L, (long) Long.decode(info.getTtid()));
        // The file URLs are built from this server's own address, so they follow the port it
        // bound.
        assertEquals(server.url() + "/files/0x0100000000090001.zip", info.getTemplateurl());
        assertEquals(server.url() + "/files/0x0100000000090001.mp4", info.getPreviewurl());
        assertEquals(server.url() + "/files/0x0100000000090001.png", info.getIcon());
        // event stays a raw JSON string and is not parsed into fields.
        assertEquals("{\"code\":320000,\"parameter\":{\"clips\":3}}", info.getEvent());
    }

    @Test
    public void errorAnswerReachesTheObserversOnError() {
        // Page index 0 is refused with HTTP 400, and the error reaches onError as Retrofit's
        // HttpException, which also sets done.
        Throwable error = await(request(HOT, 0, 20)).error;
        assertTrue(String.valueOf(error), error instanceof HttpException);
        assertEquals(400, ((HttpException) error).code());
    }

    @Test
    public void feedbackReachesTheServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", "The birthday template is great");
        Result<EmptyEntity> result = new Result<>();
        // Goes through the middle address set in startServer; server.feedback() holds each body
        // the server received.
        MiddleProxy.addFeedback(params, result);
        await(result);
        // The empty entity must still arrive through onNext.
        assertNotNull(result.value);
        assertEquals(1, server.feedback().size());
        assertEquals("The birthday template is great", server.feedback().get(0).get("content"));
    }

    private TemplateList page(String code, int pageIndex, int pageSize) {
        Result<TemplateList> result = await(request(code, pageIndex, pageSize));
        // An error answer fails the test with the cause attached, instead of surfacing later as a
        // null value.
        if (result.error != null) {
            throw new AssertionError(result.error);
        }
        assertNotNull(result.value);
        return result.value;
    }

    /** Home's request (HomeActivity.getData). */
    private static Result<TemplateList> request(String code, int pageIndex, int pageSize) {
        // The same parameters as the home request: a is the category code and b the locale, and
        // pageIndex counts from 1, as page(HOT, 1, 2) shows.
        Map<String, Object> map = new HashMap<>();
        map.put("a", code);
        map.put("b", "en_US");
        map.put("c", "327683");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        Result<TemplateList> result = new Result<>();
        TemplateProxy.getTempList(map, result);
        return result;
    }

    /** The answer comes on the main thread: run its looper until the observer is done. */
    private static <T> Result<T> await(Result<T> result) {
        // Waits up to 10 s of real time. Each pass runs the queued main-looper messages that call
        // the observer, then sleeps so the network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with "no answer" when neither onComplete nor onError arrived in time.
        assertTrue("no answer", result.done);
        return result;
    }

    private static String titles(List<TemplateInfo> list) {
        List<String> titles = new ArrayList<>();
        for (TemplateInfo info : list) {
            titles.add(info.getTitle());
        }
        return titles.toString();
    }

    /**
     * Keeps the last value or the error of one request. done is set only by onComplete or onError,
     * and the fields are volatile so that await sees writes made on any thread.
     */
    private static final class Result<T> implements Observer<T> {
        volatile T value;
        volatile Throwable error;
        volatile boolean done;

        /**
         * Nothing to keep: the requests here are never disposed early.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
            // Only the last onNext value is kept; each request here is expected to emit at most
            // one.
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }
}
