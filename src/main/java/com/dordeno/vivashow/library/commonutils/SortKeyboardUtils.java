/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * each global layout, treating a gap larger than a third of that height as the keyboard.
 * getSoftKeyboardHeight reports the height once and then unregisters its listener.
 * doMonitorSoftKeyWord reports visibility on every layout until unDoMonitorSoftKeyWord removes it.
 * Each static field holds at most one listener of its kind, so a new call first removes the
 * previous one from the given view's observer. onRelease only drops the references and does not
 * unregister anything.
 */
package com.dordeno.vivashow.library.commonutils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selterel.mobile.log.VivaLog;

public class SortKeyboardUtils {
    private static final String TAG = "SortKeyboardUtils";

    /**
     * Becomes false the first time getSoftKeyboardHeight sees the keyboard.
     */
    private static boolean isFirst = true;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutVisiableListener = null;

    public static void onRelease() {
        layoutListener = null;
        layoutVisiableListener = null;
    }

    /**
     * 获取软键盘的高度
     */
    public static void getSoftKeyboardHeight(View rootView, OnGetSoftHeightListener listener) {
        // The old listener is removed from the observer of the view passed now, so the same view
        // should be used across calls.
        if (layoutListener != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Example: root height 2000 with visible bottom 1200 gives 800, above 2000/3 =
                // 666, so 800 is reported; a bottom of 1900 gives 100 and counts as no keyboard.
                int keyBoardHeight = screenHeight - r.bottom;
                boolean visible = keyBoardHeight > screenHeight / 3;
                if (visible) {
                    isFirst = false;
                    if (listener != null) {
                        listener.onShowed(keyBoardHeight);
                    }
                    ViewTreeObserver observer = rootView.getViewTreeObserver();
                    // The listener removes itself after the first report, so onShowed fires at
                    // most once per call, while layoutListener still holds the reference.
                    observer.removeOnGlobalLayoutListener(this);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 监听软键盘是否显示
     *
     * @param rootView
     * @param l
     * @return
     */
    public static ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord(View rootView, OnSoftKeyWordShowListener l) {
        if (layoutVisiableListener != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(layoutVisiableListener);
            layoutVisiableListener = null;
        }
        layoutVisiableListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                VivaLog.e(TAG, r.bottom + "#" + screenHeight);
                int keyBoardHeight = screenHeight - r.bottom;
                boolean visible = keyBoardHeight > screenHeight / 3;
                if (l != null) {
                    // This is called on every layout pass, often with the same value several times
                    // in a row, so callers should react only to changes.
                    l.hasShow(visible);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutVisiableListener);
        // Returned so the caller can remove it directly; unDoMonitorSoftKeyWord removes it by the
        // stored field instead.
        return layoutVisiableListener;
    }

    public static void unDoMonitorSoftKeyWord(View rootView) {
        if (layoutVisiableListener != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(layoutVisiableListener);
            layoutVisiableListener = null;
        }
    }

    public interface OnGetSoftHeightListener {
        void onShowed(int height);
    }

    public interface OnSoftKeyWordShowListener {
        void hasShow(boolean op);
    }
}
