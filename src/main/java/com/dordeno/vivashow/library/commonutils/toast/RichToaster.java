/*
 * Builds custom toasts from one inflated layout: a colored card with an icon and text for success
 * or failure, or a tinted variant with text only. Each toast sits at the top, stretches across the
 * width, and shows for the short duration. A new Toast and view are built on every call.
 */
package com.dordeno.vivashow.library.commonutils.toast;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.R;

public class RichToaster {

    public static void toastSuccess(Context context, String text, float offsetY){
        // Success and failure use the same card color and differ only in the icon.
        toast(context, text, offsetY, 0xff7a89a6, R.drawable.lorlavia_base_toast_successful_n);
    }

    public static void toastFailed(Context context, String text, float offsetY){
        toast(context, text, offsetY, 0xff7a89a6, R.drawable.lorlavia_base_toast_failed_n);
    }

    /**
     * The vertical offset is offsetY, truncated to an int, minus the status bar height. Example:
     * offsetY 200.7 with a 72-pixel status bar gives a y offset of 128.
     */
    public static void toast(Context context, String text, float offsetY, @ColorInt int color, @DrawableRes int iconId){
        final View toast = LayoutInflater.from(context).inflate(R.layout.vivashow_base_layout_rich_toast, null);

        CardView cardView = toast.findViewById(R.id.viewCard);
        ImageView imageLeft = toast.findViewById(R.id.imageLeft);
        cardView.setCardBackgroundColor(color);
        TextView toastTextView = toast.findViewById(R.id.pay_txt);
        imageLeft.setImageResource(iconId);
        toastTextView.setText(text);
        Toast mToast = new Toast(context);
        // 手动减去状态栏的高度
        mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) offsetY - getStatusBarHeight(context));
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toast);
        mToast.show();
    }

    /**
     * Looks up the platform status_bar_height dimension by name. If the resource is missing, the
     * identifier is 0 and the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Unlike toast, this uses the offset as given with no status bar subtraction, and it tints the
     * whole root view instead of setting the card color.
     */
    public static void toastPacketTip(Context context, String text, int offsetY){
        final View toast = LayoutInflater.from(context).inflate(R.layout.vivashow_base_layout_rich_toast, null);
        toast.setBackgroundColor(Color.parseColor("#e6f8b551"));

        TextView toastTextView = toast.findViewById(R.id.pay_txt);
        toastTextView.setText(text);
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, offsetY);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toast);
        mToast.show();
    }

}
