/*
 * Draws a fixed green line at the middle of the view and reports the time under it as the
 * thumbnail strip scrolls. To move to a given time, setCenterTime scrolls the strip; the line
 * itself stays in place.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dordeno.vivashow.library.commonutils.ComUtil;

public class ThumbMoveTimeLineView2 extends BaseMoveThumbView {

    private static final String TAG = "ThumbMoveTimeLineView";

    public interface Listener {
        void onScrolled(int centerTime);
    }

    // def variable 默认数值
    private int limitTime = 10 * 1000;

    private int centerTime;

    // calculate variable 计算变量
    private float centerLocation;

    private Listener listener;
    private int lineSize;
    private Paint p;

    public ThumbMoveTimeLineView2(@NonNull Context context) {
        super(context);
        p = new Paint();
    }

    public ThumbMoveTimeLineView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        p = new Paint();
    }

    public ThumbMoveTimeLineView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p = new Paint();
    }

    @Override
    protected void onCreate() {
    }

    /**
     * Same zoom rule as the two-handle view, but it uses the full width with no margins. With
     * width 1080, oneScreenTime 10000, spacingTime 1000 and totalTime over 10000, one step is 108
     * px.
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
        oneWidth = getWidth()*1.0F/zoom;

        return (int) (oneWidth);
    }

    /**
     * Pins the line and both margins to half the width. It then scrolls so the stored centerTime
     * sits under the line.
     */
    @Override
    protected void onInitSomeBeforeDraw() {
        centerLocation = getWidth() / 2;
        leftLineMargin = getWidth()/2;
        rightLineMargin = getWidth()/2;
        lineSize = (int) ComUtil.dpToPixel(getContext(), 1.5f);
        p.setColor(0xff00cc75);

        setCenterTime(centerTime);
    }

    @Override
    protected void onMyDraw(Canvas canvas) {
        canvas.drawRect(
                centerLocation-lineSize/2,
                0,
                centerLocation+lineSize/2,
                thumbHeight,
                p
        );
    }

    /**
     * The line never moves, so a scroll only changes which time lies under it. The listener fires
     * only when the truncated time differs.
     */
    @Override
    protected void onScrolled() {
        int centerTimeValue = (int)((centerLocation-leftX)/thumbWidth*spacingTime+leftTime);
        if(centerTime!=centerTimeValue) {
            centerTime = centerTimeValue;
            if(listener!=null) {
                listener.onScrolled(centerTime);
            }
        }
    }

    /**
     * Scrolls by the gap between the time's x and the line. Example: time 3000, leftTime 0,
     * spacingTime 1000, thumbWidth 100 and leftX 540 give x 840, so the scroll is 300 px.
     */
    public void setCenterTime(int time) {
        int x = (int) ((time - leftTime) * (thumbWidth*1.0F / spacingTime) + leftX);
        int dif = (int) (x - centerLocation);
        scrollBy(dif, 0);
    }

    // 获取中线时间
    public int getCenterProgress() {
        return (int)((centerLocation-leftX)/thumbWidth*spacingTime+leftTime);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
