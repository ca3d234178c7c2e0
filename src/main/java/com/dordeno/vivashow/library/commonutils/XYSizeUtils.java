package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

/**
 * dp to pixels, rounded to nearest; the density is ComUtil's.
 */
public class XYSizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (ComUtil.dpToPixel(context, dp) + 0.5f);
    }
}
