package com.fenvemex.video.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame over the preview: a border around the slot's region (its size is set from code)
 * and thirds lines inside it.
 */
public class CropImageView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float border = getResources().getDisplayMetrics().density * 2;
        mPaint.setStrokeWidth(border);
        canvas.drawRect(border / 2, border / 2, w - border / 2, h - border / 2, mPaint);
        mPaint.setStrokeWidth(border / 2);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, mPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, mPaint);
        }
    }
}
