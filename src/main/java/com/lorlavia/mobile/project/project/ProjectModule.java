/*
 * Writes the engine object bound by init to a JSON project file and rebuilds that object from such
 * a file, each on a new thread. init picks the target: a storyboard, or a slide-show session whose
 * own storyboard is read when saving and whose SetTheme and InsertSource are used when loading.
 * saveProject builds the JSON on the calling thread, then writes it to a side file and renames it
 * over the project path. loadProject reads the file and applies it off the calling thread. Both
 * finish through report, and unInit sets the shared cancel flag that both threads consult.
 */
package com.lorlavia.mobile.project.project;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * Saves a storyboard or slide show to its project file and loads it back, off the calling
 * thread. The file is JSON: the theme, the clips (source, ranges, rotation, crop, speed, sound)
 * and the background music. Results reach the listener on the main looper:
 * load 268443649 ok (arg1 1 = theme template missing, obj Boolean = a clip source missing),
 * 268443650 failed, 268443651 cancelled; save 268443653 ok, 268443654 failed, 268443655
 * cancelled.
 */
public class ProjectModule {

    private static final String TAG = "ProjectModule";
    private static final int MSG_LOAD_OK = 268443649;
    private static final int MSG_LOAD_FAILED = 268443650;
    private static final int MSG_LOAD_CANCELED = 268443651;
    private static final int MSG_SAVE_OK = 268443653;
    private static final int MSG_SAVE_FAILED = 268443654;
    private static final int MSG_SAVE_CANCELED = 268443655;
    /**
     * Written as "version" in every saved file; fromJson does not read it back.
     */
    private static final int FILE_VERSION = 1;

    /**
     * Results are posted here, so listener calls run on the main thread whichever worker thread
     * finished.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnProjectListener mListener;
    private QStoryboard mStoryboard;
    private QSlideShowSession mSlideShow;
    /**
     * volatile because unInit sets it on one thread while the worker threads started by
     * saveProject and loadProject read it.
     */
    private volatile boolean bCanceled = false;

    /**
     * Returns 2 for a null storyboard, otherwise 0. Clearing the cancel flag lets a module be used
     * again after unInit.
     */
    public int init(OnProjectListener listener, QStoryboard storyboard) {
        if (storyboard == null) {
            return 2;
        }
        mListener = listener;
        mStoryboard = storyboard;
        bCanceled = false;
        return 0;
    }

    /**
     * Whenever mSlideShow is set, toJson and fromJson work through it instead of mStoryboard.
     */
    public int init(OnProjectListener listener, QSlideShowSession slideShow) {
        if (slideShow == null) {
            return 2;
        }
        mListener = listener;
        mSlideShow = slideShow;
        bCanceled = false;
        return 0;
    }

    /**
     * A load or save still running reports itself cancelled.
     */
    public void unInit() {
        // Only the flag is set, and no thread is stopped. Nulling the targets makes later
        // saveProject and loadProject calls return 2 until init is called again.
        bCanceled = true;
        mStoryboard = null;
        mSlideShow = null;
    }

    /**
     * 0 = the save has started.
     */
    public int saveProject(final String prjPath) {
        // 2 means an empty path, or no target bound by init.
        if (TextUtils.isEmpty(prjPath) || (mStoryboard == null && mSlideShow == null)) {
            return 2;
        }
        final String content;
        try {
            // The JSON is built here on the calling thread before the worker starts, so the engine
            // object is read as it is at call time and only the text is written later. An engine
            // or JSON error returns 3, and no thread starts.
            content = toJson().toString();
        } catch (Exception e) {
            VivaLog.e(TAG, "saveProject", e);
            return 3;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what = MSG_SAVE_OK;
                try {
                    File file = new File(prjPath);
                    if (file.getParentFile() != null) {
                        // The result of mkdirs is not checked; a folder that can't be made shows
                        // up as a failure when the temp file is opened.
                        file.getParentFile().mkdirs();
                    }
                    // The text goes to prjPath + ".tmp" first and is renamed over the project file
                    // only after the write has finished.
                    File tmp = new File(prjPath + ".tmp");
                    try (OutputStream os = new FileOutputStream(tmp)) {
                        os.write(content.getBytes(StandardCharsets.UTF_8));
                    }
                    // renameTo signals failure by returning false rather than by throwing, so it
                    // is turned into an exception to reach the failed result.
                    if (!tmp.renameTo(file)) {
                        throw new java.io.IOException("rename failed: " + prjPath);
                    }
                } catch (Exception e) {
                    VivaLog.e(TAG, "saveProject " + prjPath, e);
                    what = MSG_SAVE_FAILED;
                }
                // The cancel flag takes precedence over the outcome: a save that ends after unInit
                // reports cancelled even when the file was written.
                report(bCanceled ? MSG_SAVE_CANCELED : what, 0, null);
            }
        }, TAG).start();
        return 0;
    }

    /**
     * 0 = the load has started; the engine object given to init is filled from the file.
     */
    public int loadProject(final String prjPath) {
        if (TextUtils.isEmpty(prjPath) || (mStoryboard == null && mSlideShow == null)) {
            return 2;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing file, or text that is not a JSON object, throws and is reported as
                    // failed, or as cancelled once unInit has run.
                    JSONObject json = new JSONObject(readText(prjPath));
                    // Checked once, after reading and before the engine object is touched.
                    if (bCanceled) {
                        report(MSG_LOAD_CANCELED, 0, null);
                        return;
                    }
                    // Index 0 collects a theme that could not be used and index 1 any missing clip
                    // file. The first is sent as arg1 1 or 0, the second as a Boolean in obj; for
                    // example, one missing clip gives arg1 0 and obj true.
                    boolean[] lost = new boolean[2];
                    fromJson(json, lost);
                    report(MSG_LOAD_OK, lost[0] ? 1 : 0, lost[1]);
                } catch (Exception e) {
                    VivaLog.e(TAG, "loadProject " + prjPath, e);
                    report(bCanceled ? MSG_LOAD_CANCELED : MSG_LOAD_FAILED, 0, null);
                }
            }
        }, TAG).start();
        return 0;
    }

    private void report(final int what, final int arg1, final Object obj) {
        // mListener is read once, here. With no listener the result is dropped.
        final OnProjectListener listener = mListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = what;
                msg.arg1 = arg1;
                msg.obj = obj;
                listener.onResult(msg);
            }
        });
    }

    private JSONObject toJson() throws Exception {
        // A slide show keeps its clips and music in its own storyboard, so it is saved through
        // that. fromJson chooses its path by the bound target, not by the "slideshow" flag.
        QStoryboard storyboard = mSlideShow != null ? mSlideShow.GetStoryboard() : mStoryboard;
        JSONObject json = new JSONObject();
        json.put("version", FILE_VERSION);
        json.put("slideshow", mSlideShow != null);
        // fromJson passes this value back to QStyle.create and applyTheme, or maps it to an id for
        // a slide show.
        json.put("theme", storyboard.getProperty(16391));
        JSONArray clips = new JSONArray();
        // Clips are read from index 0 upward, and the loader appends them, so the array order is
        // the order they are rebuilt in.
        for (int i = 0; i < storyboard.getClipCount(); i++) {
            clips.put(clipToJson(storyboard.getClip(i)));
        }
        json.put("clips", clips);
        // Only the first effect of the music group on the data clip is saved, and only when it has
        // a media source.
        QEffect bgm = UtilFuncs.getClipAudioEffect(storyboard.getDataClip(), 1, 0);
        if (bgm != null && bgm.getProperty(4111) != null) {
            JSONObject music = new JSONObject();
            music.put("file", ((QMediaSource) bgm.getProperty(4111)).getSource());
            putRange(music, "src", (QRange) bgm.getProperty(4112));
            putRange(music, "range", (QRange) bgm.getProperty(4098));
            music.put("mix", bgm.getProperty(4114));
            // "mix" falls back to 100 on load when absent.
            json.put("bgm", music);
        }
        return json;
    }

    /**
     * JSONObject.put with a null value stores no key, so a property the engine returns as null is
     * left out and fromJson's has checks skip it.
     */
    private static JSONObject clipToJson(QClip clip) throws Exception {
        JSONObject json = new JSONObject();
        json.put("file", ((QMediaSource) clip.getProperty(12290)).getSource());
        json.put("type", clip.getProperty(12289));
        // Each range becomes a two-element array [get(0), get(1)] through putRange.
        putRange(json, "trim", (QRange) clip.getProperty(12318));
        putRange(json, "range", (QRange) clip.getProperty(12292));
        json.put("rotation", clip.getProperty(12315));
        json.put("speed", clip.getProperty(12293));
        json.put("audio", clip.getProperty(12321));
        QRect crop = (QRect) clip.getProperty(12314);
        if (crop != null) {
            // Stored as [left, top, right, bottom] and read back into QRect in the same order.
            json.put("crop", new JSONArray().put(crop.left).put(crop.top).put(crop.right).put(crop.bottom));
        }
        return json;
    }

    /**
     * lost[0]: the theme template can't be read; lost[1]: a clip's file is gone.
     */
    private void fromJson(JSONObject json, boolean[] lost) throws Exception {
        // With no "theme" key the default null is returned, which TextUtils.isEmpty treats as no
        // theme.
        String theme = json.optString("theme", null);
        if (!TextUtils.isEmpty(theme)) {
            // The theme is only probed: a temporary QStyle is created from it and destroyed at
            // once. A nonzero create marks it lost, and a lost theme is not applied.
            QStyle style = new QStyle();
            lost[0] = style.create(theme, null, 1) != 0;
            style.destroy();
        }
        // getJSONArray throws when "clips" is missing, so such a file fails the whole load.
        JSONArray clips = json.getJSONArray("clips");
        if (mSlideShow != null) {
            if (!TextUtils.isEmpty(theme) && !lost[0]) {
                ITemplateService templateService = ModuleServiceMgr.getService(ITemplateService.class);
                // Slide shows take a theme id, so the saved value is mapped through the template
                // service; with no service the id passed is -1. A nonzero SetTheme marks the theme
                // lost.
                long themeId = templateService == null ? -1 : templateService.getTemplateIdByPath(theme);
                lost[0] = mSlideShow.SetTheme(themeId) != 0;
            }
            for (int i = 0; i < clips.length(); i++) {
                JSONObject clip = clips.getJSONObject(i);
                String file = clip.getString("file");
                // A missing file only sets lost[1]; the source is still inserted, whereas the
                // storyboard branch skips a clip that fails to init.
                lost[1] |= !new File(file).exists();
                mSlideShow.InsertSource(toSourceNode(clip, file));
            }
            JSONObject music = json.optJSONObject("bgm");
            if (music != null) {
                QRange src = toRange(music.optJSONArray("src"));
                QRange range = toRange(music.optJSONArray("range"));
                // A missing "src" or "range" array falls back to start 0 and length -1, and a
                // missing "mix" to 100, the same defaults the storyboard branch uses.
                UtilFuncs.setStoryboardBGMusic(mSlideShow.GetStoryboard(), music.getString("file"),
                        src == null ? 0 : src.get(0), src == null ? -1 : src.get(1),
                        range == null ? 0 : range.get(0), range == null ? -1 : range.get(1),
                        music.optInt("mix", 100), null, -1);
            }
            // The storyboard steps below run only when no slide show is bound.
            return;
        }
        if (!TextUtils.isEmpty(theme) && !lost[0]) {
            mStoryboard.applyTheme(theme, null);
        }
        for (int i = 0; i < clips.length(); i++) {
            JSONObject item = clips.getJSONObject(i);
            String file = item.getString("file");
            QClip clip = new QClip();
            // A clip the engine can't open is skipped and sets lost[1], so the rebuilt storyboard
            // can hold fewer clips than the file lists. For example, 3 saved clips with the second
            // file gone give 2 clips.
            if (clip.init(mStoryboard.getEngine(), new QMediaSource(0, false, file)) != 0) {
                lost[1] = true;
                continue;
            }
            // Each property is set only when its key is present, so anything absent from the file
            // keeps the new clip's engine default.
            setRange(clip, 12318, item.optJSONArray("trim"));
            setRange(clip, 12292, item.optJSONArray("range"));
            if (item.has("rotation")) {
                clip.setProperty(12315, item.getInt("rotation"));
            }
            if (item.has("speed")) {
                clip.setProperty(12293, (float) item.getDouble("speed"));
            }
            if (item.has("audio")) {
                clip.setProperty(12321, item.getBoolean("audio"));
            }
            JSONArray crop = item.optJSONArray("crop");
            if (crop != null) {
                clip.setProperty(12314, new QRect(crop.getInt(0), crop.getInt(1), crop.getInt(2), crop.getInt(3)));
            }
            // Inserting at the current clip count appends, which keeps the saved order.
            mStoryboard.insertClip(clip, mStoryboard.getClipCount());
        }
        JSONObject music = json.optJSONObject("bgm");
        if (music != null) {
            QRange src = toRange(music.optJSONArray("src"));
            QRange range = toRange(music.optJSONArray("range"));
            UtilFuncs.setStoryboardBGMusic(mStoryboard, music.getString("file"),
                    src == null ? 0 : src.get(0), src == null ? -1 : src.get(1),
                    range == null ? 0 : range.get(0), range == null ? -1 : range.get(1),
                    music.optInt("mix", 100), null, -1);
        }
    }

    /**
     * The clip type 2 is a picture; anything else is a video source played over its trim range.
     */
    private static QSlideShowSession.QSourceInfoNode toSourceNode(JSONObject clip, String file) throws Exception {
        QSlideShowSession.QSourceInfoNode node = new QSlideShowSession.QSourceInfoNode();
        node.mstrSourceFile = file;
        node.mRotation = clip.optInt("rotation", 0);
        if (clip.optInt("type") == 2) {
            node.mSourceType = 1;
            QSlideShowSession.QImageSourceInfo info = new QSlideShowSession.QImageSourceInfo();
            // Every picture gets these fixed face values; none of them is read from the file.
            info.mbFaceDetected = true;
            info.mFaceCenterX = 5000;
            info.mFaceCenterY = 5000;
            node.mSourceInfoObj = info;
        } else {
            node.mSourceType = 2;
            QSlideShowSession.QVideoSourceInfo info = new QSlideShowSession.QVideoSourceInfo();
            QRange trim = toRange(clip.optJSONArray("trim"));
            // A missing trim gives QRange(0, -1), the same whole-range form that
            // checkAndSetEffectRange uses for bFull.
            info.mSrcRange = trim != null ? trim : new QRange(0, -1);
            node.mSourceInfoObj = info;
        }
        return node;
    }

    private static void putRange(JSONObject json, String key, QRange range) throws Exception {
        // A null range writes no key, which toRange later reads back as null.
        if (range != null) {
            json.put(key, new JSONArray().put(range.get(0)).put(range.get(1)));
        }
    }

    private static QRange toRange(JSONArray array) throws Exception {
        // Only the first two entries are read; a shorter array throws and fails the load.
        return array == null ? null : new QRange(array.getInt(0), array.getInt(1));
    }

    private static void setRange(QClip clip, int id, JSONArray array) throws Exception {
        QRange range = toRange(array);
        if (range != null) {
            clip.setProperty(id, range);
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8, the same encoding saveProject
     * writes.
     */
    private static String readText(String path) throws java.io.IOException {
        try (InputStream is = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
