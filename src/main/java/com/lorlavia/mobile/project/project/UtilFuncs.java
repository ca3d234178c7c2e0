/*
 * Static helpers that the project code uses to read and change engine storyboards, clips and
 * effects, mostly through numbered property reads and writes. The background-music helpers share
 * insertAudioEffect, which creates, inserts and configures one audio effect and undoes its own
 * steps when one fails; setStoryboardBGMusic removes the old music only after that succeeds. The
 * clip-model helpers walk the storyboard by unreal index through getUnRealClip to fill
 * ModelCacheList entries. A process-wide LRU cache holds thumbnails keyed by path and index.
 */
package com.lorlavia.mobile.project.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.dordeno.xiaoying.common.MSize;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.EditorUtils2;
import com.selterel.mobile.engineapi.api.common.CommonEngineServiceImpl;
import com.selterel.mobile.engineapi.api.effect.EffectEngineServiceImpl;

import java.io.File;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QUserData;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QPoint;

/**
 * Engine helpers of the project code. Video effects sit on track 2, audio effects on track 3
 * (group 1 = background music); clip indexes of the "unreal" kind count the theme's front and
 * back covers as clips.
 */
public class UtilFuncs {

    /**
     * The track ids are passed to getEffectByGroup, getEffectCountByGroup and QEffect.create.
     * GROUP_BGM is the group the music helpers add to, read and remove from.
     */
    private static final int TRACK_VIDEO = 2;
    private static final int TRACK_AUDIO = 3;
    private static final int GROUP_BGM = 1;
    private static final float LAYER_BGM = Constants.STORYBOARD_LAYER_ID_BGM;

    /**
     * LruCache's default sizeOf counts entries, so this holds at most 64 bitmaps and evicts the
     * least recently used one first.
     */
    private static final LruCache<String, Bitmap> sThumbCache = new LruCache<>(64);

    public static QEffect getClipVideoEffect(QClip clip, int groupId, int index) {
        return EditorUtils2.getClipVideoEffect(clip, groupId, index);
    }

    public static QEffect getStoryBoardVideoEffect(QStoryboard storyboard, int groupId, int index) {
        return EditorUtils2.getStoryBoardVideoEffect(storyboard, groupId, index);
    }

    /**
     * Storyboard-level effects are counted on the storyboard's data clip.
     */
    public static int getStoryBoardVideoEffectCount(QStoryboard storyboard, int groupId) {
        if (storyboard == null) {
            return 0;
        }
        return EditorUtils2.getClipVideoEffectCount(storyboard.getDataClip(), groupId);
    }

    /**
     * Both audio helpers accept a null clip and return 0 or null, so callers can pass
     * getDataClip() without checking it.
     */
    public static int getClipAudioEffectCount(QClip clip, int groupId) {
        return clip == null ? 0 : clip.getEffectCountByGroup(TRACK_AUDIO, groupId);
    }

    public static QEffect getClipAudioEffect(QClip clip, int groupId, int index) {
        return clip == null ? null : clip.getEffectByGroup(TRACK_AUDIO, groupId, index);
    }

    /**
     * Byte 0 of the user data is the apply-to-all flag. 0 = set.
     */
    public static int setEffectUserData(boolean bAuto, QEffect effect) {
        // QUserData(1) holds the single flag byte.
        QUserData userData = new QUserData(1);
        userData.getUserData()[0] = bAuto ? (byte) 1 : 0;
        return effect.setProperty(4101, userData);
    }

    /**
     * Sets the effect's range to the whole clip, or to start/len; an unchanged range is not
     * written again. 0 = done.
     */
    public static int checkAndSetEffectRange(boolean bFull, int start, int len, QEffect effect) {
        QRange dest = bFull ? new QRange(0, -1) : new QRange(start, len);
        // Reading first avoids a write when nothing changes; for example, bFull with a current
        // range of (0, -1) returns 0 at once.
        QRange cur = (QRange) effect.getProperty(4098);
        if (cur != null && cur.get(0) == dest.get(0) && cur.get(1) == dest.get(1)) {
            return 0;
        }
        return effect.setProperty(4098, dest);
    }

    /**
     * Removes the background music effects whose music file is gone, so the player does not
     * open a missing source.
     */
    public static void validateStoryBoardBGMEffect(QStoryboard storyboard) {
        QClip dataClip = storyboard == null ? null : storyboard.getDataClip();
        if (dataClip == null) {
            return;
        }
        // Walks from the last index down, so removing an effect does not shift the indexes still
        // to be visited.
        for (int i = getClipAudioEffectCount(dataClip, GROUP_BGM) - 1; i >= 0; i--) {
            QEffect effect = getClipAudioEffect(dataClip, GROUP_BGM, i);
            if (effect == null) {
                continue;
            }
            QMediaSource source = (QMediaSource) effect.getProperty(4111);
            String path = source == null ? null : (String) source.getSource();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                // The effect is destroyed only after a successful removal, so an effect the clip
                // still holds is not destroyed.
                if (dataClip.removeEffect(effect) == 0) {
                    effect.destory();
                }
            }
        }
    }

    public static boolean adjustBGMRange(QStoryboard storyboard) {
        return BGMUtil.adjustBGMRange(storyboard);
    }

    /**
     * The music file of the first background music effect, or "" when there is none.
     */
    public static String getCurBGMusicPath(QStoryboard storyboard) {
        QClip dataClip = storyboard == null ? null : storyboard.getDataClip();
        // getClipAudioEffect takes a null clip, so a null storyboard or data clip also ends in "".
        QEffect effect = getClipAudioEffect(dataClip, GROUP_BGM, 0);
        if (effect == null) {
            return "";
        }
        QMediaSource source = (QMediaSource) effect.getProperty(4111);
        if (source == null || source.getSource() == null) {
            return "";
        }
        return (String) source.getSource();
    }

    public static void updateStoryboardResolution(QStoryboard storyboard, MSize size) {
        if (storyboard != null && size != null) {
            // getRationalStreamSize reads this property back first.
            storyboard.setProperty(16395, new QPoint(size.width, size.height));
        }
    }

    public static boolean isThemeApplyed(QStoryboard storyboard) {
        // ProjectModule saves this same property as "theme".
        return storyboard != null && !TextUtils.isEmpty((String) storyboard.getProperty(16391));
    }

    public static boolean isCoverExist(QStoryboard storyboard) {
        return storyboard != null && storyboard.getProperty(16392) != null;
    }

    public static boolean isBackCoverExist(QStoryboard storyboard) {
        return storyboard != null && storyboard.getProperty(16393) != null;
    }

    public static int getUnRealClipCount(QStoryboard storyboard) {
        if (storyboard == null) {
            return 0;
        }
        // For example, 5 clips with both covers give 7.
        return storyboard.getClipCount() + (isCoverExist(storyboard) ? 1 : 0) + (isBackCoverExist(storyboard) ? 1 : 0);
    }

    /**
     * Index 0 is the front cover when there is one, the index after the last clip the back cover.
     */
    public static QClip getUnRealClip(QStoryboard storyboard, int index) {
        if (storyboard == null || index < 0) {
            return null;
        }
        int clipIndex = index;
        if (isCoverExist(storyboard)) {
            if (index == 0) {
                return (QClip) storyboard.getProperty(16392);
            }
            // With a front cover, unreal index i is real clip i - 1. For example, with a cover and
            // 3 clips, index 1 is clip 0 and index 4 is the back cover.
            clipIndex--;
        }
        // A clipIndex equal to the clip count is one past the last real clip, which is the back
        // cover's slot.
        if (clipIndex == storyboard.getClipCount() && isBackCoverExist(storyboard)) {
            return (QClip) storyboard.getProperty(16393);
        }
        // Past the back cover, or past the last clip when there is no back cover, nothing is
        // found.
        if (clipIndex >= storyboard.getClipCount()) {
            return null;
        }
        return storyboard.getClip(clipIndex);
    }

    /**
     * Replaces the storyboard's background music with one effect playing srcLen ms of the file
     * from srcStart, placed at destStart for destLen ms, at mixPercent volume. 0 = set.
     */
    public static int setStoryboardBGMusic(QStoryboard storyboard, String path, int srcStart, int srcLen,
                                           int destStart, int destLen, int mixPercent,
                                           String lrcPath, long lrcTemplateId) {
        if (storyboard == null || storyboard.getDataClip() == null) {
            return 1;
        }
        QClip dataClip = storyboard.getDataClip();
        // The old effects are collected before the new one goes in, so the new one is not among
        // those removed later. If the insert fails, the old music stays in place.
        QEffect[] olds = new QEffect[getClipAudioEffectCount(dataClip, GROUP_BGM)];
        for (int i = olds.length - 1; i >= 0; i--) {
            olds[i] = getClipAudioEffect(dataClip, GROUP_BGM, i);
        }
        int res = insertAudioEffect(storyboard.getEngine(), dataClip, path, srcStart, srcLen, destStart, destLen, mixPercent);
        if (res != 0) {
            return res;
        }
        for (int i = olds.length - 1; i >= 0; i--) {
            QEffect old = olds[i];
            if (old != null && dataClip.removeEffect(old) == 0) {
                old.destory();
            }
        }
        return 0;
    }

    public static int setClipBGMMusic(QEngine engine, QClip clip, String path, int srcStart, int srcLen,
                                      int destStart, int destLen, int mixPercent) {
        if (clip == null) {
            return 1;
        }
        return insertAudioEffect(engine, clip, path, srcStart, srcLen, destStart, destLen, mixPercent);
    }

    private static int insertAudioEffect(QEngine engine, QClip clip, String path, int srcStart, int srcLen,
                                         int destStart, int destLen, int mixPercent) {
        if (TextUtils.isEmpty(path)) {
            return 1;
        }
        QEffect effect = new QEffect();
        // A failed create or insert destroys the new effect before returning 1.
        if (effect.create(engine, 1, TRACK_AUDIO, GROUP_BGM, LAYER_BGM) != 0) {
            effect.destory();
            return 1;
        }
        if (clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        // The four properties are set in order and stop at the first failure. The effect is then
        // taken back out of the clip and destroyed, and 1 is returned whichever step failed.
        if (effect.setProperty(4111, new QMediaSource(0, false, path)) != 0
                || effect.setProperty(4112, new QRange(srcStart, srcLen)) != 0
                || effect.setProperty(4098, new QRange(destStart, destLen)) != 0
                || effect.setProperty(4114, mixPercent) != 0) {
            clip.removeEffect(effect);
            effect.destory();
            return 1;
        }
        return 0;
    }

    public static int checkFileEditAble(String path, QEngine engine) {
        return new CommonEngineServiceImpl().checkFileEditAble(path, engine);
    }

    public static QClip createClip(String path, QEngine engine) {
        return new CommonEngineServiceImpl().createClip(path, engine);
    }

    /**
     * A clip of its own that shows the same source; null when the engine refuses.
     */
    public static QClip copyClip(QClip clip) {
        QClip copy = new QClip();
        if (clip.duplicate(copy) != 0) {
            return null;
        }
        return copy;
    }

    /**
     * Shows an image clip for ms milliseconds; -1 gives the default time.
     */
    public static void setImageClipDuration(QClip clip, int ms) {
        if (clip == null) {
            return;
        }
        // ms of 0 or less, such as -1, gives the default duration. Larger values are capped, so
        // any ms above MAX_IMAGE_CLIP_DURATION becomes that maximum.
        int duration = ms > 0 ? Math.min(ms, Constants.MAX_IMAGE_CLIP_DURATION) : Constants.DEFAULT_IMAGE_CLIP_DURATION;
        // The source and clip ranges both get (0, duration), so they agree.
        clip.setProperty(12318, new QRange(0, duration));
        clip.setProperty(12292, new QRange(0, duration));
    }

    public static int insertClip(QStoryboard storyboard, QClip clip, int index) {
        if (storyboard == null || clip == null) {
            // 2 for a null storyboard or clip; otherwise the engine's own result.
            return 2;
        }
        return storyboard.insertClip(clip, index);
    }

    /**
     * The last clip has no transition after it.
     */
    public static void updateLastClipTransDuration(ModelCacheList<ClipModel> cacheList) {
        if (cacheList != null && cacheList.getCount() > 0) {
            // The model at count - 1 gets a transition duration of 0.
            cacheList.updateTransDuration(cacheList.getCount() - 1, 0);
        }
    }

    /**
     * Before a clip goes in after it, the last clip gets back the transition that the storyboard
     * gives it.
     */
    public static void updateLastClipTransDuration(ModelCacheList<ClipModel> cacheList, QStoryboard storyboard) {
        if (cacheList == null || storyboard == null || cacheList.getCount() == 0) {
            return;
        }
        int last = cacheList.getCount() - 1;
        // The length (get(1)) of the storyboard's transition at that index, or 0 when there is
        // none, goes back into the model.
        QRange trans = storyboard.getTransitionTimeRange(last);
        cacheList.updateTransDuration(last, trans == null ? 0 : trans.get(1));
    }

    public static ClipModel createClipModel(QStoryboard storyboard, int index) {
        // index is an unreal index, so with a front cover 0 is the cover. Nothing found throws;
        // updateClipCacheList stays below getUnRealClipCount to avoid this.
        QClip clip = getUnRealClip(storyboard, index);
        if (clip == null) {
            throw new IllegalArgumentException("no clip at " + index);
        }
        ClipModel model = new ClipModel();
        model.setmClipIndex(index);
        Integer type = (Integer) clip.getProperty(12289);
        model.setmSrcType(type == null ? 0 : type);
        QMediaSource source = (QMediaSource) clip.getProperty(12290);
        if (source != null && source.getSource() instanceof String) {
            model.setmClipFilePath((String) source.getSource());
        }
        QVideoInfo info = (QVideoInfo) clip.getProperty(12291);
        if (info != null) {
            model.setmSourceDuration(info.get(5));
        }
        QRange srcRange = (QRange) clip.getProperty(12318);
        if (srcRange != null) {
            model.mClipSrcRange = new QRange(srcRange);
        }
        QRange range = storyboard.getClipTimeRange(index);
        if (range != null) {
            model.setmClipRange(new QRange(range));
        }
        QRange trans = storyboard.getTransitionTimeRange(index);
        model.setmTransDuration(trans == null ? 0 : trans.get(1));
        // Counts of video-effect groups 2 and 3 on the clip are kept as the effect and text
        // counts.
        model.setmEffectCount(EditorUtils2.getClipVideoEffectCount(clip, 2));
        model.setmTextCount(EditorUtils2.getClipVideoEffectCount(clip, 3));
        return model;
    }

    /**
     * Rebuilds the list from the storyboard's clips; with loadThumb each model gets its first
     * frame.
     */
    public static void updateClipCacheList(QStoryboard storyboard, ModelCacheList<ClipModel> cacheList,
                                           Context context, boolean loadThumb) {
        if (storyboard == null || cacheList == null) {
            return;
        }
        cacheList.releaseAll();
        // A model is built for every unreal index from 0 to getUnRealClipCount - 1, covers
        // included, so list positions match getUnRealClip's indexes.
        int count = getUnRealClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            ClipModel model = createClipModel(storyboard, i);
            if (loadThumb) {
                // Each thumbnail is 120 by 120 and is taken at position 0.
                model.setmThumb((Bitmap) Utils.getRGB32ClipThumbnail(getUnRealClip(storyboard, i), 0,
                        120, 120, true, false, false));
            }
            cacheList.insert(model);
        }
        // Once the list is filled, the last model's transition is set to 0.
        updateLastClipTransDuration(cacheList);
    }

    /**
     * Projects older than 0x20008 get their subtitle (from 1000) and sticker (from 600) layers
     * laid out again.
     */
    public static void updatePrjInfo(QStoryboard storyboard, long prjVersion) {
        // A null storyboard, or a version of 0x20008 or later, returns at once.
        if (storyboard == null || prjVersion >= 0x20008) {
            return;
        }
        relayer(storyboard, 3, 1000.0f);
        relayer(storyboard, 8, 600.0f);
    }

    private static void relayer(QStoryboard storyboard, int groupId, float base) {
        int count = getStoryBoardVideoEffectCount(storyboard, groupId);
        for (int i = 0; i < count; i++) {
            QEffect effect = getStoryBoardVideoEffect(storyboard, groupId, i);
            if (effect != null) {
                // The group's current maximum layer is read again for each effect, after the
                // previous one was moved, and the effect is placed one increment above it.
                float max = EditorUtils2.getStoryBoardEffectCurrentMaxLayer(storyboard.getDataClip(), groupId, base);
                effect.setProperty(4100, Constants.XIAOYING_ENGINE_EFFECT_LAYER_INCREMENT_UNIT + max);
            }
        }
    }

    public static int applyEffect(QStoryboard storyboard, int type, String path, int themeType, boolean bApplyAll) {
        return new EffectEngineServiceImpl().applyEffect(storyboard, type, path, themeType, bApplyAll);
    }

    /**
     * The output size set on the storyboard, else the first clip's size; null when neither is
     * known.
     */
    public static MSize getRationalStreamSize(QStoryboard storyboard) {
        if (storyboard == null) {
            return null;
        }
        QPoint point = (QPoint) storyboard.getProperty(16395);
        // A stored size counts only when both sides are positive; otherwise the first clip's video
        // info is tried.
        if (point != null && point.x > 0 && point.y > 0) {
            return new MSize(point.x, point.y);
        }
        QClip clip = storyboard.getClipCount() > 0 ? storyboard.getClip(0) : null;
        QVideoInfo info = clip == null ? null : (QVideoInfo) clip.getProperty(12291);
        // Entries 3 and 4 go into MSize as width and height, and they count only when both are
        // positive.
        if (info != null && info.get(3) > 0 && info.get(4) > 0) {
            return new MSize(info.get(3), info.get(4));
        }
        return null;
    }

    public static void saveThumbnailToCache(String path, int cacheIndex, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            // The key is path + "#" + cacheIndex, for example "clip.mp4#2";
            // removeThumbnailFromCache builds the same key.
            sThumbCache.put(path + "#" + cacheIndex, bitmap);
        }
    }

    public static void removeThumbnailFromCache(String path, int cacheIndex) {
        if (path != null) {
            sThumbCache.remove(path + "#" + cacheIndex);
        }
    }
}
