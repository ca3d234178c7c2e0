package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

/**
 * Screen size in pixels; the measuring is ViewUtil's.
 */
public class XYScreenUtils {

    public static int getScreenWidth(Context context) {
        return ViewUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtil.getScreenHeight(context);
    }
}
