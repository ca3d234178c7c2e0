/*
 * Tests TemplatePreviewActivity against a local TemplateServer. Each test fetches a real template
 * through TemplateProxy, as the home list does, launches the activity with it, and uses the
 * download button, the clip slots and the preview player. setUp starts the server, points every
 * Retrofit URL at it and binds the download service; tearDown unbinds the service, stops the
 * server and sends the URL-change notices again. `open` attaches a TextWatcher that records every
 * download-button label into `labels`, which the download test reads back. Background work is
 * awaited through DownloadTestSupport.waitFor.
 */
package com.fenvemex.video.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.videoplayer.XYVideoView;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.manager.DBTestSupport;
import com.fenvemex.video.R;
import com.fenvemex.video.api.TemplateProxy;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateList;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.gallery.GalleryActivity;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.vivalite.retrofit.CamdyRetrofitClient;
import com.selterel.vivalite.tool.download.DownloadTestSupport;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import templateserver.TemplateServer;

/**
 * A template from the server stand-in, opened as the home screen opens it; its preview
 * plays, Download fetches and installs it, and "use" or a slot opens the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the failure test builds an unknown file URL
     * from its url().
     */
    private TemplateServer server;
    /**
     * Every text the download button takes after `open`, in order. JUnit makes a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<String> labels = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Managers made on an earlier test's database would be used otherwise.
        DBTestSupport.forgetManagers();
        // Port 0 is passed; the tests never hard-code an address and always read it back through
        // url().
        server = TemplateServer.start(0, new File(TemplateServer.DEFAULT_DATA));
        String url = server.url();
        // Debug and release base and template URLs are all set, so the client reaches the local
        // server whichever set it reads. The two notify calls follow the config change.
        CamdyRetrofitClient.updateClientConfig().setBaseUrlDebug(url).setTemplateUrlDebug(url)
                .setBaseUrlRelease(url).setTemplateUrlRelease(url);
        CamdyRetrofitClient.notifyBaseUrlChanged();
        CamdyRetrofitClient.notifyTUrlChanged();
        // Bound before any activity is built, and unbound first in tearDown, before the server
        // stops.
        DownloadTestSupport.bindFileDownloadService();
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the application before any activity is built, so
        // no permission request interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        DownloadTestSupport.unbindFileDownloadService();
        server.stop();
        CamdyRetrofitClient.notifyBaseUrlChanged();
        CamdyRetrofitClient.notifyTUrlChanged();
    }

    @Test
    public void previewPlaysAndShowsTheClipSlots() throws Exception {
        TemplateInfo info = template("Happy Birthday");
        // The player's view of the preview video: 9 s of 720x1280.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getPreviewurl()), new ShadowMediaPlayer.MediaInfo(9000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // The listener runs for each MediaPlayer the shadow creates. It writes the video size into
        // the shadow's fields, which getVideoWidth and getVideoHeight then report, and keeps each
        // player so the last one created can be driven below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 720);
            ReflectionHelpers.setField(shadow, "videoHeight", 1280);
            players.add(player);
        });

        TemplatePreviewActivity activity = open(info);
        assertEquals("Happy Birthday", text(activity, R.id.tv_big_title));
        assertEquals("Clips: 3", text(activity, R.id.tv_des));
        assertEquals("Download free", text(activity, R.id.tv_download));
        // One RecyclerView item per clip, matching "Clips: 3".
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_add_photo)).getAdapter().getItemCount());

        // Android hands the TextureView its surface when it is first drawn; autoplay follows.
        TextureView texture = activity.findViewById(com.dordeno.videoplayer.R.id.xiaoying_com_activity_videoview);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 200);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 200 ms of idle lets autoplay create and prepare a player. The last player created is
        // then run task by task, at most 100 tasks, until it reports playing.
        looper.idleFor(Duration.ofMillis(200));
        MediaPlayer player = players.get(players.size() - 1);
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            looper.runOneTask();
        }
        // Once playing, the player reports its first frame (the widget polls until then).
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        looper.idleFor(Duration.ofMillis(500));

        XYVideoView video = activity.findViewById(R.id.xy_video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isVideoPlaying());
        // Fitted into the screen less 216 dp (Robolectric's screen: 320x470), keeping 720:1280.
        ViewGroup.LayoutParams lp = video.getLayoutParams();
        // Worked from the comment above, at density 1: height 470 − 216 = 254; width 254 × 720 /
        // 1280 = 142.875, truncated to 142.
        assertEquals(254, lp.height);
        assertEquals(142, lp.width);
    }

    @Test
    public void downloadShowsProgressInstallsAndUseOpensTheGallery() throws Exception {
        TemplateInfo info = template("Magic Moments");
        TemplatePreviewActivity activity = open(info);
        assertEquals("Clips: 1", text(activity, R.id.tv_des));
        View button = activity.findViewById(R.id.rl_download);

        button.performClick();
        // The click removes the button's listener at once, so clicks during the download do
        // nothing.
        assertFalse(button.hasOnClickListeners());
        // "Use" appears only after the download and install finish, so it is what the test waits
        // for.
        DownloadTestSupport.waitFor(() -> "Use".equals(text(activity, R.id.tv_download)));
        // The button counted in percent while downloading (how many steps depends on the timing).
        assertEquals("0%", labels.get(0));
        for (String label : labels.subList(0, labels.size() - 1)) {
            // The regex accepts 0 to 99 without a leading zero, or 100. Every label but the last
            // must be a whole percent; the list is printed if one fails.
            assertTrue(labels.toString(), label.matches("(100|[1-9]?[0-9])%"));
        }
        assertEquals("Use", labels.get(labels.size() - 1));
        // Long.decode reads the "0x" prefix of the hex ttid, giving the numeric id the template
        // service stores.
        Template installed = (Template) ModuleServiceMgr.getService(ITemplateService.class).getTemplateById(Long.decode(info.getTtid()));
        assertNotNull(installed);
        assertTrue(new File(installed.getFilePath()).isFile());
        // The installed file's slots replace the one slot the server's event gave.
        assertEquals("Clips: 2", text(activity, R.id.tv_des));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_add_photo)).getAdapter().getItemCount());

        // After the install the button has a listener again. It opens GalleryActivity with the
        // template, both installed clips and Operate.add, and finishes the preview.
        button.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(info.getTtid(), ((TemplateInfo) gallery.getSerializableExtra("template")).getTtid());
        ArrayList<ClipEngineModel> clips = gallery.getParcelableArrayListExtra("cliplist");
        assertEquals(2, clips.size());
        assertEquals(GalleryActivity.Operate.add, gallery.getSerializableExtra("ops"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slotTapDownloadsAndThenOpensTheGallery() throws Exception {
        TemplateInfo info = template("Love Story");
        TemplatePreviewActivity activity = open(info);
        RecyclerView slots = activity.findViewById(R.id.rv_add_photo);
        // 100 ms of idle lets the RecyclerView lay out its children, so getChildAt(2), the third
        // slot, exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        slots.getChildAt(2).performClick();
        // A slot tapped before install starts the download. The wait ends when the activity
        // finishes after starting the gallery, which receives four clips.
        DownloadTestSupport.waitFor(activity::isFinishing);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(4, gallery.getParcelableArrayListExtra("cliplist").size());
    }

    @Test
    public void anEventWithoutParametersOpensWithOneSlot() throws Exception {
        TemplateInfo info = template("Funny Faces");
        // An event that has a code but no parameters still opens with one slot.
        info.setEvent("{\"code\":320000}");
        TemplatePreviewActivity activity = open(info);
        assertEquals("Clips: 1", text(activity, R.id.tv_des));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_add_photo)).getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadGivesTheButtonBack() throws Exception {
        TemplateInfo info = template("Funny Faces");
        TemplatePreviewActivity activity = open(info);
        View button = activity.findViewById(R.id.rl_download);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Offline: the failure comes at once.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the click shows a toast at once; the label and the click listener
        // stay as they were.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Download free", text(activity, R.id.tv_download));
        assertTrue(button.hasOnClickListeners());

        // Online, but the server has no such file: the failure comes from the downloader.
        shadowOf(cm).setActiveNetworkInfo(network);
        // A file the server lacks. The label switches to "0%" during the click itself, and returns
        // to "Download free" once the downloader fails and the listener is back.
        info.setTemplateurl(server.url() + "/files/missing.zip");
        button.performClick();
        assertEquals("0%", text(activity, R.id.tv_download));
        DownloadTestSupport.waitFor(button::hasOnClickListeners);
        assertEquals("Download free", text(activity, R.id.tv_download));
    }

    private TemplatePreviewActivity open(TemplateInfo info) {
        // As the home screen opens a template (HomeActivity.onItemClick).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePreviewActivity.class);
        intent.putExtra("template", info);
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.tv_download)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        return activity;
    }

    private static String text(TemplatePreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The template of that title on the home screen's first page, fetched as home fetches it. */
    private TemplateInfo template(String title) throws Exception {
        // The query the home screen sends for page 1 with 20 items per page; the a, b and c values
        // are sent as they stand.
        Map<String, Object> map = new HashMap<>();
        map.put("a", "2019031917020808");
        map.put("b", "en_US");
        map.put("c", "327683");
        map.put("pageIndex", 1);
        map.put("pageSize", 20);
        // A one-element array lets the anonymous Observer hand the page back to this method.
        final TemplateList[] page = new TemplateList[1];
        TemplateProxy.getTempList(map, new Observer<TemplateList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TemplateList list) {
                page[0] = list;
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch becomes an AssertionError inside the callback.
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        // getTempList returns before the page arrives, so the method polls until onNext has stored
        // it.
        DownloadTestSupport.waitFor(() -> page[0] != null);
        // The first template whose title is exactly equal is returned; if none matches, an
        // AssertionError names the title.
        for (TemplateInfo info : page[0].getTemplatelist()) {
            if (title.equals(info.getTitle())) {
                return info;
            }
        }
        throw new AssertionError("no template " + title);
    }
}
