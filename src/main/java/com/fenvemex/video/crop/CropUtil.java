package com.fenvemex.video.crop;

import android.graphics.Rect;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.MSize;

import xiaoying.utils.QTransformPara;

/**
 * Sizes of the crop frame, and the crop model handed to the engine's transform.
 */
public class CropUtil {

    /**
     * The largest size of ratio (width / height) inside bound.
     */
    public static MSize getFitInSize(MSize bound, float ratio) {
        return ComUtil.getFitInSize(bound, ratio);
    }

    /**
     * crop centred in bound, in bound's pixels.
     */
    public static Rect getCenterRegion(MSize crop, MSize bound) {
        int left = (bound.width - crop.width) / 2;
        int top = (bound.height - crop.height) / 2;
        return new Rect(left, top, left + crop.width, top + crop.height);
    }

    /**
     * Copies the crop model (scale factors, angle in degrees, shift as a fraction of the screen,
     * rect as 0..1 of the cropped picture) into para; null when there is no para.
     */
    public static QTransformPara qTransformPara2Model(QTransformPara para, float scaleX, float scaleY, int angleZ,
                                                      float shiftX, float shiftY, float rectL, float rectT,
                                                      float rectR, float rectB) {
        if (para == null) {
            return null;
        }
        para.mScaleX = scaleX;
        para.mScaleY = scaleY;
        para.mAngleZ = angleZ;
        para.mShiftX = shiftX;
        para.mShiftY = shiftY;
        para.mRectL = rectL;
        para.mRectT = rectT;
        para.mRectR = rectR;
        para.mRectB = rectB;
        return para;
    }
}
