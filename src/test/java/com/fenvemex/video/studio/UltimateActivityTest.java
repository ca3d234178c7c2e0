/*
 * Tests UltimateActivity through its views. Each test makes a saved video with `savedVideo`,
 * launches the activity with `open`, clicks views and runs the main looper, then checks the player
 * state, the toasts or the intents that were started. `savedVideo` must run before `open`, because
 * it registers media info for the path the player will open. `surfaceAppears` must follow `open`,
 * because the player waits for its TextureView's surface before it plays. `installWhatsApp`
 * changes the package manager shared by the whole test, so the share test clicks once before
 * calling it and once after.
 */
package com.fenvemex.video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.dordeno.videoplayer.XYVideoView;
import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.gallery.DeviceMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The result screen, opened as the editor opens it after a save, plays the video, shares it
 * to WhatsApp (told when WhatsApp is missing), opens the system share chooser, and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UltimateActivityTest {

    /**
     * Creates an empty file under external storage and registers it with ShadowMediaPlayer as 6000
     * ms long with no preparation delay, so the player can prepare it without decoding. It returns
     * the absolute path that `open` passes as the video extra.
     */
    private static String savedVideo() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/mAst/videos");
        dir.mkdirs();
        File video = new File(dir, "video_1.mp4");
        // Neither mkdirs nor createNewFile is checked, so a second call in the same test reuses
        // the existing file and registers it again.
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        return video.getAbsolutePath();
    }

    private static UltimateActivity open(String video) {
        TemplateInfo template = new TemplateInfo();
        template.setTtid("0x0100000000080058");
        template.setTitle("Theme");
        Intent intent = new Intent().putExtra("template", template).putExtra("video", video);
        // setup() drives the activity through create, start, resume and visible, so the returned
        // activity already has its layout and click listeners.
        UltimateActivity activity = Robolectric.buildActivity(UltimateActivity.class, intent).setup().get();
        return activity;
    }

    /** What Android does once the player's TextureView has its surface. */
    private static void surfaceAppears(XYVideoView player) throws Exception {
        // Robolectric gives the TextureView no surface, so the private mSurface field is set by
        // reflection; after that, code that asks the view for its SurfaceTexture gets this one.
        TextureView texture = player.findViewById(R.id.xiaoying_com_activity_videoview);
        SurfaceTexture surface = new SurfaceTexture(0);
        Field field = TextureView.class.getDeclaredField("mSurface");
        field.setAccessible(true);
        field.set(texture, surface);
        // Calls the listener the player installed, as the framework would once the view is drawn,
        // with a 320x240 size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 240);
    }

    private static void installWhatsApp() {
        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws only for a malformed type; the checked exception becomes an
            // AssertionError so the helper needs no throws clause.
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(share);
        pm.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void videoPlaysOnOpening() throws Exception {
        UltimateActivity activity = open(savedVideo());
        XYVideoView player = activity.findViewById(R.id.xy_video_view);
        surfaceAppears(player);
        // One task at a time: once playing, the player polls for its first frame without a pause.
        for (int i = 0; i < 500 && !player.isVideoPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(player.isVideoPlaying());
    }

    @Test
    public void aVideoThatCannotBeOpenedGivesThePlayButtonBack() throws Exception {
        String video = savedVideo();
        // An exception registered for the same data source makes setDataSource throw for this
        // path, so the player cannot open the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("unreadable"));
        UltimateActivity activity = open(video);
        XYVideoView player = activity.findViewById(R.id.xy_video_view);
        surfaceAppears(player);
        // One second of idle lets the failed open settle. The play button is then clicked to
        // retry, and after another second the button must be visible again and the loading spinner
        // hidden, not left stuck.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_play).getVisibility());
        assertTrue(player.findViewById(R.id.progress_video_loading).getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareToWhatsAppTellsWhenItIsMissingThenSendsTheVideo() throws Exception {
        String video = savedVideo();
        UltimateActivity activity = open(video);

        // First click, with no app answering the share: the toast names WhatsApp as missing and no
        // activity is started.
        activity.findViewById(R.id.ll_btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_share_failed_no_whatsapp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the package exists, the same button starts an ACTION_SEND intent aimed at
        // com.whatsapp. Its stream is a content URI under the app's own provider authority, and
        // its text starts with the share title string.
        installWhatsApp();
        activity.findViewById(R.id.ll_btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenvemex.video.provider", stream.getAuthority());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.str_share_whatsapp_title)));
        // The success toast is the success string formatted with "WhatsApp" as its argument.
        assertEquals(activity.getString(R.string.str_share_success, "WhatsApp"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheSystemChooserAndBackCloses() throws Exception {
        installWhatsApp();
        // The device's media provider, where the chooser's video gets its content URI.
        Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
        UltimateActivity activity = open(savedVideo());
        activity.findViewById(R.id.moreOption).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("media", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The back view calls finish, which isFinishing then reports.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
