/*
 * Turns file paths into slideshow sources and sorts paths into image, video or other types.
 * addClipToStoryBoard calls getMediaQType for each non-empty path, attaches image or video
 * settings to match, and inserts the node into the session.
 */
package com.selterel.mobile.engineapi.project;

import android.text.TextUtils;

import com.dordeno.xiaoying.common.MediaFileUtils;

import java.util.ArrayList;

import xiaoying.engine.base.QRange;
import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideUtil {

    /**
     * 添加媒体资源
     *
     */
    public static synchronized int addClipToStoryBoard(QSlideShowSession qSlideShowSession, ArrayList<String> list) {


        int iRet = 1;
        int iFirstErr = 0;

        for (int i = 0; i < list.size(); i++) {
            String strFilePath = list.get(i);

            if (TextUtils.isEmpty(strFilePath)) {
                continue;
            }

            QSlideShowSession.QSourceInfoNode curClipNode = new QSlideShowSession.QSourceInfoNode();

            curClipNode.mstrSourceFile = strFilePath;
            curClipNode.mRotation = 0;
            curClipNode.mSourceType = getMediaQType(curClipNode.mstrSourceFile);

            // Type 1 (image) gets a midpoint of 0.5 on a 10000 scale, giving 5000 for X and Y.
            // Type 2 (video) gets the range (0, -1). Type 0 is inserted without any source info
            // object.
            if (curClipNode.mSourceType == 1) {

                QSlideShowSession.QImageSourceInfo imageSourceInfo = new QSlideShowSession.QImageSourceInfo();
                curClipNode.mSourceInfoObj = imageSourceInfo;
                imageSourceInfo.mbFaceDetected = true;
                imageSourceInfo.mFaceCenterX = (int) (0.5f * 10000);
                imageSourceInfo.mFaceCenterY = (int) (0.5f * 10000);


            } else if (curClipNode.mSourceType == 2) {

                QSlideShowSession.QVideoSourceInfo videoSourceInfo = new QSlideShowSession.QVideoSourceInfo();
                curClipNode.mSourceInfoObj = videoSourceInfo;
                videoSourceInfo.mSrcRange = new QRange(0, -1);

            }


            iRet = qSlideShowSession.InsertSource(curClipNode);
            if (iRet != 0 && iFirstErr == 0) {
                iFirstErr = iRet;
            }
        }

        return iFirstErr != 0 ? iFirstErr : iRet;
    }


    /**
     * 获取媒体类型
     *
     */
    public static int getMediaQType(String strMediaFilePath) {


        if (TextUtils.isEmpty(strMediaFilePath)) {
            return 0;
        }


        int iFileFormat = MediaFileUtils.GetFileMediaType(strMediaFilePath);

        if (MediaFileUtils.IsImageFileType(iFileFormat)) {
            return 1;
        } else if (MediaFileUtils.IsVideoFileType(iFileFormat)) {
            return 2;
        }

        return 0;
    }

}
