/*
 * Draws a horizontal timeline that maps the integer range 0..totalProgress onto the padded content
 * width, and lets the user drag either a single playhead or a trim window. In Progress mode only
 * the playhead line is drawn, and any touch grabs it. In Time mode the thumb layer dims the
 * regions outside [leftProgress, rightProgress] and puts a handle bitmap on each edge, then the
 * playhead is drawn on top. On ACTION_DOWN the active layer's intercept picks a Target and stores
 * it in touchTarget. Later MOVE and UP events go to the layer that owns that target, which updates
 * the shared progress fields, notifies the Listener and invalidates.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.selterel.mobile.engineapi.R;

/**
 * 自定义时间轴裁剪控件
 *
 * 可显示播放进度和时间轴
 */
public class TrimTimeLineView extends View {

    /**
     * Chooses both what onDraw paints and which layer's intercept runs on ACTION_DOWN; setMode
     * changes it.
     */
    private Mode mode = Mode.Progress;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP and ACTION_CANCEL. Every MOVE and UP between
     * them is routed by this value, so a gesture keeps its target even if the finger leaves the
     * hit zone.
     */
    private Target touchTarget = Target.NULL;

    public enum Target {
        Progress,
        Left,
        Right,
        Center,
        NULL
    }

    public enum Mode {
        Progress,
        Time
    }

    /**
     * Trim-window layer: it dims outside the window, draws a green line and a handle bitmap at
     * each edge, and handles dragging of the Left, Right and Center targets.
     */
    class ThumbLayer {
        Bitmap thumbBmp;
        Paint paint;
        float bmpWidth;
        float bmpHeight;
        Paint backPaint;
        RectF leftRect;
        RectF rightRect;
        RectF leftLine;
        RectF rightLine;
        Paint greenPaint;
        Matrix leftMatrix;
        Matrix rightMatrix;
        float lineWidth;

        /**
         * Offsets from the finger to each edge, recorded when a touch lands on Center, so the
         * window moves with the finger without jumping. Example: leftX=100, rightX=300, touch at
         * x=180 gives -80 and 120.
         */
        float downLeftMarginX;
        float downRightMarginX;


        ThumbLayer() {
            paint = new Paint();
            paint.setAntiAlias(true);
            backPaint = new Paint();
            backPaint.setColor(0x99000000);
            leftMatrix = new Matrix();
            rightMatrix = new Matrix();
            greenPaint = new Paint();
            greenPaint.setColor(0xff00cc75);
        }

        /**
         * The handle is a square, 64/720 of the view width; a 1080 px wide view gives 96 px. The
         * old bitmap is recycled first. If the size truncates to 0 no new bitmap is made, canUse
         * then fails and onDraw draws nothing for this layer.
         */
        void onMeasure() {
            bmpWidth = bmpHeight = realPx(64, frameWidth);
            lineWidth = ComUtil.dpToPixel(getContext(), 1.5f);
            recycle(thumbBmp);
            if ((int) bmpWidth > 0 && (int) bmpHeight > 0) {
                thumbBmp = getRealBmp(getResources(), R.drawable.vid_sticker_trimbar, (int) bmpWidth, (int) bmpHeight);
            }

            // Only the outer edges of the dim rects are fixed here; onDraw sets the inner edges
            // every frame from the current progress.
            leftRect = new RectF();
            leftRect.left = getPaddingLeft();
            leftRect.top = 0f;
            leftRect.bottom = frameHeight;

            rightRect = new RectF();
            rightRect.right = frameWidth - getPaddingRight();
            rightRect.top = 0f;
            rightRect.bottom = frameHeight;

            leftLine = new RectF();
            leftLine.top = 0f;
            leftLine.bottom = frameHeight;

            rightLine = new RectF();
            rightLine.top = 0f;
            rightLine.bottom = frameHeight;
        }

        /**
         * Maps both edge progress values to x the same way onDraw does. Each edge gets a hit zone
         * of frameHeight/2 on either side (integer division). Example: frameHeight=100 and
         * leftX=200 give the open range (150, 250). The y coordinate is not used.
         */
        Target intercept(float x, float y) {
            float posPer = (float) leftProgress / totalProgress;
            float leftX = posPer * (frameWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();

            float posPer2 = (float) rightProgress / totalProgress;
            float rightX = posPer2 * (frameWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();

            //是否在拖动点内部
            boolean leftInner = x > (leftX - frameHeight / 2) && x < (frameHeight / 2 + leftX);
            boolean rightInner = x > (rightX - frameHeight / 2) && x < (frameHeight / 2 + rightX);
            // Both zones overlap when the edges are closer than frameHeight; the nearer edge wins
            // and a tie goes to Right.
            if (leftInner && rightInner) {
                //左右都在内部
                if (Math.abs(x - leftX) < Math.abs(x - rightX)) {
                    //离左边近一点
                    return Target.Left;
                } else {
                    //离右边近一点
                    return Target.Right;
                }
            } else if (leftInner) {
                //只有左边在内部
                return Target.Left;
            } else if (rightInner) {
                //只有右边在内部
                return Target.Right;
            } else if (x > (leftX - frameHeight / 2) && x < (frameHeight / 2 + rightX)) {
                //左右中间
                downLeftMarginX = leftX - x;
                // Margins are recorded only for Center; Left and Right drags use the raw finger x.
                downRightMarginX = rightX - x;
                return Target.Center;
            }
            // A touch outside both zones and outside the span between them is not taken, so the
            // view's onTouchEvent returns false for that ACTION_DOWN.
            return Target.NULL;
        }

        /**
         * Only MOVE and UP are handled; isUp (passed as !move) is true only for ACTION_UP.
         */
        void onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            boolean move;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    move = true;
                    break;
                case MotionEvent.ACTION_UP:
                    move = false;
                    break;
                default:
                    return;
            }
            switch (touchTarget) {
                case Left: {
                    // leftProgress stays at least minLimit below rightProgress. Example:
                    // rightProgress=20000, minLimit=1000, finger maps to 19500, so leftProgress
                    // becomes 19000.
                    int currentProgress = getProgressByX(x);
                    int minDistance = minLimit;
                    if (currentProgress < rightProgress - minDistance) {
                        leftProgress = currentProgress;
                    } else {
                        leftProgress = rightProgress - minDistance;
                    }
                    if (TrimTimeLineView.this.listener != null) {
                        TrimTimeLineView.this.listener.onStartChanged(TrimTimeLineView.this, touchTarget, leftProgress, true, !move);
                    }
                    invalidate();
                }
                break;
                case Right: {
                    int currentProgress = getProgressByX(x);
                    int minDistance = minLimit;
                    // Mirror of the Left case: rightProgress stays at least minLimit above
                    // leftProgress.
                    if (currentProgress > leftProgress + minDistance) {
                        rightProgress = currentProgress;
                    } else {
                        rightProgress = leftProgress + minDistance;
                    }
                    if (TrimTimeLineView.this.listener != null) {
                        TrimTimeLineView.this.listener.onEndChanged(TrimTimeLineView.this, touchTarget, rightProgress, true, !move);
                    }
                    invalidate();
                }
                break;
                case Center: {
                    // Both edges shift by the margins recorded on ACTION_DOWN, which keeps the
                    // window width up to rounding.
                    int leftProgress = getProgressByX(x + downLeftMarginX);
                    int rightProgress = getProgressByX(x + downRightMarginX);
                    // getProgressByX clamps to 0 and totalProgress, so a move that would push
                    // either edge to or past an end is dropped whole. The window then stays where
                    // it was, and the listener is called only for accepted moves.
                    if (leftProgress > 0 && rightProgress < totalProgress) {
                        TrimTimeLineView.this.leftProgress = leftProgress;
                        TrimTimeLineView.this.rightProgress = rightProgress;
                        if (TrimTimeLineView.this.listener != null) {
                            TrimTimeLineView.this.listener.onCenterChanged(TrimTimeLineView.this, touchTarget, TrimTimeLineView.this.leftProgress, TrimTimeLineView.this.rightProgress, true, !move);
                        }
                    }
                    invalidate();
                }
                break;
                default:
                    return;
            }
        }

        /**
         * Paint order matters: dim rects first, then the green edge lines, then the handle bitmaps
         * on top, each centered on its edge and centered vertically.
         */
        void onDraw(Canvas canvas) {
            if (!canUse(thumbBmp)) {
                return;
            }

            // postTranslate adds to any earlier transform, so both matrices are reset each frame
            // or the handles would drift.
            leftMatrix.reset();
            rightMatrix.reset();

            float pleft = leftProgress * 1.0f / totalProgress;
            float leftX = pleft * (frameWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            float pright = rightProgress * 1.0f / totalProgress;
            float rightX = pright * (frameWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();

            leftRect.right = leftX;
            canvas.drawRect(leftRect, backPaint);

            rightRect.left = rightX;
            canvas.drawRect(rightRect, backPaint);


            leftLine.left = leftX - lineWidth / 2f;
            leftLine.right = leftX + lineWidth / 2f;
            canvas.drawRect(leftLine, greenPaint);

            rightLine.left = rightX - lineWidth / 2f;
            rightLine.right = rightX + lineWidth / 2f;
            canvas.drawRect(rightLine, greenPaint);

            leftMatrix.postTranslate(leftX - bmpWidth / 2f,
                    frameHeight / 2 - bmpHeight / 2f);
            canvas.drawBitmap(thumbBmp, leftMatrix, paint);

            rightMatrix.postTranslate(rightX - bmpWidth / 2f,
                    frameHeight / 2 - bmpHeight / 2f);
            canvas.drawBitmap(thumbBmp, rightMatrix, paint);
        }

        void onDestroy() {
            recycle(thumbBmp);
        }

        /**
         * Inverse of the edge mapping: it truncates toward zero and then clamps to [0,
         * totalProgress]. Example: no padding, width 1000, totalProgress 30000, x=250 gives 7500.
         */
        int getProgressByX(float x) {
            float per = (x - getPaddingLeft()) / (frameWidth - getPaddingLeft() - getPaddingRight());
            int progress = (int) (totalProgress * per);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > totalProgress) {
                progress = totalProgress;
            }

            return progress;
        }
    }

    /**
     * Playhead layer: a thin yellow line at currentProgress that follows the finger.
     */
    class ProgressLayer {
        Paint orangePaint;
        private float lineWidth;
        RectF line;
        private boolean isTouchGood;

        ProgressLayer() {
            orangePaint = new Paint();
            orangePaint.setColor(0xffffd55a);
        }

        void onMeasure() {
            lineWidth = ComUtil.dpToPixel(getContext(), 1.5f);
            line = new RectF();
            line.top = 0f;
            line.bottom = frameHeight;
        }

        /**
         * Always claims the touch, so in Progress mode every ACTION_DOWN starts tracking, wherever
         * it lands.
         */
        Target intercept(float x, float y) {
            return Target.Progress;
        }

        /**
         * MOVE and UP both set currentProgress to the finger position, so a single tap that ends
         * with UP also seeks.
         */
        void onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    currentProgress = getProgressByX(x);
                    if (TrimTimeLineView.this.listener != null) {
                        TrimTimeLineView.this.listener.onProgressChanged(TrimTimeLineView.this, touchTarget, currentProgress, true);
                    }
                    invalidate();
                    break;
            }
        }

        /**
         * In Time mode this runs after the thumb layer, so the playhead line is drawn over the dim
         * rects and handles.
         */
        void onDraw(Canvas canvas) {
            float per = currentProgress * 1.0f / totalProgress;
            float x = per * (frameWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
            line.left = x - lineWidth / 2f;
            line.right = x + lineWidth / 2f;
            canvas.drawRect(line, orangePaint);
        }

        void onDestroy() {

        }

        int getProgressByX(float x) {
            float per = (x - getPaddingLeft()) / (frameWidth - getPaddingLeft() - getPaddingRight());
            int progress = (int) (totalProgress * per);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > totalProgress) {
                progress = totalProgress;
            }

            return progress;
        }
    }

    private ProgressLayer progressLayer;
    private ThumbLayer thumbLayer;
    private Handler handler = new Handler();
    /**
     * Cached view size in pixels. Every progress-to-x mapping uses these values minus the
     * horizontal padding.
     */
    private int frameWidth, frameHeight;
    /**
     * All progress values share this unit. The defaults here apply until the setters are called.
     */
    private int totalProgress = 30000;
    private int currentProgress = 3500;
    private int leftProgress = 5000;
    private int rightProgress = 20000;
    /**
     * Smallest allowed gap between leftProgress and rightProgress while dragging an edge.
     */
    private int minLimit = 1000;
    private Listener listener;

    /**
     * Call order in one gesture: onStartTrackingTouch on DOWN, then change callbacks on MOVE and
     * on UP (isUp true), then onStopTrackingTouch on UP. CANCEL sends no stop callback.
     */
    public interface Listener {
        void onProgressChanged(TrimTimeLineView view, Target target, int progress, boolean fromUser);

        void onStartTrackingTouch(TrimTimeLineView view, Target target);

        void onStartChanged(TrimTimeLineView view, Target target, int leftProgress, boolean fromUser, boolean isUp);

        void onEndChanged(TrimTimeLineView view, Target target, int progress, boolean fromUser, boolean isUp);

        void onCenterChanged(TrimTimeLineView view, Target target, int leftProgress, int rightProgress, boolean fromUser, boolean isUp);

        void onStopTrackingTouch(TrimTimeLineView view, Target target);
    }

    public TrimTimeLineView(Context context) {
        super(context);
        init();
    }

    public TrimTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrimTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        progressLayer = new ProgressLayer();
        thumbLayer = new ThumbLayer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only caches the size. Layers are rebuilt in onSizeChanged, because their rects and
        // bitmap depend on these values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        frameWidth = getMeasuredWidth();
        frameHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds only on a real size change, so the handle bitmap is not decoded again on every
        // layout pass.
        if (w != oldw || h != oldh) {
            frameWidth = w;
            frameHeight = h;
            onInitResources();
        }
    }

    private void onInitResources() {
        progressLayer.onMeasure();
        thumbLayer.onMeasure();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow recycles the handle bitmap, and a reattach at the same size does
        // not trigger onSizeChanged, so the layers are rebuilt here when a size is already known.
        if (frameWidth != 0 && frameHeight != 0) {
            onInitResources();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (mode) {
            case Progress:
                progressLayer.onDraw(canvas);
                break;
            case Time:
                thumbLayer.onDraw(canvas);
                progressLayer.onDraw(canvas);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Returning true only when a target is hit; for a DOWN that returns false, Android
            // does not send this view the later events of that gesture.
            case MotionEvent.ACTION_DOWN: {
                Target target = Target.NULL;
                touchTarget = Target.NULL;
                switch (mode) {
                    case Progress:
                        target = progressLayer.intercept(x, y);
                        if (target != Target.NULL) {
                            touchTarget = target;
                            if (listener != null) {
                                listener.onStartTrackingTouch(this, touchTarget);
                            }
                            return true;
                        }
                        break;
                    case Time:
                        target = thumbLayer.intercept(x, y);
                        if (target != Target.NULL) {
                            touchTarget = target;
                            if (listener != null) {
                                listener.onStartTrackingTouch(this, touchTarget);
                            }
                            return true;
                        }
                        break;
                }
            }
            return false;
            // A MOVE with no target is still consumed but changes nothing.
            case MotionEvent.ACTION_MOVE: {
                switch (touchTarget) {
                    case Progress:
                        progressLayer.onTouchEvent(event);
                        break;
                    case Left:
                    case Center:
                    case Right:
                        thumbLayer.onTouchEvent(event);
                        break;
                    default:
                        return true;
                }
            }
            return true;
            // The listener gets the target before it is reset to NULL.
            case MotionEvent.ACTION_UP: {
                switch (touchTarget) {
                    case Progress:
                        progressLayer.onTouchEvent(event);
                        break;
                    case Left:
                    case Center:
                    case Right:
                        thumbLayer.onTouchEvent(event);
                        break;
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchTarget);
                }
                touchTarget = Target.NULL;
            }
            break;
            // Cancel clears the target without a final change callback or onStopTrackingTouch.
            case MotionEvent.ACTION_CANCEL: {
                touchTarget = Target.NULL;
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressLayer != null) {
            progressLayer.onDestroy();
        }
        if (thumbLayer != null) {
            thumbLayer.onDestroy();
        }
        super.onDetachedFromWindow();
    }

    /**
     * No clamping and no ordering check against the other progress values; the value is drawn as
     * given. postInvalidate also works off the UI thread.
     */
    public void setProgress(int progress) {
        currentProgress = progress;
        postInvalidate();
    }

    /**
     * Changes the scale of every mapping, so the existing progress values move on screen without
     * being changed.
     */
    public void setMax(int max) {
        totalProgress = max;
        postInvalidate();
    }

    public void setStartProgress(int progress) {
        leftProgress = progress;
        postInvalidate();
    }

    public void setEndProgress(int progress) {
        rightProgress = progress;
        postInvalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Redraws only on an actual change.
     */
    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            postInvalidate();
        }
    }

    public long getMax() {
        return totalProgress;
    }

    /**
     * Null and already recycled bitmaps are skipped.
     */
    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static boolean canUse(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Decodes the drawable and passes it to the scaling overload below, which recycles the decoded
     * copy.
     */
    private static Bitmap getRealBmp(Resources res, int resId, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap icon = BitmapFactory.decodeResource(res, resId, options);
        return getRealBmp(icon, newWidth, newHeight);
    }

    /**
     * Scales any source size to exactly newWidth x newHeight on a transparent ARGB_8888 canvas.
     * The source is recycled, so the caller must not use it afterward.
     */
    private static Bitmap getRealBmp(Bitmap bmp, int newWidth, int newHeight) {
        Paint bitmapPaint;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        target.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(target);

        Matrix matrix = new Matrix();
        matrix.postScale(1f * newWidth / bmp.getWidth(), 1f * newHeight / bmp.getHeight());

        canvas.drawBitmap(bmp, matrix, bitmapPaint);
        bmp.recycle();

        return target;
    }

    /**
     * Scales a size given for a 720 px wide layout to the actual width; 64 at width 1440 gives
     * 128. A zero width returns 0, so no bitmap is made before the view is sized.
     */
    private static float realPx(float px, float width) {
        if (width == 0) {
            return 0;
        }

        // 720是原始想要宽度
        return px / 720f * width;
    }

}
