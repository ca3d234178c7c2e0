package com.selterel.widget.loadingview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal loading indicator: one spinning progress bar over the activity, until dismissDialog.
 * One shows at a time; showing it again on another activity moves it there.
 */
public class LoadingView {

    private static Dialog sDialog;

    public static synchronized void showDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            if (sDialog.getOwnerActivity() == activity) {
                return;
            }
            dismissDialog();
        }
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
    }

    public static synchronized void dismissDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone
            }
            sDialog = null;
        }
    }
}
