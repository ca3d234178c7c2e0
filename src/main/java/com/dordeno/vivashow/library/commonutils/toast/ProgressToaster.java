/*
 * Shows a thin progress bar at the top of an activity's content frame and advances it by itself.
 * Each call sets the bar, then schedules the next call two seconds later with progress raised by
 * 10, until the value reaches 100 and the bar is removed. One static bar view and one pending
 * runnable are shared by all calls, so a new call cancels the previous schedule and moves the bar
 * to the new activity. The follow-up calls run on the main looper.
 */
package com.dordeno.vivashow.library.commonutils.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dordeno.vivashow.library.commonutils.R;
import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;

public class ProgressToaster {

    /**
     * A single bar is shared by every call and every activity. It is created when needed and
     * released when a run ends.
     */
    static View toast;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The pending step, kept so that a later call can cancel it before starting its own chain.
     */
    private static Runnable next;

    public static void showProgress(Activity activity, int progress, float offsetY ){
        // Cancelling first keeps a single chain running; otherwise two chains could advance the
        // shared bar at once.
        if (next != null) handler.removeCallbacks(next);
        next = null;
        boolean gone = activity.isFinishing() || activity.isDestroyed();
        // A bar attached to another activity's content frame, or to one that is finishing, is
        // detached and dropped, so a fresh one is built below.
        if (toast != null && (gone || toast.getParent() != activity.findViewById(android.R.id.content))){
            if (toast.getParent() instanceof ViewGroup){
                ((ViewGroup) toast.getParent()).removeView(toast);
            }
            toast = null;
        }
        // For a finishing or destroyed activity, nothing is shown or scheduled, which ends the
        // chain.
        if (gone){
            return;
        }
        if (toast == null){
            toast = initToaster(activity, offsetY);
        }
        ProgressBar progressBar = toast.findViewById(R.id.progress);
        progressBar.setProgress(progress);
        // Example: starting at 75, the bar shows 75, 85 and 95 at two-second steps; then 105 is
        // set and the bar is removed.
        if (progress < 100){
            next = new Runnable() {
                @Override
                public void run() {
                    // The runnable keeps a reference to the activity until it runs or is
                    // cancelled.
                    showProgress(activity, progress+10, offsetY);
                }
            };
            handler.postDelayed(next, 2000);
        }else {
            hide(activity, toast);
            toast = null;
        }

    }

    /**
     * The bar spans the full screen width and is 10 dp tall, with a 10 dp top margin inside the
     * content frame.
     */
    private static View initToaster(Activity activity, float offsetY){
        View root = LayoutInflater.from(activity).inflate(R.layout.vivashow_common_upload_progress_bar, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(XYScreenUtils.getScreenWidth(activity), XYSizeUtils.dp2px(activity, 10.0F));
        layoutParams.topMargin = XYSizeUtils.dp2px(activity, 10.0F);
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        contentView.addView(root, layoutParams);
        return root;
    }

    /**
     * Removes the view from this activity's content frame only; the caller clears the static
     * reference afterwards.
     */
    private static void hide(Activity activity, View view){
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        contentView.removeView(view);
    }



    private static void add(Context context, int contentViewId, View contentView) {



        WindowManager winMng = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

        // 设置LayoutParams(全局变量）相关参数

        mWmParams.type = WindowManager.LayoutParams.TYPE_TOAST; // Toast类型

        mWmParams.format = 1;

        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

        // 以屏幕左上角为原点，设置x、y初始值

        mWmParams.x = 100;

        mWmParams.y = 152;

        // 设置悬浮窗口长宽数据

        mWmParams.width = 200;

        mWmParams.height = 200;



        winMng.addView(contentView, mWmParams);

        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,

                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec

                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

}
