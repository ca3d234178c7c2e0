/*
 * Drives the editor under Robolectric the way the crop screen hands off to it. Each test starts
 * the tools framework, writes two real JPEGs to external storage and opens EditActivity with a
 * template and a two-clip list. It then attaches the player fragment's preview surface by hand so
 * playback can start. Results are read back from view visibility, from ProjectMgr's current slide
 * show, from the dialogs shown and from the intent the editor starts. openEditor sets the
 * controller and editor fields, view() needs them, and closeEditor ends the lifecycle after each
 * test.
 */
package com.fenvemex.video.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenvemex.video.AppTestSupport.startToolsFramework;
import static com.fenvemex.video.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.eventbus.EditClipReplaceEvent;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.studio.UltimateActivity;
import com.lorlavia.mobile.project.project.ProjectMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.slideshowsession.QSlideShowSession;

/**
 * The editor, opened as the crop screen opens it, plays the slide show, replaces a photo,
 * saves the video under DCIM/mAst/videos and opens the result screen; a failed save shows its
 * dialog, whose Retry saves again.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Kept as text because the template's ttid takes this form; startApp parses the same text with
     * Long.decode, so both uses stay in step.
     */
    private static final String THEME = "0x0100000000080058";

    /**
     * Stays null if a test throws before the activity is built, which is why closeEditor checks
     * it.
     */
    private ActivityController<EditActivity> controller;
    /**
     * The activity under test; view() reads from it, so it must be set before any view lookup.
     */
    private EditActivity editor;

    @Before
    public void startApp() throws Exception {
        // The lambda passes once the theme's template can be found, and every test here opens the
        // editor with that template.
        startToolsFramework(templates -> templates.getTemplateById(Long.decode(THEME)) != null);
    }

    /** As Android does once the editor has finished or the user leaves it. */
    @After
    public void closeEditor() {
        if (controller != null) {
            // Pause, stop and destroy are called in lifecycle order, since the controller needs
            // that sequence.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes a decodable 64x96 JPEG under DCIM/Camera so the engine has a real file; mkdirs just
     * returns false when the folder already exists.
     */
    private static String photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /**
     * Only path and position are set; every transform field keeps ClipEngineModel's default unless
     * a test changes it.
     */
    private static ClipEngineModel clip(String path, int position) {
        ClipEngineModel model = new ClipEngineModel();
        model.path = path;
        model.position = position;
        return model;
    }

    /** Opens the editor with the extras CropActivity hands it and lets its player surface appear. */
    private void openEditor() throws Exception {
        TemplateInfo template = new TemplateInfo();
        template.setTtid(THEME);
        template.setTitle("Theme");
        ArrayList<ClipEngineModel> clips = new ArrayList<>();
        clips.add(clip(photo("a.jpg"), 0));
        // Clip 1 alone gets a non-default scale, so the tests can check that index 1, and no
        // other, carries a transform into the slide show.
        ClipEngineModel cropped = clip(photo("b.jpg"), 1);
        cropped.mScaleX = 1.5f;
        clips.add(cropped);
        Intent intent = new Intent().putExtra("template", template).putParcelableArrayListExtra("cliplist", clips);
        // setup() runs create, start, resume and visible, so the activity is on screen when it
        // returns.
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        editor = controller.get();
        // The player fragment may be added after setup returns, so the test waits for it before
        // reading its view.
        waitFor("player fragment", () -> editor.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Fragment player = editor.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Robolectric makes no real surface, so the fragment's callbacks are called directly,
        // created before changed as Android orders them, with a 720x1280 size.
        SurfaceView surface = player.getView().findViewById(com.selterel.mobile.engineapi.R.id.previewSurfaceView);
        ((SurfaceHolder.Callback) player).surfaceCreated(surface.getHolder());
        ((SurfaceHolder.Callback) player).surfaceChanged(surface.getHolder(), 0, 720, 1280);
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    @Test
    public void slideShowPlaysAndPauses() throws Exception {
        openEditor();
        // A hidden play button is the sign that the slide show is playing.
        waitFor("playing", () -> view(R.id.iv_btn_play).getVisibility() == View.GONE);
        QSlideShowSession session = ProjectMgr.getInstance().getCurrentSlideShow();
        // Two sources, one for each clip handed in.
        assertEquals(2, session.GetSourceCount());
        // Index 1 is the clip given mScaleX 1.5, so its transform flag must be set.
        assertTrue(session.getVirtualSourceInfoNodeList()[1].mbTransformFlag);
        assertEquals("Theme", ((android.widget.TextView) view(R.id.tv_big_title)).getText().toString());
        assertEquals(2, ((RecyclerView) view(R.id.rv_show_photo)).getAdapter().getItemCount());

        // Each visibility change is awaited because it can land after the click's own message.
        view(R.id.rl_btn_pause).performClick();
        waitFor("paused", () -> view(R.id.iv_btn_play).getVisibility() == View.VISIBLE);
        view(R.id.iv_btn_play).performClick();
        waitFor("playing again", () -> view(R.id.iv_btn_play).getVisibility() == View.GONE);
    }

    @Test
    public void thumbnailReplacesItsPhoto() throws Exception {
        openEditor();
        waitFor("playing", () -> view(R.id.iv_btn_play).getVisibility() == View.GONE);
        RecyclerView thumbs = (RecyclerView) view(R.id.rv_show_photo);
        // The list gets no layout pass of its own in this test; measuring and laying it out at
        // 480x96 creates the view holders that findViewHolderForAdapterPosition needs, otherwise
        // it returns null.
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 480, 96);
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The gallery must be asked to replace exactly one clip, the tapped one at position 1.
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(GalleryActivity.Operate.replace, gallery.getSerializableExtra("ops"));
        ArrayList<ClipEngineModel> asked = gallery.getParcelableArrayListExtra("cliplist");
        assertEquals(1, asked.size());
        assertEquals(1, asked.get(0).position);

        // The gallery and crop screens hand the new photo back as CropActivity does.
        String newPhoto = photo("c.jpg");
        // Reusing the asked model keeps position 1 and clip 1's scale, so only the path changes.
        ClipEngineModel picked = asked.get(0);
        picked.path = newPhoto;
        EventBusUtil.getGlobalBus().post(EditClipReplaceEvent.newInstance(picked));
        // Idling runs any main-thread work the event causes before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();

        QSlideShowSession session = ProjectMgr.getInstance().getCurrentSlideShow();
        // Still two sources: replacing swaps a clip instead of adding one.
        assertEquals(2, session.GetSourceCount());
        // Reads clip 1's media source through the engine's property getter.
        QMediaSource source = (QMediaSource) session.GetStoryboard().getClip(1).getProperty(12290);
        assertEquals(newPhoto, source.getSource());
        // The flag survives because the returned model kept clip 1's mScaleX of 1.5.
        assertTrue(session.getVirtualSourceInfoNodeList()[1].mbTransformFlag);
        assertEquals(newPhoto, ((EditPhotoAdapter) thumbs.getAdapter()).getData().get(1));
    }

    @Test
    public void saveWritesTheVideoAndOpensTheResultScreen() throws Exception {
        openEditor();
        view(R.id.rl_save).performClick();
        // The progress dialog is expected right after the click, before saving completes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());

        // The editor finishing is taken as the sign that the result screen has been started.
        waitFor("result screen", () -> editor.isFinishing());
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(UltimateActivity.class.getName(), result.getComponent().getClassName());
        File video = new File(result.getStringExtra("video"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/mAst/videos"), video.getParentFile());
        assertTrue(video.length() > 0);
        assertNotNull(result.getSerializableExtra("template"));
        // The progress dialog must be gone once the result screen opens.
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedSaveShowsTheDialogAndRetrySavesAgain() throws Exception {
        // A file where the videos folder's parent should be: the folder can't be made.
        File blocker = new File(Environment.getExternalStorageDirectory(), "DCIM/mAst");
        blocker.getParentFile().mkdirs();
        // createNewFile returns false if the path already exists, so this assertion makes sure the
        // blocking file is new. With a file at DCIM/mAst, the videos folder below it cannot be
        // created.
        assertTrue(blocker.createNewFile());
        openEditor();
        view(R.id.rl_save).performClick();
        // Kept now, because the failure alert becomes the latest dialog later.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // On failure the progress dialog closes and the editor stays open.
        assertFalse(progress.isShowing());
        assertFalse(editor.isFinishing());

        // Removing the blocker lets the retry create the folder.
        assertTrue(blocker.delete());
        // Retry is the alert's negative button.
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("result screen after retry", () -> editor.isFinishing());
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(UltimateActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("video")).isFile());
    }
}
