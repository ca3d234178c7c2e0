/*
 * Checks whether a media file can be edited by the engine, builds an engine clip from a path, and
 * writes a size onto a storyboard. checkFileEditAble sorts the file by media type. Images are
 * checked by decoding only their bounds, and videos go through checkVideoEditable, whose status
 * codes it collapses into 0, 2 or 4. checkVideoEditable needs video info from the engine before it
 * asks about editability, then maps the engine's answer onto its own codes. The class holds no
 * state beyond its log tag, and every method takes the engine or storyboard as an argument.
 */
package com.selterel.mobile.engineapi.api.common;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.MediaFileUtils;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QPoint;

public class CommonEngineServiceImpl implements ICommonEngineService {
    private static final String TAG = "CommonEngineServiceImpl";

    /**
     * Returns 0 when the file can be edited, 2 when it cannot be read or has an unknown type, and
     * 4 when its type or the engine check rejects it. A video without video info (status 2) gives 2;
     * any other video status outside 9 to 13, including 1 and 7, falls through to 0.
     */
    @Override
    public int checkFileEditAble(String filePath, QEngine mStoryboardEngine){
        int mediaType = MediaFileUtils.GetFileMediaType(filePath);
        if (MediaFileUtils.IsImageFileType(mediaType)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            // With inJustDecodeBounds set, BitmapFactory reads only the header, so an unreadable
            // or non-image file leaves outWidth and outHeight at -1 instead of loading pixels.
            if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
                return 2;
            } else {
                VivaLog.i(TAG, ";" + " orig resol = " + opts.outWidth + "x" + opts.outHeight);
            }

            // only image media types 301 and 303 are editable
            if ((301 != mediaType) && (303 != mediaType)) {
                return 4;
            }
        } else if (MediaFileUtils.IsVideoFileType(mediaType)) {
            int nVideoCheckstatus = checkVideoEditable(filePath, mStoryboardEngine);

            // These four rejection statuses come from engine results 2, 3, 4 and 6 in
            // checkVideoEditable; for example, engine result 3 becomes 10 there and then 4 here.
            if (12 == nVideoCheckstatus) {
                return 4;
            } else if (10 == nVideoCheckstatus) {
                return 4;
            } else if (11 == nVideoCheckstatus) {
                return 4;
            } else if (9 == nVideoCheckstatus) {
                return 4;
            } else if (13 == nVideoCheckstatus || 2 == nVideoCheckstatus) {
                return 2;
            }
        } else {
            return 2;
        }
        // Reached by images of type 301 or 303 with readable bounds, and by videos whose status is
        // 1 or 7.
        return 0;
    }

    @Override
    public int checkVideoEditable(String filePath, QEngine mStoryboardEngine){
        // An empty or null path returns 7 before the engine is touched.
        if (TextUtils.isEmpty(filePath)) {
            return 7;
        }
        // get video info
        QVideoInfo info = QUtils.getVideoInfo(mStoryboardEngine, filePath);
        // A null info means the engine could not read the file, so 2 is returned before the
        // editability query runs.
        if (null == info) {
            return 2;
        } else {
            VivaLog.i(TAG, "InsertFile: file = " + filePath + " orig resol = " + info.get(3) + "x" + info.get(4));
        }

        int res = QUtils.isFileEditable(mStoryboardEngine, filePath, 65539);

        int runReason = 13;
        // Mapping from engine result to status: 0 gives 1, 2 gives 12, 3 gives 10, 4 gives 11, 6
        // gives 9, and any other value, such as 1 or 5, gives 13.
        if (res == 0) {
            runReason = 1;
        } else if (res == 2) {
            runReason = 12;
        } else if (res == 3) {
            runReason = 10;
        } else if (res == 4) {
            runReason = 11;
        } else if (res == 6) {
            runReason = 9;
        } else {
            runReason = 13;
        }

        return runReason;
    }

    @Override
    public QClip createClip(String filePath,QEngine engine){
        QClip clip = new QClip();
        int iRet = clip.init(engine,new QMediaSource(0,false,filePath));
        // Any non-zero init result gives null, so callers must check for null before using the
        // clip.
        if (iRet != 0){
            return null;
        }
        return clip;
    }

    @Override
    public boolean updateStoryboardResolution(QStoryboard storyboard, MSize mSize) {
        // A null storyboard or size returns false and leaves the storyboard unchanged.
        if (mSize == null || storyboard == null){
            return false;
        }
        QPoint point = new QPoint(mSize.width,mSize.height);
        // Width goes into the point's x and height into its y; true is returned without checking
        // what setProperty reports.
        storyboard.setProperty(16395,point);
        return true;
    }
}
