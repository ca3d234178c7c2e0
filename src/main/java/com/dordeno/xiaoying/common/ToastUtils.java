package com.dordeno.xiaoying.common;

import android.content.Context;

/**
 * Toasts of the common module; they are the common library's ToastUtils.
 */
public class ToastUtils {

    public static void show(Context context, String message, int duration) {
        com.dordeno.vivashow.library.commonutils.ToastUtils.show(context, message, duration);
    }

    public static void show(Context context, int messageResId, int duration) {
        com.dordeno.vivashow.library.commonutils.ToastUtils.show(context, messageResId, duration);
    }
}
