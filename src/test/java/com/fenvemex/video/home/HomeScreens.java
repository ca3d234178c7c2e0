package com.fenvemex.video.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.selterel.vivalite.retrofit.CamdyRetrofitClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import templateserver.TemplateServer;

/** What the home and category tests share: the server stand-in, waiting, and a user's swipes. */
final class HomeScreens {

    static final String HOT = "2019031917020808";

    private HomeScreens() {
    }

    /** The stand-in with its shipped data, or with extra "hot" templates (events given) added. */
    static TemplateServer startServer(int extraHot, String... events) throws Exception {
        File data = new File(TemplateServer.DEFAULT_DATA);
        if (extraHot > 0) {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONObject model = all.getJSONObject(0);
            for (int i = 0; i < extraHot; i++) {
                JSONObject t = new JSONObject(model.toString());
                String ttid = String.format("0x01000000000A%04X", i);
                t.put("ttid", ttid).put("title", "Extra " + i).put("categories", new JSONArray().put(HOT))
                        .put("event", i < events.length ? events[i] : "");
                for (String key : new String[]{"templateurl", "previewurl", "icon", "showImage"}) {
                    t.put(key, t.getString(key).replace(model.getString("ttid"), ttid));
                }
                all.put(t);
            }
            data = File.createTempFile("templates", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        }
        TemplateServer server = TemplateServer.start(0, data);
        pointAt(server.url());
        return server;
    }

    /** The app's start set the manifest's address; point the client at this test's server. */
    static void pointAt(String url) {
        CamdyRetrofitClient.updateClientConfig().setBaseUrlDebug(url).setTemplateUrlDebug(url)
                .setBaseUrlRelease(url).setTemplateUrlRelease(url);
        CamdyRetrofitClient.notifyBaseUrlChanged();
        CamdyRetrofitClient.notifyTUrlChanged();
    }

    static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            shadowOf(cm).setDefaultNetworkActive(true);
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper (answers come on it, animations run on it) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger drag over the view from one height to another, then lets it settle. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, toY, 0));
        settle();
    }

    /**
     * Robolectric draws no frames, so the refresh spinner's move into place never ends by itself;
     * a pull starts the refresh when that animation ends. This ends it as its last frame would.
     */
    static void endSpinnerAnimation(android.support.v4.widget.SwipeRefreshLayout refresh) throws Exception {
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refresh.getChildAt(i));
            }
        }
    }

    /** Swipes up until the grid's last item (the footer) is in full view. */
    static void swipeToEnd(RecyclerView grid) {
        for (int i = 0; i < 30 && grid.canScrollVertically(1); i++) {
            drag(grid, grid.getHeight() * 0.8f, grid.getHeight() * 0.2f);
        }
    }
}
