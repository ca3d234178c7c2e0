/*
 * Shows start and end handles over a scrollable thumbnail strip, and keeps each handle as both a
 * screen x and a time. The conversion uses the inherited leftTime, leftX, spacingTime and
 * thumbWidth: x = (time - leftTime) / spacingTime * thumbWidth + leftX, so thumbWidth pixels cover
 * one spacingTime. A touch down picks a handle, and moves drag it within the margins and a minimum
 * span, telling the listener about each new whole time. On scroll the handles stay put and their
 * times are derived again.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.selterel.mobile.engineapi.R;

public class ThumbMoveTimeLineView extends BaseMoveThumbView {

    private static final String TAG = "ThumbMoveTimeLineView";

    public interface Listener {
        void onStartChanged(int leftTime, int rightTime);
        void onEndChanged(int leftTime, int rightTime);
        void onScrolled(int leftTime, int rightTime);
    }

    // def variable 默认数值
    private int limitTime = 10 * 1000;

    private int startTime;
    private int endTime;

    // calculate variable 计算变量
    private float startLocation;
    /**
     * Screen x of each handle. Touch code moves these, ThumbLayer draws them, and times are read
     * back from them.
     */
    private float endLocation;

    /**
     * The handle the current gesture holds; it is set on touch down and kept through the following
     * moves.
     */
    private TouchMode touchMode = TouchMode.Null;
    private Listener listener;
    private ThumbLayer thumbLayer;

    /**
     * Places the handle with the time-to-x formula and does no clamping. Example: time 5000,
     * leftTime 0, spacingTime 1000, thumbWidth 100 and leftX 20 give x 520.
     */
    public void setStartTime(int time) {
        startTime = time;
        startLocation = (time-leftTime)*1.0F/spacingTime*thumbWidth+leftX;
        invalidate();
    }

    public void setEndTime(int time) {
        endTime = time;
        endLocation = (time-leftTime)*1.0F/spacingTime*thumbWidth+leftX;
        invalidate();
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public ThumbMoveTimeLineView(@NonNull Context context) {
        super(context);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbMoveTimeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        thumbLayer = new ThumbLayer();
        leftX = leftLineMargin;
    }

    /**
     * Sets one spacingTime step so that the visible span, capped at oneScreenTime, fills the width
     * between the margins. Example: inner width 1000, oneScreenTime 10000, spacingTime 1000 and
     * totalTime 30000 give zoom 10, so 100 px; a totalTime of 5000 gives zoom 5, so 200 px.
     */
    @Override
    protected int calculateThumbWidth() {
        float oneWidth;
        float zoom;
        if(totalTime>oneScreenTime) {
            zoom = oneScreenTime*1.0F/spacingTime;
        } else {
            zoom = totalTime*1.0F/spacingTime;
        }
        oneWidth = (getWidth()-leftLineMargin-rightLineMargin)*1.0F/zoom;

        return (int) (oneWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // the grabbed handle is chosen on touch down only
                if(x<startLocation+thumbHeight/3 && x>startLocation-thumbHeight/3) {
                    touchMode = TouchMode.Start;
                } else if(x<endLocation+thumbHeight/3 && x>endLocation-thumbHeight/3) {
                    touchMode = TouchMode.End;
                } else {
                    touchMode = TouchMode.Null;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case Start:
                        startLocation = x;
                        startLocation = startLocation<leftLineMargin?leftLineMargin:startLocation;

                        // The span rule runs after the margin clamp, so it takes priority. With a
                        // 1000 px gap and the end handle at 1500, a start dragged to 800 is pushed
                        // back to 500.
                        if(endLocation-startLocation<limitTime*1.0F/spacingTime*thumbWidth) {
                            startLocation = endLocation - limitTime*1.0F/spacingTime*thumbWidth;
                        }

                        // The formula is reversed here and the result is truncated. The listener
                        // fires only when that whole-number time changes.
                        int startTimeValue = (int) ((startLocation-leftX)/thumbWidth*spacingTime+leftTime);
                        if( startTimeValue != startTime) {
                            startTime = startTimeValue;
                            if(listener!=null) {
                                listener.onStartChanged(startTime, endTime);
                            }
                        }
                        invalidate();
                        break;
                    case End:
                        endLocation = x;
                        endLocation = endLocation>(getWidth()-rightLineMargin)?(getWidth()-rightLineMargin):endLocation;
                        // This is the x of totalTime, so the end handle cannot be dragged past the
                        // clip's end even when the right margin lies further right.
                        int totalEndLocation = (int) ((totalTime-leftTime)*1.0F/spacingTime*thumbWidth+leftX);
                        endLocation =
                                endLocation>totalEndLocation ? totalEndLocation : endLocation;
                        if(endLocation-startLocation<limitTime*1.0F/spacingTime*thumbWidth) {
                            endLocation = startLocation + limitTime*1.0F/spacingTime*thumbWidth;
                        }

                        int endTimeValue = (int) ((endLocation-leftX)/thumbWidth*spacingTime+leftTime);
                        if(endTimeValue != endTime) {
                            endTime = endTimeValue;
                            if(listener!=null) {
                                listener.onEndChanged(startTime, endTime);
                            }
                        }
                        invalidate();
                        break;
                    case Null:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // While a handle is held, returning true keeps the gesture here. Otherwise the base view
        // gets the event.
        if(touchMode == TouchMode.Null) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Rebuilds both handle positions from the stored times, so they match the base view's current
     * scale and offset.
     */
    @Override
    protected void onInitSomeBeforeDraw() {
        setStartTime(startTime);
        setEndTime(endTime);
    }

    @Override
    protected void onMyDraw(Canvas canvas) {
        thumbLayer.onDraw(canvas);
    }

    /**
     * During a scroll the handles keep their screen x, so their times are recomputed from x. If
     * the end time moved, onEndChanged fires first with the new values. onScrolled follows when
     * either time moved, after the fields are updated.
     */
    @Override
    protected void onScrolled() {
        int startTimeValue = (int)((startLocation-leftX)/thumbWidth*spacingTime+leftTime);
        int endTimeValue = (int)((endLocation-leftX)/thumbWidth*spacingTime+leftTime);
        if(endTimeValue!=endTime) {
            if(listener!=null) {
                listener.onEndChanged(startTimeValue, endTimeValue);
            }
        }
        if(startTimeValue!=startTime || endTimeValue!=endTime) {
            startTime = startTimeValue;
            endTime = endTimeValue;
            if(listener!=null) {
                listener.onScrolled(startTime,endTime);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // inner class
    enum TouchMode {
        Null, Start, End
    }

    class ThumbLayer {

        Paint paint;
        Bitmap thumbBmp;
        Matrix leftMatrix;
        Matrix rightMatrix;
        float bmpWidth;
        float bmpHeight;

        Paint backPaint;
        RectF leftRect;
        RectF rightRect;
        RectF leftLine;
        RectF rightLine;
        Paint greenPaint;
        float lineWidth;

        /**
         * The rect heights take thumbHeight as it is when onCreate builds this layer.
         */
        ThumbLayer() {
            paint = new Paint();
            paint.setAntiAlias(true);

            backPaint = new Paint();
            backPaint.setColor(0x99000000);
            leftMatrix = new Matrix();
            rightMatrix = new Matrix();

            greenPaint = new Paint();
            greenPaint.setColor(0xff00cc75);

            lineWidth = ComUtil.dpToPixel(ThumbMoveTimeLineView.this.getContext(),1.5F);

            thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vid_sticker_trimbar);
            bmpHeight = thumbBmp.getHeight();
            bmpWidth = thumbBmp.getWidth();

            leftRect = new RectF();
            leftRect.top = 0;
            leftRect.bottom = thumbHeight;

            rightRect = new RectF();
            rightRect.top = 0;
            rightRect.bottom = thumbHeight;

            leftLine = new RectF();
            leftLine.top = 0;
            leftLine.bottom = thumbHeight;

            rightLine = new RectF();
            rightLine.top = 0;
            rightLine.bottom = thumbHeight;
        }

        void onDraw(Canvas canvas) {
            if(!canUse(thumbBmp)) return;
            // postTranslate adds to the existing transform, so the matrices are reset on each
            // draw; without the reset the bitmaps would drift further every frame.
            leftMatrix.reset();
            rightMatrix.reset();

            leftRect.left = 0;
            leftRect.right = startLocation;
            canvas.drawRect(leftRect, backPaint);

            rightRect.left = endLocation;
            rightRect.right = getWidth();
            canvas.drawRect(rightRect, backPaint);

            leftLine.left = startLocation-lineWidth/2;
            leftLine.right = startLocation+lineWidth/2;
            canvas.drawRect(leftLine,greenPaint);

            rightLine.left = endLocation-lineWidth/2;
            rightLine.right = endLocation+lineWidth/2;
            canvas.drawRect(rightLine,greenPaint);

            // Subtracting half the bitmap size centers it on the handle x and on the middle of the
            // thumb height.
            leftMatrix.postTranslate(startLocation-bmpWidth/2,thumbHeight/2-bmpHeight/2);
            canvas.drawBitmap(thumbBmp, leftMatrix, paint);
            rightMatrix.postTranslate(endLocation-bmpWidth/2,thumbHeight/2-bmpHeight/2);
            canvas.drawBitmap(thumbBmp, rightMatrix, paint);
        }

    }
}
