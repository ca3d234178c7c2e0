/* Stand-in for the proprietary video engine (not the engine): where a stream would be shown, kept as given. */
package xiaoying.engine.base;

import xiaoying.utils.QRect;

/**
 * Stores rects, rotation and resample mode and ignores a, b and c; the clip rect and holder are
 * only ever written.
 */
public class QDisplayContext {
    private QRect mScreenRect;
    private QRect mClipRect;
    private final int mRotation;
    private final int mResampleMode;
    private Object mSurfaceHolder;

    public QDisplayContext(QRect screenRect, QRect clipRect, int a, int rotation, int b, int resampleMode, int c) {
        mScreenRect = screenRect;
        mClipRect = clipRect;
        mRotation = rotation;
        mResampleMode = resampleMode;
    }

    public int getResampleMode() {
        return mResampleMode;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setClipRect(QRect rect) {
        mClipRect = rect;
    }

    public void setScreenRect(QRect rect) {
        mScreenRect = rect;
    }

    public void setSurfaceHolder(Object holder) {
        mSurfaceHolder = holder;
    }

    public QRect getScreenRect() {
        return mScreenRect;
    }
}
