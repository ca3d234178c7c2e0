/*
 * Drives the slide-show flow end to end under Robolectric: each test builds a two-photo project
 * with the THEME id through the project service, then checks a different stage of it. build hands
 * the service a listener that only records the fragment and engine given to onReady, and
 * buildProject polls until that fragment is set before reading the current project item, so every
 * test depends on that callback having fired. The first test attaches the fragment to an activity
 * and drives the player, the second checks the database row, the cover and a reload, and the third
 * exports and inspects the resulting video. The empty listener classes at the end let each test
 * override just the callbacks it records.
 */
package com.selterel.mobile.engineapi.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenvemex.video.AppTestSupport.startToolsFramework;
import static com.fenvemex.video.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.project.IProjectService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.slideshowsession.QSlideShowSession;

/**
 * From the app's start, a slide show is built from two photos and a theme through
 * IProjectService, plays, is saved to the database and loads again, and is exported through
 * IEditorExportService.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowProjectTest {

    /**
     * Theme template id used for every build; startApp gives startToolsFramework a check that the
     * template service resolves this id.
     */
    private static final long THEME = 0x0100000000080058L;

    /**
     * A fresh folder per test holds the generated photos and the export output, so nothing carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looked up once per test instance through the module router; its current project item is what
     * buildProject returns.
     */
    private final IProjectService<DataItemProject> projectService = ModuleServiceMgr.getService(IProjectService.class);
    /**
     * Both stay null until onReady fires; buildProject polls readyFragment to know the build has
     * finished.
     */
    private Fragment readyFragment;
    private IEnginePro readyEngine;

    @Before
    public void startApp() throws Exception {
        startToolsFramework(templates -> templates.getTemplateById(THEME) != null);
    }

    /**
     * Writes a 64x96 JPEG into the temporary folder and returns its absolute path; a new
     * TYPE_INT_RGB BufferedImage starts with every pixel black, which is the colour the cover
     * check in the second test expects.
     */
    private String photo(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /**
     * Starts a build from two fresh photos, a.jpg then b.jpg, and the given theme id; the result
     * arrives later through onReady, and the size listener ignores every size event.
     */
    private void build(long ttid) throws Exception {
        projectService.initSlideShowProject(new IProjectService.OnInitProjectListener() {
            @Override
            public void onReady(Fragment fragment, IEnginePro enginePro) {
                readyFragment = fragment;
                readyEngine = enginePro;
            }
        }, new ArrayList<>(Arrays.asList(photo("a.jpg"), photo("b.jpg"))), ttid, new SizeListener());
    }

    /**
     * Builds with THEME and blocks until onReady has stored the fragment, then returns the
     * service's current item, whose file paths the tests use.
     */
    private DataItemProject buildProject() throws Exception {
        build(THEME);
        waitFor("project ready", () -> readyFragment != null);
        return projectService.getCurrentProjectDataItem();
    }

    @Test
    public void slideShowBuildsAndItsPlayerPlays() throws Exception {
        buildProject();
        assertNotNull(readyEngine);
        // The session is read from the ProjectMgr singleton rather than from the engine; it must
        // hold both photos, and 6000 is the length that the player range, the saved row, the
        // reload and the exported video are all checked against.
        QSlideShowSession session = ProjectMgr.getInstance().getCurrentSlideShow();
        assertEquals(2, session.GetSourceCount());
        assertEquals(6000, session.GetStoryboard().getDuration());

        // EditActivity shows the fragment; the surface then builds the player.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for the findViewById
        // call below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, readyFragment).commitNow();
        IPlayerApi player = readyEngine.getPlayerApi();
        // One-element arrays let the anonymous listener hand values back to the test; -1 means the
        // callback has not been called yet.
        final int[] playing = {-1};
        final int[] paused = {-1};
        player.setPlayerStatusListener(new StatusListener() {
            @Override
            public int onPlayerPlaying(int progress) {
                playing[0] = progress;
                return 0;
            }

            @Override
            public int onPlayerPause(int progress) {
                paused[0] = progress;
                return 0;
            }
        });
        // The fragment itself is the SurfaceHolder.Callback, so calling surfaceChanged by hand
        // with 720x1280 is what makes it build the player; idling the main looper then runs any
        // work it posted there.
        SurfaceView surface = readyFragment.getView().findViewById(com.selterel.mobile.engineapi.R.id.previewSurfaceView);
        ((android.view.SurfaceHolder.Callback) readyFragment).surfaceChanged(surface.getHolder(), 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();

        player.getPlayerControl().play();
        // Requiring progress of at least 300 shows playback has actually advanced, not merely
        // started.
        waitFor("playing", () -> playing[0] >= 300);
        assertTrue(player.getPlayerControl().isPlaying());
        player.getPlayerControl().pause();
        // Runs pending main-looper work so the pause state and the pause callback are in place
        // before they are compared with the player's current time.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayerControl().isPlaying());
        assertEquals(player.getPlayerControl().getCurrentPlayerTime(), paused[0]);

        // A seek is answered at exactly its target, which lets the player go on from there.
        playing[0] = -1;
        // playing was reset to -1 so only progress reported after this seek counts; progress above
        // 4500 shows playback went on from the target, which lies inside the 6000 storyboard.
        player.getPlayerControl().seek(4500, true);
        waitFor("playing after the seek", () -> playing[0] > 4500);
    }

    /**
     * Native graphics mode makes BitmapFactory decode real pixel data, which the cover colour
     * comparison below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedSlideShowLoadsAgainFromTheDatabase() throws Exception {
        DataItemProject saved = buildProject();
        // Looks the row up by the project file URL; unique() gives the single match or null, so
        // the null check catches a project that was never written.
        Project row = DBUtils.getProjectDBManager().getQueryBuilder()
                .where(ProjectDao.Properties.Url.eq(saved.strPrjURL)).unique();
        assertNotNull(row);
        assertEquals(6000, row.getDuration());
        assertTrue(new File(saved.strPrjURL).isFile());

        // The cover saved with the project shows its first photo (black), not the grey of no picture.
        readyEngine.getProjectApi().saveCover();
        // The cover path is read from the current item after saveCover, and the file is polled
        // because it may still be being written.
        File cover = new File(projectService.getCurrentProjectDataItem().strCoverURL);
        waitFor("the cover written", () -> {
            try {
                byte[] jpeg = Files.readAllBytes(cover.toPath());
                // The file counts as written only once it ends with the JPEG end-of-image marker
                // FF D9, so a half-written file is never decoded.
                return jpeg.length > 2 && jpeg[jpeg.length - 2] == (byte) 0xFF && jpeg[jpeg.length - 1] == (byte) 0xD9;
            } catch (IOException e) {
                return false;
            }
        });
        Bitmap coverBitmap = BitmapFactory.decodeFile(cover.getPath());
        Bitmap photo = BitmapFactory.decodeFile(new File(tmp.getRoot(), "a.jpg").getPath());
        // Compares the centre pixels of the cover and the first photo: the cover must not be dark
        // grey, and each channel must lie within 16 of the photo's, leaving room for JPEG
        // recompression.
        int shown = coverBitmap.getPixel(coverBitmap.getWidth() / 2, coverBitmap.getHeight() / 2);
        int expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertNotEquals(Color.DKGRAY, shown);
        assertTrue(Math.abs(Color.red(shown) - Color.red(expected)) < 16 && Math.abs(Color.green(shown) - Color.green(expected)) < 16
                && Math.abs(Color.blue(shown) - Color.blue(expected)) < 16);

        ProjectMgr mgr = ProjectMgr.getInstance();
        // loadData fills the manager's project list, from which getProjectItemByUrl then finds the
        // saved project.
        mgr.loadData();
        ProjectItem item = mgr.getProjectItemByUrl(saved.strPrjURL);
        assertNotNull(item);
        final Message[] result = new Message[1];
        // Loads that project's storyboard; the callback stores the message it receives, and the
        // checks then expect the fixed what code with arg1 0, and a session that again holds both
        // photos and the 6000 length.
        mgr.updateProjectStoryBoard(saved.strPrjURL, ToolBase.getInstance().getmAppContext(), msg -> result[0] = msg, true);
        waitFor("project load", () -> result[0] != null);
        assertEquals(268443649, result[0].what);
        assertEquals(0, result[0].arg1);
        assertEquals(2, item.mQSlideShowSession.GetSourceCount());
        assertEquals(6000, item.mQSlideShowSession.GetStoryboard().getDuration());
    }

    @Test
    public void exportWritesTheVideoAndReportsTheFinish() throws Exception {
        DataItemProject project = buildProject();
        // Nothing creates this folder beforehand, and the finished file's parent must be exactly
        // this folder.
        File out = new File(tmp.getRoot(), "DCIM/mAst/videos");
        final String[] finished = new String[1];
        IEditorExportService export = ModuleServiceMgr.getService(IEditorExportService.class);
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.exportPath = out.getAbsolutePath();
        // A failure is stored with a prefix so that waitFor also ends on failure; the
        // parent-folder check after it then fails.
        params.editorExportListener = new ExportListener() {
            @Override
            public void exportFinished(String filePath, String coverPath, String previewCoverPath, String templateId,
                                       String projectPath, String strInfo, long duration, int width, int height, int streamType) {
                finished[0] = filePath;
            }

            @Override
            public void exportFailed(String failInfo) {
                finished[0] = "failed: " + failInfo;
            }
        };
        export.startSlideExport(params);
        waitFor("export", () -> finished[0] != null);

        assertEquals(out, new File(finished[0]).getParentFile());
        // Reads the exported file back through the app's video engine; entry 5 must equal the 6000
        // storyboard length, and the project item must record the same file as its export URL.
        QVideoInfo info = QUtils.getVideoInfo(ToolBase.getInstance().getmAppContext().getmVEEngine(), finished[0]);
        assertEquals(6000, info.get(5));
        assertEquals(finished[0], project.strPrjExportURL);
    }

    /**
     * Empty implementation, so build can pass a listener without acting on any size event.
     */
    private static class SizeListener implements EditPlayerViewSizeListener {
        @Override
        public void onFrameSizeGet(int width, int height) {
        }

        @Override
        public void onStreamSizeInit(int width, int height) {
        }

        @Override
        public void onSecondInitSuccess() {
        }

        @Override
        public void onFirstInitSuccess() {
        }
    }

    /**
     * Every callback returns 0; slideShowBuildsAndItsPlayerPlays overrides only the playing and
     * pause callbacks.
     */
    private static class StatusListener implements EditPlayerStatusListener {
        @Override
        public int onPlayerReady(int progress) {
            return 0;
        }

        @Override
        public int onPlayerPlaying(int progress) {
            return 0;
        }

        @Override
        public int onPlayerPause(int progress) {
            return 0;
        }

        @Override
        public int onPlayerStop(int progress) {
            return 0;
        }
    }

    /**
     * No-op base; the export test overrides finish and failure, so progress events are dropped.
     */
    private static class ExportListener implements EditorExportListener {
        @Override
        public void exportFinished(String filePath, String coverPath, String previewCoverPath, String templateId,
                                   String projectPath, String strInfo, long duration, int width, int height, int streamType) {
        }

        @Override
        public void exportFailed(String failInfo) {
        }

        @Override
        public void exportProgress(int progress) {
        }
    }
}
