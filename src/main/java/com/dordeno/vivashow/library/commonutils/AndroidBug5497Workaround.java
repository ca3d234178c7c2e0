/*
 * Attaches a global-layout listener to the first child of android.R.id.content. Each time the
 * visible display bottom changes, it sets that child's FrameLayout height either to the visible
 * height or to the root height minus the navigation bar. unAssistActivity removes the listener
 * and, on API 17 and above, restores the full height. The navigation bar height comes from the
 * platform dimen, or is zero when the bar is judged absent.
 */
package com.dordeno.vivashow.library.commonutils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 让输入框随着软件盘的弹出而上移
*/
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private boolean mIsFull = false;

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return assistActivity(activity, false);
    }

    public static AndroidBug5497Workaround assistFullScreenActivity(Activity activity) {
        return assistActivity(activity, true);
    }

    /**
     * Returns null for a null activity; callers keep the returned instance so unAssistActivity can
     * remove the same listener object later.
     */
    public static AndroidBug5497Workaround assistActivity(Activity activity, boolean isFull) {
        if (activity == null) {
            return null;
        }
        final AndroidBug5497Workaround instance = new AndroidBug5497Workaround(activity);
        instance.mIsFull = isFull;
        return instance;
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always resizes the child.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The content view must already be set; if content has no child, no listener is registered and
     * frameLayoutParams stays null.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // The parent is a FrameLayout, so its child's params are FrameLayout.LayoutParams.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * Looks the child up again, so it must be called on the same activity that was assisted.
     */
    public void unAssistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resetHeightWithNavigationBar(activity);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener is already non-null
     * when the constructor registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    private void possiblyResizeChildOfContent() {
        // Passing true skips subtracting r.top, so the value is the visible bottom edge measured
        // from the top of the window.
        int usableHeightNow = computeUsableHeight(true);
        if (usableHeightNow != usableHeightPrevious) {

            int usableHeightSansKeyboard;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Worked example: root 1920 with a 126 px navigation bar gives 1794. If the
                // keyboard raises the visible bottom to 1000, the difference is 794, which is
                // above 1794 / 4 = 448, so the height becomes 1000. With the keyboard gone the
                // difference is 0 and the height goes back to 1794.
                usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight() - getNavigationBarHeight((Activity) mChildOfContent.getContext());
            } else {
                usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            }

            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }

            mChildOfContent.requestLayout();
            // The height is stored only when it changes, so the layout pass triggered by
            // requestLayout sees no change and stops.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight(boolean hasStatusBar) {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - (hasStatusBar ? 0 : r.top));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void resetHeightWithNavigationBar(Activity activity) {
        frameLayoutParams.height = (mChildOfContent.getRootView().getHeight() - getNavigationBarHeight(activity));
        mChildOfContent.requestLayout();
    }

    public boolean isNavigationBarShow(Activity activity) {
        // API 17 and above compares the real and usable display heights; older versions assume
        // on-screen keys when there is neither a permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//虚拟键的情况
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getNavigationBarHeight(Activity activity) {
        if (!isNavigationBarShow(activity)) {
            return 0;
        }
        if (RomUtils.isMiui()) {
            if (Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                return 0;
            }
        }

        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
