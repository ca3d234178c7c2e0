package com.fenvemex.video.crop;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch gestures on the crop preview. One finger drags: onShift gets the total offset in px from
 * the origin. Two fingers pinch and turn: onScale gets the total scale from the origin, onAngle the
 * degrees (0..359, counter-clockwise) turned since the two fingers came down, and onAngleEnd the
 * final degrees when one of them lifts. setOriginParam sets the origin (scale, shift in px).
 */
public class VariedGestureController implements View.OnTouchListener {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_MULTI = 2;

    private VariedListener mListener;
    private int mMode = MODE_NONE;
    private float mScale = 1f;
    private float mShiftX;
    private float mShiftY;
    private float mStartScale;
    private float mStartShiftX;
    private float mStartShiftY;
    private float mStartX;
    private float mStartY;
    private float mStartSpan;
    private double mStartAngle;
    private int mAngle;

    public VariedGestureController(View target) {
        target.setOnTouchListener(this);
    }

    public void setVariedListener(VariedListener listener) {
        mListener = listener;
    }

    public void setOriginParam(float scale, float shiftX, float shiftY) {
        mScale = scale;
        mShiftX = shiftX;
        mShiftY = shiftY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_DRAG;
                mStartX = event.getX();
                mStartY = event.getY();
                mStartShiftX = mShiftX;
                mStartShiftY = mShiftY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mMode = MODE_MULTI;
                    mStartSpan = span(event);
                    mStartAngle = angle(event);
                    mStartScale = mScale;
                    mAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mShiftX = mStartShiftX + event.getX() - mStartX;
                    mShiftY = mStartShiftY + event.getY() - mStartY;
                    if (mListener != null) {
                        mListener.onShift(mShiftX, mShiftY);
                    }
                } else if (mMode == MODE_MULTI && event.getPointerCount() >= 2) {
                    if (mStartSpan > 0) {
                        mScale = mStartScale * span(event) / mStartSpan;
                        if (mListener != null) {
                            mListener.onScale(mScale, mScale);
                        }
                    }
                    int angle = (int) ((Math.round(angle(event) - mStartAngle) % 360 + 360) % 360);
                    if (angle != mAngle) {
                        mAngle = angle;
                        if (mListener != null) {
                            mListener.onAngle(angle);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == MODE_MULTI && mListener != null) {
                    mListener.onAngleEnd(mAngle);
                }
                // The finger left on the screen does not drag.
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /** Direction from the first finger to the second, counter-clockwise degrees (screen y points down). */
    private static double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    }

    public interface VariedListener {
        void onScale(float radio, float fix);

        void onAngle(int angle);

        void onAngleEnd(int angle);

        void onShift(float x, float y);
    }
}
