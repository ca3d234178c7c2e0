/*
 * Shows toast messages through one static Toast that every overload shares, so a new message
 * replaces the text of the toast on screen instead of stacking a second one. The resource-id
 * overloads resolve the string and pass it on to show(Context, String, int, int). That method
 * skips null or empty text, reuses the shared toast only when the previous show ran on the calling
 * thread, and then records that thread. bottomShow reuses the toast from any thread, and hide
 * cancels whichever toast is currently stored.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;

import java.lang.ref.WeakReference;

public class ToastUtils {

    /**
     * Weak, so remembering the last showing thread does not keep a finished thread object alive;
     * it stays null until the first non-empty show.
     */
    static WeakReference<Thread> mThreadRef;
    static String mMessage = "";
    static Toast mToast;


    public static void show(Context context, int messageResId, int duration, int gravity) {
        if (context != null) {
            String message = context.getString(messageResId);
            show(context, message, duration, gravity);
        }
    }

    public static void show(Context context, int messageResId, int duration) {
        if (context != null) {
            try {
                String message = context.getString(messageResId);
                show(context, message, duration, Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(Context context, String message, int duration) {
        show(context, message, duration, Gravity.CENTER);
    }

    public static void show(int messageResId) {
        Context context = FrameworkUtil.getContext();
        String message = context.getString(messageResId);
        // A duration of 0 is Toast.LENGTH_SHORT.
        show(context, message, 0, Gravity.CENTER);
    }

    public static void show(int messageResId, int duration) {
        Context context = FrameworkUtil.getContext();
        String message = context.getString(messageResId);
        show(context, message, duration, Gravity.CENTER);
    }

    public static void show(Context context, String message, int duration, int gravity) {
        if (!TextUtils.isEmpty(message)) {
            Thread thread = Thread.currentThread();
            try {
                mMessage = message;
                // Reuse the toast only when it was created on the same thread
                if (mToast != null && mThreadRef != null && mThreadRef.get() == thread) {
                    // A reused toast only gets new text and keeps the duration it was created
                    // with, so the duration argument has no effect on this path.
                    mToast.setText(message);
                } else {
                    mToast = Toast.makeText(context, message, duration);

                }
                if (mToast != null) {
                    mToast.setGravity(gravity, 0, 0);
                    mToast.show();
                }
            } catch (Exception e) {

            }
            // This is set even when showing threw, so the next call from this thread will try to
            // reuse whatever toast is stored.
            mThreadRef = new WeakReference<>(thread);
        }
    }

    public static void hide() {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
        } catch (Exception e) {

        }
    }

    public static void bottomShow(Context context, int messageResId, int duration) {
        try {
            String message = context.getString(messageResId);
            if (TextUtils.isEmpty(message)) {
                return;
            }
            mMessage = message;
            // Gravity is never set here: a newly made toast keeps the system default position, and
            // a reused one keeps whatever gravity show last gave it (CENTER from most overloads).
            if (mToast == null) {
                mToast = Toast.makeText(context, message, duration);
            } else {
                mToast.setText(message);
            }
            if (mToast != null) {
                mToast.show();
            }
        } catch (Exception e) {

        }
    }
}
