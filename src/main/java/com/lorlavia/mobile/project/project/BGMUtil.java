/*
 * Manages the background-music audio effects on a storyboard's data clip: it adds a track through
 * UtilFuncs, trims its play range, sets its repeat flag and fades, and deletes tracks.
 * adjustBGMRange derives a range from the storyboard duration. It moves the start past a front
 * cover and the end before a back cover when those covers carry audio, then hands the range to
 * updateBGMusicRange, which writes range, repeat and fades onto the indexed effect. Tracks are
 * addressed by index among the data clip's audio effects queried with argument 1, and each index
 * is checked against UtilFuncs.getClipAudioEffectCount before lookup. All methods are static and
 * keep no state beyond the engine objects passed in.
 */
package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import com.dordeno.xiaoying.common.model.Range;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QFade;
import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

public class BGMUtil {
    private static final String TAG = "BGMUtil";

    /**
     * True only when property 12291's video info has a positive value at field 6 and property
     * 12289 equals 1; a null clip gives false. adjustBGMRange passes QCover objects here, since
     * the parameter accepts them as QClip.
     */
    public static boolean isCoverHasAudio(QClip qClip) {
        if (qClip == null) {
            return false;
        }
        QVideoInfo qVideoInfo = (QVideoInfo) qClip.getProperty(12291);
        int clipSourceType = ((Integer) qClip.getProperty(12289)).intValue();
        return qVideoInfo.get(6) > 0 && clipSourceType == 1;
    }

    public static boolean adjustBGMRange(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        // Zero or several tracks end here with false; false is returned only for this case and for
        // a missing storyboard or data clip, and every later exit returns true.
        if (UtilFuncs.getClipAudioEffectCount(dataClip, 1) != 1) {
            return false;
        }
        int bgmStart = 0;
        int duration = qStoryboard.getDuration();
        if (UtilFuncs.isThemeApplyed(qStoryboard)) {
            if (UtilFuncs.isCoverExist(qStoryboard)) {
                QCover qCover = (QCover) qStoryboard.getProperty(16392);
                if (qCover != null && isCoverHasAudio(qCover)) {
                    VivaLog.i(TAG, "isCoverHasAudio cover hasaudio");
                    // When the front cover has audio, the music starts where the clip range at
                    // index 1 starts, e.g. 3000 instead of 0.
                    QRange clipTimeRange = qStoryboard.getClipTimeRange(1);
                    if (clipTimeRange != null) {
                        bgmStart = clipTimeRange.get(0);
                    }
                }
            }
            if (UtilFuncs.isBackCoverExist(qStoryboard)) {
                QCover qCover2 = (QCover) qStoryboard.getProperty(16393);
                if (qCover2 != null && isCoverHasAudio(qCover2)) {
                    // The end is cut to the end of the clip at index unRealClipCount - 2. Example:
                    // count 5 reads index 3; a range of (25000, 2000) gives duration 27000, so
                    // with bgmStart 3000 the track gets (3000, 24000).
                    int unRealClipCount = UtilFuncs.getUnRealClipCount(qStoryboard);
                    if (unRealClipCount > 1) {
                        QRange clipTimeRange2 = qStoryboard.getClipTimeRange(unRealClipCount - 2);
                        if (clipTimeRange2 != null) {
                            int rangeStart = clipTimeRange2.get(0);
                            int rangeLen = clipTimeRange2.get(1);
                            if (rangeLen > 0) {
                                duration = rangeStart + rangeLen;
                            }
                        }
                    }
                    VivaLog.i(TAG, "isCoverHasAudio back cover hasaudio");
                }
            }
        }
        // An empty or inverted span such as start 3000 with duration 3000 leaves the track
        // untouched but still reports true.
        if (duration < 0 || bgmStart < 0 || duration <= bgmStart) {
            return true;
        }
        QRange qRange = (QRange) UtilFuncs.getClipAudioEffect(qStoryboard.getDataClip(), 1, 0).getProperty(4098);
        if (qRange == null) {
            return true;
        }
        int curStart = qRange.get(0);
        int curLen = qRange.get(1);
        // Skips the engine write only when the start matches and the current length equals
        // duration minus the start.
        if (bgmStart == curStart) {
            if (curLen == duration - bgmStart) {
                return true;
            }
        }
        // Always rewrites track 0 with repeat switched on, covering the span from bgmStart to the
        // computed end.
        updateBGMusicRange(qStoryboard, 0, new Range(bgmStart, duration - bgmStart), true);
        return true;
    }

    /**
     * Returns false on a null argument, a missing data clip, an index outside 0 to count-1, or any
     * engine call returning non-zero. Properties already written before a failing step stay set.
     */
    public static boolean updateBGMusicRange(QStoryboard qStoryboard, int index, Range range, boolean repeat) {
        if (qStoryboard == null || range == null) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip == null) {
            return false;
        }
        int clipAudioEffectCount = UtilFuncs.getClipAudioEffectCount(dataClip, 1);
        if (clipAudioEffectCount <= 0 || index < 0 || index >= clipAudioEffectCount) {
            return false;
        }
        QEffect clipAudioEffect = UtilFuncs.getClipAudioEffect(dataClip, 1, new Integer(index));
        if (clipAudioEffect == null) {
            return false;
        }
        int mTimeLength = range.getmTimeLength();
        // Property 4098 takes the position and length as a QRange, and property 4113 takes the
        // repeat flag as 1 or 0.
        if (clipAudioEffect.setProperty(4098, new QRange(range.getmPosition(), mTimeLength)) != 0) {
            return false;
        }
        if (clipAudioEffect.setProperty(4113, Integer.valueOf(repeat ? 1 : 0)) != 0) {
            return false;
        }
        // short ranges get no fade; on failure the effect is dropped
        if (mTimeLength > 1000) {
            // Example: a length of 1500 gets 750-long fades, while exactly 1000 falls to the else
            // branch and gets fade length 0.
            if (setBGMEffectFadeProp(clipAudioEffect, false, mTimeLength) != 0) {
                // A fade failure removes the effect from the data clip and frees it, so the track
                // disappears and the higher indices shift down by one.
                dataClip.removeEffect(clipAudioEffect);
                clipAudioEffect.destory();
                return false;
            }
        } else if (setBGMEffectFadeProp(clipAudioEffect, true, mTimeLength) != 0) {
            dataClip.removeEffect(clipAudioEffect);
            clipAudioEffect.destory();
            return false;
        }
        return true;
    }

    /**
     * Fade length is min(2000, length / 2): 3000 gives 1500 and 10000 gives 2000; noFade forces 0.
     * Returns 0 on success and 1 on failure.
     */
    private static int setBGMEffectFadeProp(QEffect qEffect, boolean noFade, int length) {
        int fadeDuration;
        if (noFade) {
            fadeDuration = 0;
        } else {
            int maxFade = 2000;
            if (length < 4000) {
                maxFade = length / 2;
            }
            fadeDuration = maxFade;
        }
        // The fade on 4116 runs 0 to 100 and the one on 4117 runs 100 to 0. If 4116 fails, 4117 is
        // not attempted.
        if (qEffect.setProperty(4116, new QFade(fadeDuration, 0, 100)) != 0) {
            return 1;
        }
        return qEffect.setProperty(4117, new QFade(fadeDuration, 100, 0)) != 0 ? 1 : 0;
    }

    /**
     * Always returns true, even when nothing was deleted or the storyboard is null.
     */
    public static boolean clearStoryBoardBGM(QStoryboard qStoryboard) {
        if (qStoryboard != null) {
            QClip dataClip = qStoryboard.getDataClip();
            if (dataClip != null) {
                int clipAudioEffectCount = UtilFuncs.getClipAudioEffectCount(dataClip, 1);
                if (clipAudioEffectCount > 0) {
                    // Deleting from the last index down keeps the indices still to visit valid
                    // while earlier ones shift; a count of 3 deletes 2, then 1, then 0.
                    for (int i = clipAudioEffectCount; i > 0; i--) {
                        delStoryboardBGMusic(qStoryboard, i - 1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The effect is destroyed only if removeEffect returns 0; an index out of range is a silent
     * no-op, and the result is always true.
     */
    public static boolean delStoryboardBGMusic(QStoryboard qStoryboard, int index) {
        if (qStoryboard != null) {
            QClip dataClip = qStoryboard.getDataClip();
            if (dataClip != null) {
                int clipAudioEffectCount = UtilFuncs.getClipAudioEffectCount(dataClip, 1);
                if (clipAudioEffectCount > 0 && index >= 0 && index < clipAudioEffectCount) {
                    QEffect clipAudioEffect = UtilFuncs.getClipAudioEffect(dataClip, 1, new Integer(index));
                    if (clipAudioEffect != null && dataClip.removeEffect(clipAudioEffect) == 0) {
                        clipAudioEffect.destory();
                    }
                }
            }
        }
        return true;
    }

    public static int setBackgroundMusic(QEngine qEngine, QStoryboard qStoryboard, String musicPath, int rangePos, int rangeLen, int left, int musicLen, int mixValue) {
        // Same as the full overload with no extra parameter and an extra value of -1.
        return setBackgroundMusic(qEngine, qStoryboard, musicPath, rangePos, rangeLen, left, musicLen, mixValue, null, -1L);
    }

    /**
     * Returns 0 on success and 1 on failure. The path must be non-empty, pass isAudioAddAble and
     * yield video info before UtilFuncs.setStoryboardBGMusic receives all the arguments.
     */
    public static int setBackgroundMusic(QEngine qEngine, QStoryboard qStoryboard, String musicPath, int rangePos, int rangeLen, int left, int musicLen, int mixValue, String extraParam, long extraValue) {
        if (qStoryboard == null || TextUtils.isEmpty(musicPath)) {
            return 1;
        }
        checkAudioEditable(musicPath, qEngine);
        if (!isAudioAddAble(musicPath, qEngine)) {
            return 1;
        }
        if (QUtils.getVideoInfo(qEngine, musicPath) == null) {
            return 1;
        }
        VivaLog.i(TAG, "left:" + left + ";musicLen:" + musicLen);
        if (UtilFuncs.setStoryboardBGMusic(qStoryboard, musicPath, left, musicLen, rangePos, rangeLen, mixValue, extraParam, extraValue) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Accepts the file only when the engine reports video info whose field 2 is 6, 4 or 14; an
     * empty path or null engine gives false.
     */
    public static boolean isAudioAddAble(String str, QEngine qEngine) {
        int format;
        if (TextUtils.isEmpty(str) || qEngine == null) {
            return false;
        }
        QVideoInfo videoInfo = QUtils.getVideoInfo(qEngine, str);
        return videoInfo != null && (6 == (format = videoInfo.get(2)) || 4 == format || 14 == format);
    }

    /**
     * Maps the engine's editability result to codes: empty path or null engine gives 7, engine 0
     * gives 1, engine 4 gives 11, and anything else gives 13.
     */
    public static int checkAudioEditable(String str, QEngine qEngine) {
        if (TextUtils.isEmpty(str) || qEngine == null) {
            return 7;
        }
        int isFileEditable = QUtils.isFileEditable(qEngine, str, 1);
        if (isFileEditable == 0) {
            return 1;
        }
        if (4 == isFileEditable) {
            return 11;
        }
        return 13;
    }
}
