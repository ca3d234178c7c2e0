/*
 * Static helpers around the xiaoying engine that build and query storyboards and clips, probe
 * whether a media file can be edited, and read theme and stream sizes. prepareStoryBoardFromFile
 * uses getVideoDuration and UtilFuncs to create a single-clip storyboard from a file, releasing
 * the clip and storyboard on every failure path. isVideoEditable runs its checks in a fixed order
 * and reports each outcome as a key-value event through the same metrics map, via
 * logUnSupportFile. The methods keep no state of their own; engine objects they create are either
 * released before returning or handed to the caller.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CpuFeatures;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.MediaFileUtils;
import com.dordeno.xiaoying.common.model.Range;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.userbehavior.EngineBehaviorUtils;
import com.lorlavia.mobile.tools.service.ITemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoImportParam;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QClipPosition;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;

public class EngineUtils {

    /**
     * Finds the time of the first clip whose position resolves to a non-negative time, skipping
     * index 0 when a cover exists. With a cover it then adds the length of transition 0, if the
     * sum stays below the storyboard duration. For example, a clip at 2000 ms, a transition length
     * of 500 and a duration of 10000 give 2500. A null storyboard, or no clip with a usable time,
     * gives 0.
     */
    public static int getStoryboardFirstVideoTimestamp(QStoryboard qStoryboard) {
        int timestampMs = -1;
        if (qStoryboard == null) {
            return 0;
        }
        boolean isCoverExist = UtilFuncs.isCoverExist(qStoryboard);
        int dataClipCount = qStoryboard.getClipCount();
        for (int i = 0; i < dataClipCount; i++) {
            int index = i;
            if (isCoverExist) {
                index = i + 1;
            }
            // With a cover present, the storyboard index is shifted by one so the cover clip is
            // never read.
            QClipPosition clipPosition = qStoryboard.GetClipPositionByIndex(index);
            if (clipPosition != null) {
                timestampMs = qStoryboard.GetTimeByClipPosition(clipPosition);
            }
            // Stops at the first clip that yields a valid time; positions that cannot be resolved
            // leave the value at -1 and the loop goes on.
            if (timestampMs >= 0) {
                break;
            }
        }
        if (isCoverExist) {
            QRange qRange = qStoryboard.getTransitionTimeRange(0);
            if (qRange != null) {
                int offset = qRange.get(1);
                if (offset > 0) {
                    int tempTime = timestampMs + offset;
                    // The offset is applied only if it keeps the result inside the storyboard, so
                    // a long transition cannot push the time past the end.
                    if (tempTime < qStoryboard.getDuration()) {
                        timestampMs = tempTime;
                    }
                }
            }
        }
        return timestampMs >= 0 ? timestampMs : 0;
    }

    /**
     * True only for a non-null clip whose audio effect count, queried with argument 1, is above
     * zero.
     */
    public static boolean isClipBGMSetted(QClip qClip) {
        if (qClip != null) {
            if (UtilFuncs.getClipAudioEffectCount(qClip, 1) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the raw file path and trim range for each scene element. Each element source is
     * loaded into a temporary storyboard, and only its first clip is read. The clip is kept only
     * when its QMediaSource has source type 0 and a non-null source, which is cast to the file
     * path. The scene clip must be non-null.
     */
    public static ArrayList<TrimedClipItemDataModel> getSceneClipElementSourceInfos(QSceneClip sceneClip) {
        ArrayList<TrimedClipItemDataModel> partList = new ArrayList<>();
        int elementCount = sceneClip.getElementCount();
        for (int i = 0; i < elementCount; i++) {
            QStoryboard innerStoryboard = new QStoryboard();
            int result = sceneClip.getElementSource(i, innerStoryboard);
            if (result == 0 && innerStoryboard.getClipCount() > 0) {
                QClip qClip = innerStoryboard.getClip(0);
                if (qClip != null) {
                    QMediaSource qMediaSource = (QMediaSource) qClip.getProperty(12290);
                    // Read with the same property id that prepareStoryBoardFromFile writes as the
                    // trim range.
                    QRange trimRange = (QRange) qClip.getProperty(12318);
                    if (qMediaSource != null && qMediaSource.getSourceType() == 0) {
                        Object objSource = qMediaSource.getSource();
                        if (objSource != null) {
                            TrimedClipItemDataModel traItemDataModel = new TrimedClipItemDataModel();
                            traItemDataModel.mRawFilePath = (String) objSource;
                            // Without a trim range the model keeps its default range and still
                            // gets the path.
                            if (trimRange != null) {
                                int begin = trimRange.get(0);
                                int len = trimRange.get(1);
                                Range range = new Range(begin, len);
                                traItemDataModel.mRangeInRawVideo = range;
                            }
                            partList.add(traItemDataModel);
                        }
                    }
                }
            }
            // The temporary storyboard is released after every element, including those that were
            // skipped or failed to load.
            innerStoryboard.unInit();
        }
        return partList;
    }

    public static int calStoryboardFps(QStoryboard storyboard) {
        return QUtils.calStoryboardFps(storyboard, 30);
    }

    /**
     * Copies the rect edges into a QRect and sets it on the storyboard's data clip. Returns false
     * for a null storyboard, a missing data clip, or any non-zero engine error. The rect must be
     * non-null once a data clip exists.
     */
    public static boolean updateStoryBoardCropRegion(QStoryboard boxStoryBoard, Rect rect) {
        if (null == boxStoryBoard) {
            return false;
        }

        QClip coreClip = boxStoryBoard.getDataClip();
        if (null != coreClip) {
            QRect cropRegion = new QRect();
            cropRegion.left = rect.left;
            cropRegion.right = rect.right;
            cropRegion.top = rect.top;
            cropRegion.bottom = rect.bottom;

            int err = coreClip.setProperty(12314, cropRegion);
            if (0 != err) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Get the Video Duration, or 0 if the video info is unavailable.
     */
    public static int getVideoDuration(QEngine qEngine, String videoPath) {
        QVideoInfo qVideoInfo = QUtils.getVideoInfo(qEngine, videoPath);
        if (qVideoInfo != null) {
            return qVideoInfo.get(5);
        }
        return 0;
    }

    /**
     * Both the hardware encode and hardware decode flags follow the single "pref_encode"
     * preference, which defaults to false. The GIF flag is passed as the PIP flag, the CPU count
     * comes from CpuFeatures, and HD output follows the project constant.
     */
    public static QVideoImportParam prepareQVideoImportParam(String filePath, boolean bGif, boolean reverse) {
        QVideoImportParam param = new QVideoImportParam();
        param.setFilePath(filePath);
        param.setPIPFlag(bGif);
        boolean hwCodec = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
        param.setHWEncFlag(hwCodec);
        param.setHWDecFlag(hwCodec);
        param.setCPUNum(CpuFeatures.getCpuNumber());
        param.setReverseFlag(reverse);
        param.setHDOutputFlag(Constants.XIAOYING_HD_EXPORT_ENABLE);
        return param;
    }

    /**
     * Same as the full overload with no trim range, so the clip covers the whole source duration.
     */
    public static QStoryboard prepareStoryBoardFromFile(QEngine qEngine, String filePath, boolean bGIF, boolean bReverse) {
        return prepareStoryBoardFromFile(qEngine, filePath, null, bGIF, bReverse);
    }

    /**
     * Builds a new storyboard holding one clip made from the file, inserted at index 0, and
     * returns it to the caller, who must unInit it. Returns null when the file does not exist,
     * when its duration is not positive, when the clip cannot be created, or when any engine call
     * returns a non-zero error. Every failure path after clip creation releases the clip and any
     * storyboard already made.
     */
    public static QStoryboard prepareStoryBoardFromFile(QEngine qEngine, String filePath, QRange trimRange, boolean bGIF, boolean bReverse) {
        QStoryboard testStoryboard_new = null;
        if (FileUtils.isFileExisted(filePath)) {
            int srcVideoLen = getVideoDuration(qEngine, filePath);
            if (srcVideoLen <= 0) {
                return null;
            }
            QClip tmpClip = UtilFuncs.createClip(filePath, qEngine);
            if (tmpClip == null) {
                return null;
            }
            // GIF sources are treated as image clips; UtilFuncs sets their duration with -1.
            if (bGIF) {
                UtilFuncs.setImageClipDuration(tmpClip, -1);
            }
            if (bReverse) {
                // Boxed as an Integer so setProperty receives an object value.
                Integer intVal = 65538;
                int err = tmpClip.setProperty(12295, intVal);
                if (0 != err) {
                    tmpClip.unInit();
                    return null;
                }
            }
            if (trimRange != null) {
                //Set Trim range
                int err = tmpClip.setProperty(12318, trimRange);
                if (0 != err) {
                    tmpClip.unInit();
                    return null;
                }
                // Once trimmed, the clip range length below becomes the trim length instead of the
                // full source length. For example, a trim range of (1000, 3000) gives a clip range
                // of (0, 3000).
                srcVideoLen = trimRange.get(1);
            }
            int err = tmpClip.setProperty(12321, Boolean.TRUE);
            if (0 != err) {
                tmpClip.unInit();
                return null;
            }

            testStoryboard_new = new QStoryboard();
            if (0 != testStoryboard_new.init(qEngine, null)) {
                testStoryboard_new.unInit();
                tmpClip.unInit();
                return null;
            }

            QRange clipRange = new QRange();
            clipRange.set(0, 0);
            clipRange.set(1, srcVideoLen - 0);

            //Set clip range
            err = tmpClip.setProperty(12292, clipRange);
            if (0 != err) {
                testStoryboard_new.unInit();
                tmpClip.unInit();
                return null;
            }

            err = UtilFuncs.insertClip(testStoryboard_new, tmpClip, 0);
            if (0 != err) {
                testStoryboard_new.unInit();
                tmpClip.unInit();
                return null;
            }
        }
        return testStoryboard_new;
    }

    /**
     * Rejects the file at the first failing check: the media type is not a video, the engine edit
     * check returns non-zero, or a clip cannot be created. The probe clip is released at once,
     * since only its creation is tested. Both the success and the failure outcomes record an
     * "Engine_is_support_file" event carrying mediaType and isVideo. The event is sent only when a
     * user behavior is registered.
     */
    public static boolean isVideoEditable(String filePath, QEngine qEngine) {

        int mediaType = MediaFileUtils.GetFileMediaType(filePath);
        boolean video = MediaFileUtils.IsVideoFileType(mediaType);

        Map<String, String> metricsMap = new HashMap<>();
        metricsMap.put("mediaType", String.valueOf(mediaType));
        metricsMap.put("isVideo", String.valueOf(video));

        if(!video){
            logUnSupportFile(metricsMap, " not video");
            return false;
        }
        final int checkFileEditAble = UtilFuncs.checkFileEditAble(filePath, qEngine);
        if (checkFileEditAble != 0) {// QE_ERROR_SUCCESS
            logUnSupportFile(metricsMap, String.valueOf(checkFileEditAble));
            return false;
        }
        QClip clip = UtilFuncs.createClip(filePath, qEngine);
        if (clip == null) {
            logUnSupportFile(metricsMap, "null == mClip");
            return false;
        }
        clip.unInit();
        metricsMap.put("isSupport",String.valueOf("true"));
        if (EngineBehaviorUtils.getUserBehavior() != null){
            EngineBehaviorUtils.getUserBehavior().onKVEvent(FrameworkUtil.getContext(), "Engine_is_support_file", metricsMap);
        }

        return true;
    }

    /**
     * Adds isSupport=false and the reason to the caller's map, then sends the same event name used
     * for the success case.
     */
    private static void logUnSupportFile(Map<String, String> metricsMap,String errorMsg) {
        metricsMap.put("isSupport", String.valueOf("false"));
        metricsMap.put("errorMsg", errorMsg);
        if (EngineBehaviorUtils.getUserBehavior() != null){
            EngineBehaviorUtils.getUserBehavior().onKVEvent(FrameworkUtil.getContext(), "Engine_is_support_file", metricsMap);

        }
    }

    /**
     * Tells whether a theme template exports in portrait orientation. The template found by id
     * must have a non-empty file path; the style loaded from it gives the export size. A zero
     * width or height counts as not portrait. For example, 720x1280 gives true and 1280x720 gives
     * false.
     */
    public static boolean getThemeVH(long subjectCode) {
        ITemplateService iTemplateService = ModuleServiceMgr.getService(ITemplateService.class);
        Template template = iTemplateService.getTemplateById(subjectCode);
        String strPath = template.getFilePath();
        if(TextUtils.isEmpty(strPath)){
            return false;
        }

        QStyle style = new QStyle();
        style.create(strPath, null, 1);
        QSize style_info = new QSize();
        style.getThemeExportSize(style_info);
        // The style is destroyed before the size check, because the size has already been copied
        // into style_info.
        style.destroy();
        if (style_info.mWidth == 0 || style_info.mHeight == 0) {
            return false;
        }

        return style_info.mWidth < style_info.mHeight;
    }

    /**
     * Returns 720x1280 for portrait (bV true) or 1280x720 otherwise; a new MSize is made on each
     * call.
     */
    public static MSize getRationalStreamSize(boolean bV) {
        MSize mSize = new MSize();
        if (bV) {
            mSize.width = 720;
            mSize.height = 1280;
        } else {
            mSize.width = 1280;
            mSize.height = 720;
        }
        return mSize;
    }

}
