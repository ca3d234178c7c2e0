/*
 * Checks the My videos screen against real files written to the emulated external storage.
 * saveVideo creates empty files with chosen modification times, open builds MineActivity and runs
 * the main looper, and list lays the RecyclerView out at a fixed size so its rows exist. The tests
 * cover ordering and cell shape, opening a video's result screen and deleting it there, sharing
 * without WhatsApp, and the empty view's two buttons that open the gallery with the default
 * template.
 */
package com.fenvemex.video.mine;

import static com.fenvemex.video.AppTestSupport.startToolsFramework;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.studio.UltimateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** My videos, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Creates an empty file in the folder the screen lists and sets its timestamp; mkdirs and
     * createNewFile leave existing folders and files as they are.
     */
    private static File saveVideo(String name, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/mAst/videos");
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    /**
     * Running the main looper after setup lets work posted during creation, such as filling the
     * list, finish before assertions.
     */
    private static MineActivity open() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A manual 320x2000 measure and layout pass gives the list children, so getChildAt and the
     * cell sizes can be read.
     */
    private static RecyclerView list(MineActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_mine_videos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 2000);
        return rv;
    }

    @Test
    public void savedVideosNewestFirstInCellsOfTheGivenShape() throws IOException {
        File old = saveVideo("old.mp4", 1000000L);
        File newest = saveVideo("newest.mp4", 3000000L);
        File middle = saveVideo("middle.mp4", 2000000L);
        // The newest file is a .txt, yet the count below is 3, so only the .mp4 files are listed.
        saveVideo("notes.txt", 4000000L);

        RecyclerView rv = list(open());
        MyVideoAdapter adapter = (MyVideoAdapter) rv.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Order follows modification time, newest first: 3000000, then 2000000, then 1000000.
        assertEquals(newest.getPath(), adapter.getData().get(0).filePath);
        assertEquals(middle.getPath(), adapter.getData().get(1).filePath);
        assertEquals(old.getPath(), adapter.getData().get(2).filePath);
        // A cell is 156:260; on a narrow screen it kept a height snapped down to 0.
        View cell = rv.getChildAt(0);
        assertTrue(cell.getLayoutParams().width > 0);
        // Height is width * 260 / 156 in integer math; for example a width of 150 gives 39000 /
        // 156 = 250.
        assertEquals(cell.getLayoutParams().width * 260 / 156, cell.getLayoutParams().height);
    }

    @Test
    public void itemOpensResultScreenWhereDeleteReloadsTheList() throws IOException {
        File first = saveVideo("first.mp4", 1000000L);
        File second = saveVideo("second.mp4", 2000000L);
        MineActivity mine = open();
        RecyclerView rv = list(mine);

        // Row 0 is second.mp4 because its timestamp (2000000) is the newer one.
        rv.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(UltimateActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(second.getPath(), opened.intent.getStringExtra("video"));
        // The result screen is started for a result with MineActivity's own request code, which is
        // how the delete gets reported back.
        assertEquals(MineActivity.requestCode, opened.requestCode);

        UltimateActivity result = Robolectric.buildActivity(UltimateActivity.class, opened.intent).setup().get();
        result.findViewById(R.id.iv_del).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Delete is confirmed inside a popup window, so the tap goes to the popup's content view,
        // not to the activity.
        menu.getContentView().findViewById(R.id.tv_studio_del).performClick();
        assertTrue(result.isFinishing());
        assertTrue(!second.exists());

        // The result screen's result code is handed back to Mine by hand, which makes it reload
        // and list only first.mp4.
        shadowOf(mine).receiveResult(opened.intent, shadowOf(result).getResultCode(), null);
        // The list is laid out again because its rows changed after the reload.
        rv = list(mine);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(first.getPath(), ((MyVideoAdapter) rv.getAdapter()).getData().get(0).filePath);
    }

    @Test
    public void itemShareTellsWhenWhatsAppIsMissing() throws IOException {
        saveVideo("clip.mp4", 1000000L);
        MineActivity mine = open();
        list(mine).getChildAt(0).findViewById(R.id.rl_share_local_video).performClick();
        // The toast may be posted to the main looper, so it is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine.getString(R.string.str_share_failed_no_whatsapp), ShadowToast.getTextOfLatestToast());
        // Robolectric's package manager has no WhatsApp installed, so no share intent is started.
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void emptyViewTryItAndAddPhotoOpenTheDefaultTemplateGallery() throws Exception {
        // What home runs at its start (engine context, asset templates), before its header opens Mine.
        startToolsFramework(templates -> templates.getTemplateById(0x0100000000080058L) != null);
        // Each button gets a new Mine instance because the previous one finishes after opening the
        // gallery.
        for (int button : new int[]{R.id.tv_try_add_video, R.id.iv_add_photo}) {
            MineActivity mine = open();
            // This test saves no videos, so the empty view shows and the list is gone.
            assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_view).getVisibility());
            assertEquals(View.GONE, mine.findViewById(R.id.rv_mine_videos).getVisibility());

            mine.findViewById(button).performClick();
            Intent gallery = shadowOf(mine).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            TemplateInfo template = (TemplateInfo) gallery.getSerializableExtra("template");
            assertEquals("0x0100000000080058", template.getTtid());
            assertEquals("Default", template.getTitle());
            // The gallery receives a non-empty clip list together with the default template.
            assertTrue(!gallery.getParcelableArrayListExtra("cliplist").isEmpty());
            assertTrue(mine.isFinishing());
        }
    }
}
