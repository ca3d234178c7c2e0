/*
 * Converts rectangle coordinates between pixels of a stream and a relative scale of SCALE_NORM
 * units per full width or height. The scalar helpers do the rounding arithmetic, and the two rect
 * methods apply it to each edge, using the width for left/right and the height for top/bottom.
 */
package com.lorlavia.mobile.project.slideshow;

import android.graphics.Rect;
import android.graphics.RectF;

public class SvgTextManager {

    private static final String TAG = "SvgTextManager_Log";

    /**
     * Relative units spanning a full dimension, so 5000 means the middle.
     */
    public static final int SCALE_NORM = 10000;

    /**
     * Pixel to relative: 540 of a 1080-pixel width with nRelative 10000 gives 5000. A zero total
     * returns 0 instead of dividing by zero.
     */
    public static int getScaleValue(int Value, int totalValue, int nRelative) {
        if (totalValue == 0)
            return 0;
        return Math.round((float) Value * nRelative / totalValue);
    }

    /**
     * Relative to pixel, the inverse of getScaleValue: 5000 on a 1080 total gives 540. A zero
     * nRelative returns 0.
     */
    public static int getAbsoluteValue(int Value, int totalValue, int nRelative) {
        if (nRelative == 0)
            return 0;
        return Math.round(Value * (float) totalValue / nRelative);
    }

    public static Rect getAbsoluteRect2StreamArea(Rect rect, int nStreamWidth,
                                                  int nStreamHeight) {
        // On a null rect or non-positive size, the same input object is returned unconverted
        // rather than a new Rect.
        if (rect == null || nStreamWidth <= 0 || nStreamHeight <= 0) {
            return rect;
        }

        Rect retRect = new Rect();
        retRect.left = getAbsoluteValue(rect.left, nStreamWidth,
                SCALE_NORM);
        retRect.top = getAbsoluteValue(rect.top, nStreamHeight,
                SCALE_NORM);
        retRect.right = getAbsoluteValue(rect.right,
                nStreamWidth, SCALE_NORM);
        retRect.bottom = getAbsoluteValue(rect.bottom,
                nStreamHeight, SCALE_NORM);
        return retRect;
    }


    public static Rect getRelativeRect(RectF rect, int nStreamWidth,
                                       int nStreamHeight) {
        if (rect != null && nStreamWidth > 0 && nStreamHeight > 0) {
            Rect retRect = new Rect();
            // Each float edge is truncated by the int cast before scaling, so 100.9 is treated as
            // 100.
            retRect.left = getScaleValue((int) rect.left, nStreamWidth,
                    SCALE_NORM);
            retRect.top = getScaleValue((int) rect.top, nStreamHeight,
                    SCALE_NORM);
            retRect.right = getScaleValue((int) rect.right,
                    nStreamWidth, SCALE_NORM);
            retRect.bottom = getScaleValue((int) rect.bottom,
                    nStreamHeight, SCALE_NORM);
            return retRect;
        }
        // Unlike getAbsoluteRect2StreamArea, invalid input yields null here.
        return null;
    }


}
