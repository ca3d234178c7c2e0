/*
 * Integration tests of the IEnginePro facade on the engine framework that startToolsFramework
 * starts. Before each test, two JPEGs in a temporary folder become a slide show through the routed
 * IProjectService. The test waits for onReady and keeps the facade and its storyboard, which must
 * be the storyboard ProjectMgr holds for the current slide show. Each test drives one sub-API and
 * reads the result back from the storyboard or the API's own getters, with Result collecting
 * listener callbacks. `release` calls onRelease after every test.
 */
package com.selterel.mobile.engineapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.fenvemex.video.AppTestSupport.startToolsFramework;
import static com.fenvemex.video.AppTestSupport.waitFor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.effect.FilterAPI;
import com.selterel.mobile.engineapi.api.effect.IEffectEngineService;
import com.selterel.mobile.engineapi.api.music.MusicAPI;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleAPI;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;
import com.selterel.mobile.engineapi.api.theme.ThemeAPI;
import com.selterel.mobile.engineapi.api.theme.ThemeLyricAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The engine facade of a slide show built by IProjectService, reached through the router:
 * theme, lyric theme, filter, music, subtitle, sticker and trim are applied and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineProTest {
    /**
     * Engine asset paths under the assets_android scheme; the tests pass them as opaque strings
     * and compare them with the paths the APIs report.
     */
    private static final String XY = "assets_android://xiaoying/";
    private static final String THEME = XY + "theme/0x0100000000080058.xyt";
    private static final String NO_THEME = XY + "theme/0x0100500000000000.xyt";
    private static final String FILTER = XY + "imageeffect/0x4B00600000000003.xyt";
    private static final String FILTER2 = XY + "imageeffect/0x4B00600000000004.xyt";
    private static final String BUBBLE = XY + "bubbleframe/0x0900500000080001.xyt";

    /**
     * Holds the photos, songs, text files and export folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private IEnginePro pro;
    private QStoryboard sb;

    /** Records one call's outcome. */
    private static class Result implements ThemeAPI.Listener, ThemeLyricAPI.Listener {
        /**
         * successes counts onSuccess calls, value keeps the last success argument, and failure
         * keeps the last error text; a null failure means no error arrived.
         */
        int successes;
        Object value;
        String failure;

        @Override
        public void onBefore() {
        }

        @Override
        public void onSuccess(Object o) {
            successes++;
            value = o;
        }

        @Override
        public void onFailed(String errorInfo) {
            failure = errorInfo;
        }

        /**
         * Adapts the filter listener, whose onSuccess takes a QEffect, onto this same record, so
         * filter tests read the same fields.
         */
        FilterAPI.Listener filter() {
            return new FilterAPI.Listener() {
                public void onBefore() {
                }

                public void onSuccess(QEffect effect) {
                    Result.this.onSuccess(effect);
                }

                public void onFailed(String errorInfo) {
                    Result.this.onFailed(errorInfo);
                }
            };
        }
    }

    @Before
    public void buildSlideShow() throws Exception {
        // The framework counts as ready only when the template service can resolve BUBBLE by path;
        // the subtitle test expects that bubble as a new subtitle's effect path.
        startToolsFramework(templates -> templates.getTemplateByFilePath(BUBBLE) != null);
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = tmp.newFile(name);
            ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "jpg", file);
            photos.add(file.getPath());
        }
        final IEnginePro[] ready = new IEnginePro[1];
        // The project is built asynchronously, so waitFor polls until onReady has filled the
        // array.
        ModuleServiceMgr.getService(IProjectService.class).initSlideShowProject(new IProjectService.OnInitProjectListener() {
            @Override
            public void onReady(Fragment fragment, IEnginePro enginePro) {
                ready[0] = enginePro;
            }
        }, photos, 0x0100000000080058L, null);
        waitFor("slide show", () -> ready[0] != null);
        pro = ready[0];
        sb = pro.getStoryboard();
        assertSame(ProjectMgr.getInstance().getCurrentSlideShow().GetStoryboard(), sb);
    }

    /** As EditActivity does when it closes: the next project gets a new player. */
    @After
    public void release() {
        ModuleServiceMgr.getService(IProjectService.class).onRelease();
    }

    @Test
    public void themesApplyAndAFailureFreesTheNext() throws Exception {
        Result bad = new Result();
        // A missing theme file fails before the call returns, leaving this error text in failure
        // and counting no success.
        pro.getThemeAPI().applyTheme(XY + "theme/missing.xyt", 0x0100000000080058L, bad);
        assertEquals("9428997", bad.failure);

        Result ok = new Result();
        // NO_THEME gives no immediate failure and succeeds later. Afterwards getInfo reports its
        // path and storyboard property 16387 reads false.
        pro.getThemeAPI().applyTheme(NO_THEME, 0x0100000000000000L, ok);
        assertNull(ok.failure);
        waitFor("theme", () -> ok.successes > 0);
        assertEquals(NO_THEME, pro.getThemeAPI().getInfo().getFilePath());
        assertEquals(false, sb.getProperty(16387));

        // A lyric theme whose id is written in hex, as template cards give it.
        TemplateInfoData lyric = new TemplateInfoData();
        lyric.setId("0x0100000000080058");
        lyric.setFilePath(THEME);
        File song = tmp.newFile("song.mp3");
        // 16000 zero bytes give the song a non-empty file. setMusicData receives a 0 to 1000 ms
        // range, the song path and an empty lyric file.
        Files.write(song.toPath(), new byte[16000]);
        ThemeLyricAPI lyricApi = pro.getThemeLyricApi();
        lyricApi.setMusicData(0, 1000, song.getPath(), tmp.newFile("song.lrc").getPath());
        Result sung = new Result();
        lyricApi.applyLyricTheme(lyric, sung);
        waitFor("lyric theme", () -> sung.successes > 0);
        assertEquals(THEME, lyricApi.getLyricInfo().getFilePath());
        // After the lyric theme is applied, the same storyboard property reads true.
        assertEquals(true, sb.getProperty(16387));
    }

    @Test
    public void filterIsAppliedReplacedAndRefused() throws Exception {
        FilterAPI filters = pro.getFilterApi();
        Result first = new Result();
        // Two filters applied in a row at index 0. The second replaces the first instead of adding
        // one: the data clip holds one effect in that group, and both successes return the same
        // QEffect, now loaded from FILTER2.
        filters.applyFilter(FILTER, 0, first.filter());
        Result second = new Result();
        filters.applyFilter(FILTER2, 0, second.filter());
        assertEquals(1, second.successes);
        QClip dataClip = sb.getDataClip();
        assertEquals(1, dataClip.getEffectCountByGroup(1, 2));
        assertSame(first.value, second.value);
        assertEquals(FILTER2, filters.getLoadInfo().getFilePath());
        // Index 1 of the range is its length, as the trim test shows, so the filter covers 6000
        // ms.
        assertEquals(6000, ((QRange) ((QEffect) second.value).getProperty(4098)).get(1));

        Result refused = new Result();
        // A text file is refused: no success is counted, the error mentions IE_SOURCE, and FILTER2
        // stays loaded.
        filters.applyFilter(tmp.newFile("plain.txt").getPath(), 0, refused.filter());
        assertEquals(0, refused.successes);
        assertTrue(refused.failure.contains("IE_SOURCE"));
        assertEquals(FILTER2, filters.getLoadInfo().getFilePath());
    }

    @Test
    public void backgroundMusicIsSetAndAFailureIsNoSuccess() throws Exception {
        File song = tmp.newFile("song.mp3");
        Files.write(song.toPath(), new byte[16000]);
        MusicAPI music = pro.getMusicApi();
        MusicBean bean = new MusicBean();
        bean.setFilePath(song.getPath());
        bean.setDestLen(-1);
        bean.setSrcDestLen(1000);
        bean.setMixPresent(30);
        Result set = new Result();
        music.applyBGM(bean, set);
        // applyBGM reports success before it returns, exactly once.
        assertEquals(1, set.successes);
        assertEquals(song.getPath(), music.getBgmPath());
        // updateBGMPresent changes the mix value, and load rereads the music state, so getInfo
        // shows 70 instead of the 30 set above.
        music.updateBGMPresent(70);
        music.load();
        assertEquals(song.getPath(), music.getInfo().getFilePath());
        assertEquals(70, music.getInfo().getMixPresent());

        MusicBean missing = new MusicBean();
        // A path that was never created: applyBGM reports this failure text and no success.
        missing.setFilePath(new File(tmp.getRoot(), "gone.mp3").getPath());
        Result failed = new Result();
        music.applyBGM(missing, failed);
        assertEquals("setBackgroundMusic failed", failed.failure);
        assertEquals(0, failed.successes);
    }

    @Test
    public void subtitleAndStickerAreWrittenAndReadBack() throws Exception {
        pro.getDataApi().load();
        StickerSubtitleAPI api = pro.getStickerSubtitleApi();
        final FakeObject[] change = new FakeObject[2];
        // The select output passes (previous, current) on each selection change. Selecting the
        // subtitle and then the sticker leaves subtitle to sticker as the last change.
        api.getSelectApi().getOutput().register((pre, cur) -> {
            change[0] = pre;
            change[1] = cur;
        });
        SubtitleQObject subtitle = api.getSubtitleApi().newSubtitleQObject();
        api.getDataApi().addObject(subtitle);
        api.getSelectApi().selectByObject(subtitle);
        api.getSubtitleApi().setText("Hello");
        StickerQObject sticker = api.getStickerApi().newSticker(tmp.newFile("star.png").getPath());
        api.getDataApi().addObject(sticker);
        api.getSelectApi().selectByObject(sticker);
        assertSame(subtitle, change[0]);
        assertSame(sticker, change[1]);
        // The rotation is applied to the selected sticker later, so the test polls until the
        // effect in that clip group reports property 4121 as 90f.
        api.getAttributeApi().postRotation(90);
        QClip dataClip = sb.getDataClip();
        waitFor("sticker turned", () -> dataClip.getEffectByGroup(2, 8, 0) != null
                && Float.valueOf(90).equals(dataClip.getEffectByGroup(2, 8, 0).getProperty(4121)));
        IEffectEngineService effects = ModuleServiceMgr.getService(IEngineService.class).getEffectEngineService();
        assertEquals(1, effects.getStoryBoardVideoEffectCount(sb, 3));

        // A new facade that shares the player API loads from the storyboard. Getting back the
        // text, the bubble path, the times, the sticker path and the 90° angle shows all of them
        // were written there.
        IEnginePro again = pro.newInstance();
        again.setPlayerApi(pro.getPlayerApi());
        again.getStickerSubtitleApi().load();
        SubtitleQObject text = again.getStickerSubtitleApi().getSubtitleApi().getSubtitleQObjects().get(0);
        assertEquals("Hello", text.getText());
        assertEquals(BUBBLE, text.getEffectPath());
        assertEquals(subtitle.getStartTime(), text.getStartTime());
        assertEquals(subtitle.getEndTime(), text.getEndTime());
        StickerQObject star = again.getStickerSubtitleApi().getStickerApi().getStickerQObjects().get(0);
        assertEquals(sticker.getEffectPath(), star.getEffectPath());
        assertEquals(90f, star.getShowAngle(), 0f);
    }

    @Test
    public void clipIsTrimmedAndReported() throws Exception {
        final int[] told = new int[2];
        pro.getClipApi().getOutput().register((start, end) -> {
            told[0] = start;
            told[1] = end;
        });
        // Worked case: setRange(500, 2500) stores position 500 and length 2000 in the QRange,
        // while fakeTrimResult reports start 500 and end 2500 on the first photo.
        pro.getClipApi().setRange(500, 2500);
        QRange range = pro.getClipApi().getRange();
        assertEquals(500, range.get(0));
        assertEquals(2000, range.get(1));
        TrimOutParams out = pro.getClipApi().fakeTrimResult();
        assertEquals(500, out.start);
        assertEquals(2500, out.end);
        assertTrue(out.filePath.endsWith("a.jpg"));
        pro.getClipApi().notifyOutput();
        // After notifyOutput the project's total length equals the trimmed 2000 ms, and the
        // listener received end 2500.
        assertEquals(2000, pro.getDataApi().getBasic().getTotalProgress());
        assertEquals(2500, told[1]);

        // setCoverProgress writes through to the current project item's coverTime.
        pro.getDataApi().getBasic().setCoverProgress(1200);
        assertEquals(1200, ProjectMgr.getInstance().getCurrentProjectDataItem().coverTime);
    }

    @Test
    public void pictureProjectPlaysAndIsExportedThroughTheClipPath() throws Exception {
        Thread.sleep(1100); // project files are named to the second: not the slide show's name
        // A 720x1280 project built from the single photo b.jpg.
        IProjectService.ProjectInitConfig config = new IProjectService.ProjectInitConfig().setWidth(720).setHeight(1280);
        config.addPic(new IProjectService.ProjectInitConfig.PicData().setPicPath(new File(tmp.getRoot(), "b.jpg").getPath()));
        final IEnginePro[] ready = new IEnginePro[1];
        final Fragment[] player = new Fragment[1];
        ModuleServiceMgr.getService(IProjectService.class).initProject(new IProjectService.OnInitProjectListener() {
            @Override
            public void onReady(Fragment fragment, IEnginePro enginePro) {
                ready[0] = enginePro;
                player[0] = fragment;
            }
        }, config);
        waitFor("picture project", () -> ready[0] != null);
        assertEquals(1, ready[0].getStoryboard().getClipCount());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the player fragment at once so its view exists. surfaceChanged is
        // then called by hand with the project size, as Android would once the surface had one.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player[0]).commitNow();
        SurfaceView surface = player[0].getView().findViewById(com.selterel.mobile.engineapi.R.id.previewSurfaceView);
        ((SurfaceHolder.Callback) player[0]).surfaceChanged(surface.getHolder(), 0, 720, 1280);
        ready[0].getPlayerApi().getPlayerControl().play();
        BasicData basic = ready[0].getDataApi().getBasic();
        // Playing with progress still under 3000 ms shows that playback started near the
        // beginning.
        waitFor("playing", () -> basic.isPlaying() && basic.getProgress() < 3000);

        final String[] result = new String[1];
        IEditorExportService.ExportParams params = new IEditorExportService.ExportParams();
        params.exportPath = tmp.newFolder("videos").getPath();
        // Both callbacks fill result, so the wait ends on success or failure; a failure string
        // fails the length check below and is shown as the message.
        params.editorExportListener = new EditorExportListener() {
            @Override
            public void exportFinished(String filePath, String coverPath, String previewCoverPath, String templateId,
                                       String projectPath, String strInfo, long duration, int width, int height, int streamType) {
                result[0] = filePath;
            }

            @Override
            public void exportFailed(String failInfo) {
                result[0] = "failed " + failInfo;
            }

            @Override
            public void exportProgress(int progress) {
            }
        };
        ModuleServiceMgr.getService(IEditorExportService.class).startExport(params);
        waitFor("export", () -> result[0] != null);
        assertTrue(result[0], new File(result[0]).length() > 0);
        // The exported file is placed directly in exportPath.
        assertEquals(params.exportPath, new File(result[0]).getParent());
    }

    @Test
    public void engineServiceFindsAndRemovesTheEffectItApplies() throws Exception {
        IEngineService service = ModuleServiceMgr.getService(IEngineService.class);
        QEngine engine = ToolBase.getInstance().getmAppContext().getmVEEngine();
        String photo = new File(tmp.getRoot(), "a.jpg").getPath();
        // checkFileEditAble gives 0 for the photo, and 2 both for a path that does not exist and
        // for an empty .mp4.
        assertEquals(0, service.getCommonEngineService().checkFileEditAble(photo, engine));
        assertEquals(2, service.getCommonEngineService().checkFileEditAble(photo + ".txt", engine));
        assertEquals(2, service.getCommonEngineService().checkFileEditAble(tmp.newFile("broken.mp4").getPath(), engine));
        QClip clip = service.getCommonEngineService().createClip(photo, engine);
        IEffectEngineService effects = service.getEffectEngineService();
        assertEquals(0, effects.applyEffect(engine, clip, FILTER));
        assertEquals(FILTER, effects.getClipEffectPath(clip));
        // Applying an empty path clears the clip's effect, whose path then reads back as "".
        effects.applyEffect(engine, clip, "");
        assertEquals("", effects.getClipEffectPath(clip));
        // The storyboard overload returns 1 for a text file given as an effect.
        assertEquals(1, effects.applyEffect(sb, 0, tmp.newFile("x.txt").getPath(), 0, true));
    }
}
