/*
 * Runs the gallery and crop screens as a user would under Robolectric. Each test starts the tools
 * framework, registers DeviceMediaStore as the media provider, writes JPEGs into a temporary
 * folder and records them there, then builds GalleryActivity with a slot list. Helpers reach the
 * grid through two fragment levels, tap rows between short looper idles, pick folders in the popup
 * and send raw multi-pointer MotionEvents to the crop preview. The crop intent captured from the
 * gallery feeds a newly built CropActivity. The test then checks that activity's outgoing intent,
 * or its EventBus post, for paths, positions and transform values.
 */
package com.fenvemex.video.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fenvemex.video.AppTestSupport.startToolsFramework;
import static com.fenvemex.video.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateUtil;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.crop.CropActivity;
import com.fenvemex.video.edit.EditActivity;
import com.fenvemex.video.eventbus.EditClipReplaceEvent;
import com.fenvemex.video.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * As a user drives them, the gallery lists the device's photos (MediaStore) by folder,
 * the folder popup switches folders, exactly the template's slot count opens crop; crop fits each
 * photo into its slot, takes gestures, rotate and reset, and its last OK opens the editor (add) or
 * posts the replacement (replace). A photo that fails to load is dropped without shifting the others.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    /**
     * Both template ids must resolve before a test runs; startApp checks them as longs.
     */
    private static final long THEME = 0x0100000000080058L;
    private static final long CLIP_EFFECT = 0x4B00000000000009L;

    /**
     * Each test gets a new root folder, removed afterwards, so photos from one test never sit on
     * disk for another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever falls due, letting
        // delayed posts and short animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void startApp() throws Exception {
        startToolsFramework(templates -> templates.getTemplateById(THEME) != null
                && templates.getTemplateById(CLIP_EFFECT) != null);
        // Registers the in-memory provider under "media" so the gallery's MediaStore queries reach
        // it. It must run before photo(), because addPhoto inserts through the resolver.
        Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
    }

    /**
     * dateAdded is in seconds, and a larger value means a newer photo; the tests rely on it to set
     * the grid's order.
     */
    private File photo(String folder, String name, long dateAdded) throws Exception {
        File dir = new File(tmp.getRoot(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "jpg", file);
        DeviceMediaStore.addPhoto(RuntimeEnvironment.getApplication(), file, dateAdded);
        return file;
    }

    /** The default theme's slots, as the preview's "use" sends them. */
    private Intent useDefaultTheme() {
        TemplateInfo template = new TemplateInfo();
        template.setTtid("0x0100000000080058");
        template.setTitle("Default");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("template", template);
        // The slot list comes from the theme file's clip count, so the number of photos Next
        // accepts is set by that template.
        intent.putParcelableArrayListExtra("cliplist",
                TemplateUtil.getClipCount("assets_android://xiaoying/theme/0x0100000000080058.xyt"));
        // With add, crop's last OK opens the editor; replace makes it post an event instead.
        intent.putExtra("ops", GalleryActivity.Operate.add);
        return intent;
    }

    private static Fragment grid(GalleryActivity gallery) {
        // The gallery holds a fragment at R.id.fragments whose child fragment at
        // fl_gallery_content owns the grid.
        Fragment withFolder = gallery.getSupportFragmentManager().findFragmentById(R.id.fragments);
        return withFolder.getChildFragmentManager().findFragmentById(R.id.fl_gallery_content);
    }

    private static RecyclerView gridView(GalleryActivity gallery) {
        return grid(gallery).getView().findViewById(R.id.rv);
    }

    private static void tap(RecyclerView rv, int position) {
        // Idling first lets the list lay out its view holders, since the lookup returns null
        // without them; idling after lets the click's work run.
        idle(10);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(10);
    }

    private static void chooseFolder(GalleryActivity gallery, String name) throws InterruptedException {
        View pop = gallery.findViewById(R.id.gallery_folder_pop);
        gallery.findViewById(R.id.tv_gallery_folder).performClick();
        assertEquals(View.VISIBLE, pop.getVisibility());
        RecyclerView folders = pop.findViewById(R.id.rv);
        idle(10);
        // Only rows currently attached are searched, so a folder scrolled out of view raises the
        // AssertionError below.
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString())) {
                row.performClick();
                waitFor("the popup to fade out", () -> pop.getVisibility() == View.GONE);
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Joins "name=count" for each attached row in display order, for example "All=4 Screenshots=2
     * Camera=2"; the popup must be open for rows to exist, and trim drops the last space.
     */
    private static String folderCounts(GalleryActivity gallery) {
        RecyclerView folders = gallery.findViewById(R.id.gallery_folder_pop).findViewById(R.id.rv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.tv_folder_name)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_folder_count)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private static List<String> paths(List<ClipEngineModel> models) {
        List<String> paths = new ArrayList<>();
        for (ClipEngineModel model : models) {
            paths.add(model.path);
        }
        return paths;
    }

    private static CropActivity startCrop(Intent intent) throws InterruptedException {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Both the fragment and its view are awaited, because the surface is looked up inside that
        // view.
        waitFor("the player", () -> crop.getSupportFragmentManager().findFragmentById(R.id.fl_crop_container) != null
                && crop.getSupportFragmentManager().findFragmentById(R.id.fl_crop_container).getView() != null);
        Fragment player = crop.getSupportFragmentManager().findFragmentById(R.id.fl_crop_container);
        SurfaceView surface = player.getView().findViewById(R.id.previewSurfaceView);
        ((SurfaceHolder.Callback) player).surfaceChanged(surface.getHolder(), 0, 320, 320);
        idle(100);
        return crop;
    }

    private static void touch(View view, int action, float... xy) {
        // Each x,y pair becomes one pointer, with ids 0 to n-1 in order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Precision 1 and all other fields 0: no meta state, buttons, device, edge flags, source
        // or flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void photosByFolderThenCropEachIntoTheEditor() throws Exception {
        // Newest first, the order is s2, s1, c2, c1, so in "All" the grid holds a header, then
        // those four.
        File c1 = photo("Camera", "c1.jpg", 1700000001);
        File c2 = photo("Camera", "c2.jpg", 1700000002);
        photo("Screenshots", "s1.jpg", 1700000003);
        File s2 = photo("Screenshots", "s2.jpg", 1700000004);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, useDefaultTheme()).setup().get();

        // "All" first: one month header and the four photos, newest first.
        waitFor("the device's photos", () -> gridView(gallery).getAdapter().getItemCount() == 5);
        TextView folder = gallery.findViewById(R.id.tv_gallery_folder);
        assertEquals("All", folder.getText().toString());
        // The same folder view opens the popup here and closes it again below.
        gallery.findViewById(R.id.tv_gallery_folder).performClick();
        idle(10);
        assertEquals("All=4 Screenshots=2 Camera=2", folderCounts(gallery));
        gallery.findViewById(R.id.tv_gallery_folder).performClick();
        waitFor("the popup to close", () -> gallery.findViewById(R.id.gallery_folder_pop).getVisibility() == View.GONE);

        chooseFolder(gallery, "Camera");
        assertEquals("Camera", folder.getText().toString());
        // A header plus Camera's two photos; positions 1 and 2 are c2 and c1.
        assertEquals(3, gridView(gallery).getAdapter().getItemCount());
        tap(gridView(gallery), 1);
        tap(gridView(gallery), 2);
        TextView secondBadge = gridView(gallery).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_select);
        // The badge shows selection order, so the second photo tapped reads "2".
        assertEquals("2", secondBadge.getText().toString());

        // Two of three slots: Next asks for three and nothing opens.
        gallery.findViewById(R.id.ll_next).performClick();
        // Two picks for three slots: a toast, and no activity is started.
        idle(10);
        assertEquals("Choose 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        chooseFolder(gallery, "All");
        // Position 1 in "All" is s2, the newest photo, so it becomes the third pick. The paths
        // follow tap order (c2, c1, s2), not date order.
        tap(gridView(gallery), 1);
        gallery.findViewById(R.id.ll_next).performClick();
        Intent toCrop = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
        ArrayList<ClipEngineModel> picked = toCrop.getParcelableArrayListExtra("cliplist");
        assertEquals(Arrays.asList(c2.getPath(), c1.getPath(), s2.getPath()), paths(picked));

        CropActivity crop = startCrop(toCrop);
        View preview = crop.findViewById(R.id.preview_layout_fake);
        View frame = crop.findViewById(R.id.view_crop);
        // The frame has the slot's shape (720x1280 view, full region) and fits the preview.
        assertEquals(720f / 1280f, frame.getLayoutParams().width / (float) frame.getLayoutParams().height, 0.01f);
        // The frame's height is the smaller of the preview's height and the width scaled by
        // 1280/720, within 2 px for rounding; a 320 px width, for example, allows 568 px.
        assertEquals(Math.min(preview.getHeight(), preview.getWidth() * 1280 / 720), frame.getLayoutParams().height, 2);
        assertEquals(View.VISIBLE, crop.findViewById(R.id.tv_crop_next).getVisibility());

        // Photo 1: drag 32 px right, then pinch to twice the size while turning a quarter left.
        touch(preview, MotionEvent.ACTION_DOWN, 100, 200);
        // A 32 px move to the right, which later shows up in first.mShiftX.
        touch(preview, MotionEvent.ACTION_MOVE, 132, 200);
        touch(preview, MotionEvent.ACTION_UP, 132, 200);
        touch(preview, MotionEvent.ACTION_DOWN, 100, 200);
        // Pointer index 1 is shifted into the action's index bits; the second finger starts 100 px
        // right of the first.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // The second finger moves to 200 px above the first, so their distance doubles from 100 to
        // 200 and the line between them turns a quarter. The test expects scale 2 and mAngleZ 90
        // from this.
        touch(preview, MotionEvent.ACTION_MOVE, 100, 200, 100, 0);
        touch(preview, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 100, 0);
        touch(preview, MotionEvent.ACTION_UP, 100, 200);
        crop.findViewById(R.id.iv_crop_ok).performClick();
        // The wait lets the next photo load before the next gesture.
        idle(50);
        // Photo 2: the rotate button turns it a quarter right.
        crop.findViewById(R.id.tv_crop_rotate).performClick();
        crop.findViewById(R.id.iv_crop_ok).performClick();
        idle(50);
        // Photo 3: moved, turned, then reset; its OK is the last one.
        assertEquals(View.GONE, crop.findViewById(R.id.tv_crop_next).getVisibility());
        touch(preview, MotionEvent.ACTION_DOWN, 100, 200);
        touch(preview, MotionEvent.ACTION_MOVE, 50, 100);
        touch(preview, MotionEvent.ACTION_UP, 50, 100);
        crop.findViewById(R.id.tv_crop_rotate).performClick();
        crop.findViewById(R.id.tv_crop_reset).performClick();
        crop.findViewById(R.id.iv_crop_ok).performClick();

        Intent toEdit = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals("0x0100000000080058", ((TemplateInfo) toEdit.getSerializableExtra("template")).getTtid());
        assertTrue(crop.isFinishing());
        ArrayList<ClipEngineModel> cropped = toEdit.getParcelableArrayListExtra("cliplist");
        assertEquals(Arrays.asList(c2.getPath(), c1.getPath(), s2.getPath()), paths(cropped));
        float screenWidth = crop.getResources().getDisplayMetrics().widthPixels;
        ClipEngineModel first = cropped.get(0);
        assertEquals(0, first.position);
        assertEquals(2f, first.mScaleX, 0.01f);
        assertEquals(2f, first.mScaleY, 0.01f);
        assertEquals(90, first.mAngleZ);
        // The shift is stored as a fraction of screen width: 32 px divided by widthPixels.
        assertEquals(32 / screenWidth, first.mShiftX, 0.001f);
        assertEquals(1, cropped.get(1).position);
        // One press of the rotate button is stored as 270.
        assertEquals(270, cropped.get(1).mAngleZ);
        assertEquals(1f, cropped.get(1).mScaleX, 0f);
        ClipEngineModel last = cropped.get(2);
        assertEquals(2, last.position);
        // Reset brings back scale 1, no shift and no angle, undoing both the move and the turn.
        assertEquals(Arrays.asList(1f, 1f, 0f, 0f, 0), Arrays.asList(last.mScaleX, last.mScaleY, last.mShiftX, last.mShiftY, last.mAngleZ));
    }

    @Test
    public void manyFoldersListAllThenWhatsAppStatusThenTheRest() throws Exception {
        // 31 folders; the sort of 32 entries once broke its comparator's contract and crashed.
        photo("f00", "p.jpg", 1700000100);
        // Dated older than f00 yet expected right after "All", ahead of f00.
        photo("WhatsApp status", "p.jpg", 1700000099);
        for (int i = 1; i < 30; i++) {
            // f01 to f29, each i seconds older, so f00 is the newest folder and the grid holds 31
            // photos plus one header.
            photo(String.format("f%02d", i), "p.jpg", 1700000000 - i);
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, useDefaultTheme()).setup().get();
        waitFor("the device's photos", () -> gridView(gallery).getAdapter().getItemCount() == 32);
        gallery.findViewById(R.id.tv_gallery_folder).performClick();
        idle(10);
        // The first argument prints the full listing if the check fails.
        assertTrue(folderCounts(gallery), folderCounts(gallery).startsWith("All=31 WhatsApp status=1 f00=1 f01=1"));
    }

    @Test
    public void aPhotoThatFailsToLoadIsDroppedWithItsSlot() throws Exception {
        File a = photo("Camera", "a.jpg", 1700000001);
        File broken = photo("Camera", "broken.jpg", 1700000002);
        // By date the grid reads header, b, broken, a; tapping 3, 2, 1 picks a, broken, b in that
        // order.
        File b = photo("Camera", "b.jpg", 1700000003);
        // The picture's file is damaged after it was listed: it is no picture any more.
        Files.write(broken.toPath(), "not a picture".getBytes());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, useDefaultTheme()).setup().get();
        waitFor("the device's photos", () -> gridView(gallery).getAdapter().getItemCount() == 4);
        tap(gridView(gallery), 3);
        tap(gridView(gallery), 2);
        tap(gridView(gallery), 1);
        gallery.findViewById(R.id.ll_next).performClick();
        Intent toCrop = shadowOf(gallery).getNextStartedActivity();

        CropActivity crop = startCrop(toCrop);
        // Two photos are left: the first already shows Next's last step after one OK.
        crop.findViewById(R.id.tv_crop_rotate).performClick();
        crop.findViewById(R.id.iv_crop_ok).performClick();
        idle(50);
        // Only two photos remain after broken is dropped, so one OK already reaches the last step.
        assertEquals(View.GONE, crop.findViewById(R.id.tv_crop_next).getVisibility());
        crop.findViewById(R.id.iv_crop_ok).performClick();

        Intent toEdit = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), toEdit.getComponent().getClassName());
        ArrayList<ClipEngineModel> cropped = toEdit.getParcelableArrayListExtra("cliplist");
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), paths(cropped));
        assertEquals(270, cropped.get(0).mAngleZ);
        // Positions are renumbered 0 and 1 after the drop instead of keeping b's slot 2.
        assertEquals(0, cropped.get(0).position);
        assertEquals(0, cropped.get(1).mAngleZ);
        assertEquals(1, cropped.get(1).position);
    }

    /**
     * JUnit builds a new test object for each test, so this list starts empty.
     */
    private final List<EditClipReplaceEvent> replaced = new ArrayList<>();

    /**
     * With the default thread mode, the event reaches this method on the posting thread, before
     * the OK click returns, so no idle is needed before the checks.
     */
    @Subscribe
    public void onReplace(EditClipReplaceEvent event) {
        replaced.add(event);
    }

    @Test
    public void replacingOnePhotoTakesOneTapAndPostsTheCroppedPhoto() throws Exception {
        photo("Camera", "old.jpg", 1700000001);
        // The newer photo sits at grid position 1.
        File pick = photo("Camera", "new.jpg", 1700000002);
        ClipEngineModel slot = new ClipEngineModel();
        // Position 2 must come back unchanged in the posted model.
        slot.position = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putParcelableArrayListExtra("cliplist", new ArrayList<>(Collections.singletonList(slot)));
        intent.putExtra("ops", GalleryActivity.Operate.replace);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        waitFor("the device's photos", () -> gridView(gallery).getAdapter().getItemCount() == 3);
        // One slot, so a single tap opens crop directly without Next.
        tap(gridView(gallery), 1);
        Intent toCrop = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryActivity.Operate.replace, toCrop.getSerializableExtra("ops"));

        CropActivity crop = startCrop(toCrop);
        // Registered only around the final OK, and unregistered in finally so the global bus never
        // keeps this object for later tests.
        EventBusUtil.getGlobalBus().register(this);
        try {
            crop.findViewById(R.id.tv_crop_rotate).performClick();
            crop.findViewById(R.id.iv_crop_ok).performClick();
        } finally {
            EventBusUtil.getGlobalBus().unregister(this);
        }
        // In replace mode nothing is started; crop only finishes and posts.
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertTrue(crop.isFinishing());
        assertEquals(1, replaced.size());
        assertEquals(pick.getPath(), replaced.get(0).model.path);
        assertEquals(2, replaced.get(0).model.position);
        assertEquals(270, replaced.get(0).model.mAngleZ);
        assertNotNull(crop);
    }
}
