/*
 * A RelativeLayout that inflates a player layout and turns touches on it into calls on two
 * listener interfaces; the layout holds a TextureView, play and pause buttons, a seek bar with
 * time labels, a title bar and a fine-seek tip panel. The TextureView's SurfaceTexture is wrapped
 * in a Surface, handed to VideoViewListener when ready and handed back when destroyed, so playback
 * itself runs elsewhere. Position comes in through setTotalTime and setCurrentTime, and goes out
 * as millisecond seek times computed from a 0 to 100 seek bar. Horizontal drags, when
 * VideoFineSeekListener allows them, map pixel distance to a time offset, and isFineTunning blocks
 * outside position updates during such a drag. The controller is shown on demand and hidden by one
 * delayed runnable, which every show or hide cancels first.
 */
package com.dordeno.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.TimeExtendUtils;
import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.selterel.mobile.log.VivaLog;

import java.lang.ref.WeakReference;

/**
 * used for TextureView
 */
@SuppressLint("NewApi")
public class CustomVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CustomVideoView ";

    /**
     * Milliseconds of seek covered by a drag across FINE_TUNNING_BASE_OPWIDTH pixels, before
     * VideoFineSeekListener.getFineSeekStepDuration adjusts it.
     */
    private static int FINE_TUNNING_BASE_DURATION = (10 * 1500);    // 15s
    /**
     * Pixel width of a full-base drag. It is static and shared, and init replaces the 480 with the
     * screen height, so on a screen 1080 pixels high a 540-pixel drag gives 15000 * 540 / 1080 =
     * 7500 ms.
     */
    private static int FINE_TUNNING_BASE_OPWIDTH = 480;

    // common controllers
    private TextureView mTextureView = null;
    /**
     * Wraps the TextureView's SurfaceTexture from onSurfaceTextureAvailable until
     * onSurfaceTextureDestroyed and is null outside that span; getSurface returns it as it stands.
     */
    private Surface mSurface = null;
    private RelativeLayout mVideoViewLayout = null;
    private View mFineSeekLayout = null;
    private ImageView mBtnPlay = null;
    private ImageView mBtnPause = null;
    private SeekBar mVideoSeekBar = null;
    private TextView mTxtCurrentTime = null;
    private TextView mTxtTotalTime = null;
    private RelativeLayout mVideoInfoLayout = null;
    private RelativeLayout mTitleLayout = null;
    private ImageView mBtntnFullScreen = null;
    private TextView mTitle;
    private ImageView mBtnBack;

    /**
     * Total duration in ms; while it is 0 the seek bar is never moved by position updates, and
     * seek times computed from the bar come out as 0.
     */
    private int mTotalTime = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch on the seek bar; read through
     * isSeeking.
     */
    private boolean mIsSeeking = false;

    private boolean mIsLandscape = false;
    private VideoViewListener mVideoViewListener = null;
    private VideoFineSeekListener mVideoFineSeekListener = null;
    private GestureDetector mGestureDetector = null;
    /**
     * Set only through setPlayState; it decides which of play and pause showController shows, and
     * whether hiding the controller also hides both buttons.
     */
    private boolean mIsPlaying = false;

    /**
     * Set by doZoomAnim when it hid the controller or the play button, so the end of the animation
     * restores exactly what was hidden and then clears the flag.
     */
    private boolean mIsShowControllerAfterAnim = false;
    private boolean mIsShowPlayBtnAfterAnim = false;

    /**
     * When false, showController leaves the full-screen button hidden.
     */
    private boolean mIsShowFullScreenBtn = true;

    /**
     * Receives user actions and surface lifecycle from this view; every call site checks for null,
     * so without a listener the controls only change their own visibility.
     */
    public interface VideoViewListener {
        void onPlayClick();

        void onPauseClick();

        void onFullScreenClick();

        void onSeekChanged(int time);

        void onControllerShown();

        void onSurfaceTextureAvailable(Surface surface);

        void onSurfaceTextureDestroyed(Surface surface);

        /**
         * Its return value becomes the return value of the gesture detector's onDoubleTap.
         */
        boolean onDoubleClick();
    }

    /**
     * Drives horizontal drag seeking: onFineSeekAble gates it, onFineSeekStart supplies the start
     * time in ms, getFineSeekStepDuration rescales the 15 s base, onValidateTime may change each
     * computed time, and onFineSeekChange receives the result, whose int return is not used here.
     */
    public interface VideoFineSeekListener {
        void onFineSeekDown();

        int onFineSeekStart();

        int onFineSeekChange(int step);

        void onFineSeekUp();

        int onValidateTime(int step);

        boolean onFineSeekAble();

        int getFineSeekStepDuration(int base);
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        mVideoViewListener = videoViewListener;
    }

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Skipped in the layout editor, so no inflation or wiring happens there; every lookup below
     * depends on these ids existing in the inflated layout, which is attached to this view.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }

        FINE_TUNNING_BASE_OPWIDTH = XYScreenUtils.getScreenHeight(getContext());

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(R.layout.xiaoying_com_videoview_layout_ex, this, true);
        mVideoViewLayout = (RelativeLayout) rootView.findViewById(R.id.xiaoying_com_videoview_layout);
        mTextureView = (TextureView) rootView.findViewById(R.id.xiaoying_com_activity_videoview);
        mBtnPlay = (ImageView) rootView.findViewById(R.id.xiaoying_com_btn_video_view_play);
        mBtnPause = (ImageView) rootView.findViewById(R.id.xiaoying_com_btn_video_view_pause);
        mVideoSeekBar = (SeekBar) rootView.findViewById(R.id.xiaoying_com_video_seekbar);
        mTxtCurrentTime = (TextView) rootView.findViewById(R.id.xiaoying_com_current_time);
        mTxtTotalTime = (TextView) rootView.findViewById(R.id.xiaoying_com_total_time);
        mVideoInfoLayout = (RelativeLayout) rootView.findViewById(R.id.xiaoying_com_video_info_layout);
        mTitleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top_bar);
        mTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mBtntnFullScreen = (ImageView) rootView.findViewById(R.id.xiaoying_com_btn_fullscreen);
        mBtnBack = (ImageView) rootView.findViewById(R.id.imgview_arrow);
        mFineSeekLayout = rootView.findViewById(R.id.xiaoying_com_fine_seek_layout);
        mBtnPlay.setOnClickListener(mOnClickListener);
        mBtnPause.setOnClickListener(mOnClickListener);
        mBtntnFullScreen.setOnClickListener(mOnClickListener);
        mBtnBack.setOnClickListener(mOnClickListener);
        // Registering this view as the listener is what routes surface creation and destruction on
        // to VideoViewListener.
        mTextureView.setSurfaceTextureListener(this);
        mVideoSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // Touches reach this detector only through onTouchEvent.
        mGestureDetector = new GestureDetector(getContext(), new VideoViewGestureDetector());
    }

    /**
     * One instance is reused for every post, which lets removeCallbacks cancel the pending hide;
     * it refers to this view only weakly.
     */
    private Runnable mAutoHideControllerAction = new AutoHideControllerAction(this);

    /**
     * Cancelling first keeps at most one hide pending, so each call restarts the timer; delay is
     * in ms.
     */
    public void hideControllerDelay(int delay) {
        removeCallbacks(mAutoHideControllerAction);
        postDelayed(mAutoHideControllerAction, delay);
    }

    /**
     * Cancels any pending auto-hide and only ever makes views visible: the info bar respects
     * setShowVideoInfo, the title bar appears only in landscape, and mIsPlaying true shows pause
     * rather than play.
     */
    public void showController() {
        removeCallbacks(mAutoHideControllerAction);
        if (bShowVideoInfo) {
            mVideoInfoLayout.setVisibility(View.VISIBLE);
        }

        if (mIsLandscape) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        if (mIsShowFullScreenBtn) {
            mBtntnFullScreen.setVisibility(View.VISIBLE);
        }
        setPlayPauseBtnState(mIsPlaying);
    }

    /**
     * Reads only the info bar, so after setShowVideoInfo(false) the controller counts as hidden
     * even right after showController.
     */
    public boolean isControllerShown() {
        return (mVideoInfoLayout.getVisibility() == View.VISIBLE);
    }

    public void setPlayState(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    /**
     * Applies at once: landscape shows the title bar and the exit-full-screen icon, portrait hides
     * the bar and shows the enter icon.
     */
    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
        if (mIsLandscape) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBtntnFullScreen.setImageResource(R.drawable.edit_icon_fullscreen_exit_white);
        } else {
            mTitleLayout.setVisibility(View.INVISIBLE);
            mBtntnFullScreen.setImageResource(R.drawable.edit_icon_fullscreen_white);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    private boolean bShowVideoInfo = true;

    public void setShowVideoInfo(boolean show) {
        bShowVideoInfo = show;
    }

    /**
     * Same steps as AutoHideControllerAction.run plus cancelling the pending hide; while paused
     * the play or pause button stays visible.
     */
    private void hideController() {
        removeCallbacks(mAutoHideControllerAction);
        mVideoInfoLayout.setVisibility(View.INVISIBLE);
        mTitleLayout.setVisibility(View.INVISIBLE);
        mBtntnFullScreen.setVisibility(View.GONE);
        if (mIsPlaying) {
            mBtnPause.setVisibility(View.INVISIBLE);
            mBtnPlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True shows pause and hides play, false does the reverse, so exactly one of the two is
     * visible afterwards.
     */
    public void setPlayPauseBtnState(boolean isPause) {
        mBtnPause.setVisibility(isPause ? View.VISIBLE : View.INVISIBLE);
        mBtnPlay.setVisibility(isPause ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Durations of one hour (3,600,000 ms) or more give both labels a fixed 45 dp width so they
     * match; shorter durations let them wrap their text.
     */
    public void initTimeTextWidth(int durationMs) {
        if (durationMs >= 60 * 60 * 1000) {
            ((RelativeLayout.LayoutParams) mTxtTotalTime.getLayoutParams()).width = XYSizeUtils.dp2px(getContext(), 45.0f);
            ((RelativeLayout.LayoutParams) mTxtCurrentTime.getLayoutParams()).width = XYSizeUtils.dp2px(getContext(), 45.0f);
        } else {
            ((RelativeLayout.LayoutParams) mTxtTotalTime.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) mTxtCurrentTime.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
        mTxtTotalTime.setText(TimeExtendUtils.getFormatDuration(mTotalTime));
    }

    /**
     * Ignored during a fine-seek drag so playback updates do not overwrite the dragged position;
     * progress is a percent, e.g. 30000 of 120000 ms gives 30000 * 100 / 120000 = 25.
     */
    public void setCurrentTime(int currentTime) {

        if (isFineTunning) {
            return;
        }

        mTxtCurrentTime.setText(TimeExtendUtils.getFormatDuration(currentTime));
        if (mTotalTime > 0) {
            mVideoSeekBar.setProgress(currentTime * 100 / mTotalTime);
        }
    }

    public boolean isAvailable() {
        return mTextureView.isAvailable();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VivaLog.i(TAG, "onSurfaceTextureAvailable");
        // A new Surface is created every time the texture becomes available, replacing any earlier
        // reference.
        mSurface = new Surface(surface);

        if (mVideoViewListener != null) {
            mVideoViewListener.onSurfaceTextureAvailable(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        VivaLog.i(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VivaLog.i(TAG, "onSurfaceTextureDestroyed");
        if (mVideoViewListener != null) {
            // The listener receives the same Surface it was given earlier, before mSurface is
            // cleared; returning true lets the TextureView release the SurfaceTexture itself.
            mVideoViewListener.onSurfaceTextureDestroyed(mSurface);
        }

        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setTextureViewSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTextureView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        VivaLog.i(TAG, "fit in video view : " + layoutParams.width + " x " + layoutParams.height);
        mTextureView.setLayoutParams(layoutParams);
        mTextureView.requestLayout();
    }

    /**
     * fitInSize holds the target width and height in pixels. Only the width is animated, scaling
     * from 1 to target over current width (540 to 1080 gives 2.0) about the top centre for 200 ms;
     * the real width and height are applied at the end through setTextureViewSize.
     */
    public void doZoomAnim(int[] fitInSize) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, (float) fitInSize[0] * 1.0f / (float) mTextureView.getWidth(), 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The visual scale is removed before the new layout size takes its place.
                mTextureView.clearAnimation();
                setTextureViewSize(fitInSize[0], fitInSize[1]);
                if (mIsShowControllerAfterAnim) {
                    showController();
                    mIsShowControllerAfterAnim = false;
                }
                if (mIsShowPlayBtnAfterAnim) {
                    mBtnPlay.setVisibility(View.VISIBLE);
                    mIsShowPlayBtnAfterAnim = false;
                }
            }
        });

        mTextureView.startAnimation(scaleAnimation);

        // Controls are hidden for the zoom, and the flags record which ones onAnimationEnd should
        // bring back.
        if (isControllerShown()) {
            hideController();
            mIsShowControllerAfterAnim = true;
        }
        if (mBtnPlay.isShown()) {
            mBtnPlay.setVisibility(View.INVISIBLE);
            mIsShowPlayBtnAfterAnim = true;
        }
    }

    public void setBufferProgress(int progress) {
    }

    /**
     * Hiding the button also pins the total-time label to the right edge with a 10 dp margin, in
     * the space the button occupied; showing it again only changes the button's visibility.
     */
    public void setFullScreenVisible(boolean visible) {
        mIsShowFullScreenBtn = visible;

        if (mIsShowFullScreenBtn) {
            mBtntnFullScreen.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTxtTotalTime.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = XYSizeUtils.dp2px(getContext(), 10.0f);
            mBtntnFullScreen.setVisibility(View.GONE);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Play and pause map to their own calls, while the full-screen and back buttons both
            // call onFullScreenClick.
            if (mVideoViewListener != null) {
                if (v.equals(mBtnPlay)) {
                    mVideoViewListener.onPlayClick();
                } else if (v.equals(mBtnPause)) {
                    mVideoViewListener.onPauseClick();
                } else if (v.equals(mBtntnFullScreen) || v.equals(mBtnBack)) {
                    mVideoViewListener.onFullScreenClick();
                }
            }

            if (v.equals(mVideoViewLayout)) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.onControllerShown();
                }
                showController();
                hideControllerDelay(2000);
            }
        }
    };

    // for fine tune
    private boolean isFineTunning = false;

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onSeekChanged(mTotalTime * seekBar.getProgress() / 100);
            }
            showController();
            hideControllerDelay(2000);
            mIsSeeking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the controller without scheduling a hide, so it stays up for the whole drag.
            showController();
            mIsSeeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            VivaLog.i(TAG, "onProgressChanged fromUser: " + fromUser);
            // Only user drags report seeks, so setProgress from setCurrentTime does not feed back;
            // each step of a drag calls onSeekChanged and previews the time on the label.
            if (fromUser) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.onSeekChanged(mTotalTime * seekBar.getProgress() / 100);
                }
                mTxtCurrentTime.setText(TimeExtendUtils.getFormatDuration(mTotalTime * progress / 100));
                showController();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        VivaLog.i(TAG, "onTouch event.getAction()=" + ev.getAction());

        if (mVideoFineSeekListener != null) {
            if (mVideoFineSeekListener.onFineSeekAble()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mVideoFineSeekListener.onFineSeekDown();
                        showController();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a drag that onScroll actually started is ended here, so a plain tap
                        // never calls onFineSeekUp.
                        if (isFineTunning) {
                            isFineTunning = false;
                            mVideoFineSeekListener.onFineSeekUp();
                            hideControllerDelay(1000);
                            if (mFineSeekLayout != null)
                                mFineSeekLayout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return mGestureDetector.onTouchEvent(ev);
    }

    public void setVideoFineSeekListener(VideoFineSeekListener listener) {
        mVideoFineSeekListener = listener;
    }

    /**
     * The offset is shown as signed whole seconds truncated toward zero: 7500 ms shows +7 and
     * -7500 ms shows -7.
     */
    private void updateFineTipUI(int relativeTimeSpan, int actualDuration) {
        TextView txtRelativeTimeSpan = (TextView) mFineSeekLayout.findViewById(R.id.xiaoying_txtview_relative_timespan);
        TextView txtActualTime = (TextView) mFineSeekLayout.findViewById(R.id.xiaoying_txtview_actual_time);

        txtRelativeTimeSpan.setText(String.format("%1$+01d", relativeTimeSpan / 1000));
        txtActualTime.setText(TimeExtendUtils.getFormatDuration(actualDuration));
    }

    public Surface getSurface() {
        return mSurface;
    }

    public boolean isSeeking() {
        return mIsSeeking;
    }

    /**
     * Turns detector callbacks into controller display, double-click forwarding and fine seeking;
     * mFineStartTime keeps the position at which the current drag began.
     */
    private class VideoViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private int mFineStartTime = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            VivaLog.i(TAG, "onDown");
            // Returning true makes onTouchEvent report ACTION_DOWN as handled, so the view keeps
            // receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            VivaLog.i(TAG, "onSingleTapConfirmed");

            if (mVideoViewListener != null) {
                mVideoViewListener.onControllerShown();
            }
            showController();
            hideControllerDelay(2000);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            VivaLog.i(TAG, "onDoubleTap");

            if (mVideoViewListener != null) {
                return mVideoViewListener.onDoubleClick();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            VivaLog.i(TAG, "onSingleTapUp");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            VivaLog.i(TAG, "onScroll distanceX=" + distanceX + ";distanceY=" + distanceY + ";e1=" + e1.getX() + ";e2=" + e2.getX());

            // With no listener, or when it refuses, the scroll is consumed and nothing seeks.
            if (null != mVideoFineSeekListener) {
                if (!mVideoFineSeekListener.onFineSeekAble()) {
                    return true;
                }
            } else {
                return true;
            }

            // The first scroll of a drag starts fine tuning, fixes the start time and shows the
            // tip panel; onTouchEvent clears the flag on up or cancel.
            if (false == isFineTunning) {
                isFineTunning = true;
                if (null != mVideoFineSeekListener) {
                    mFineStartTime = mVideoFineSeekListener.onFineSeekStart();
                }
                if (mFineSeekLayout != null) {
                    mFineSeekLayout.setVisibility(View.VISIBLE);
                }
            }

            if (isFineTunning) {

                // The offset is measured from the down event e1 to the current event e2 rather
                // than summed from distanceX, so each call recomputes from the drag start: with
                // base 15000 and width 1080, +540 px gives start + 7500 ms.
                float mVelocityW = e1.getX();
                float distence = e2.getX() - mVelocityW;
                int mLastPosition = 0;

                int base = FINE_TUNNING_BASE_DURATION;
                if (null != mVideoFineSeekListener) {
                    base = mVideoFineSeekListener.getFineSeekStepDuration(base);
                }
                mLastPosition = (int) (base * distence / FINE_TUNNING_BASE_OPWIDTH);
                int curTime = mFineStartTime + mLastPosition;
                if (null != mVideoFineSeekListener) {
                    curTime = mVideoFineSeekListener.onValidateTime(curTime);
                }

                // Taken from the validated time, so the tip shows the offset actually applied
                // after any change by onValidateTime.
                int relativeTime = curTime - mFineStartTime;

                VivaLog.i(TAG, "onScroll curTime =" + curTime);
                updateFineTipUI(relativeTime, curTime);
                mTxtCurrentTime.setText(TimeExtendUtils.getFormatDuration(curTime));

                // The bar and label are set directly here because setCurrentTime ignores updates
                // while isFineTunning is set.
                if (mTotalTime > 0) {
                    mVideoSeekBar.setProgress(curTime * 100 / mTotalTime);
                }

                if (null != mVideoFineSeekListener)
                    mVideoFineSeekListener.onFineSeekChange(curTime);
            }

            return true;
        }

    }

    /**
     * Static and holding only a weak reference, so a pending post does not keep a discarded view
     * reachable, and it does nothing once the view is gone; the hiding steps match hideController.
     */
    static class AutoHideControllerAction implements Runnable {

        private WeakReference<CustomVideoView> mViewRef = null;

        public AutoHideControllerAction(CustomVideoView view) {
            mViewRef = new WeakReference<CustomVideoView>(view);
        }

        @Override
        public void run() {
            CustomVideoView videoView = mViewRef.get();
            if (videoView == null) {
                return;
            }

            videoView.mVideoInfoLayout.setVisibility(View.INVISIBLE);
            videoView.mTitleLayout.setVisibility(View.INVISIBLE);
            videoView.mBtntnFullScreen.setVisibility(View.GONE);
            if (videoView.mIsPlaying) {
                videoView.mBtnPause.setVisibility(View.INVISIBLE);
                videoView.mBtnPlay.setVisibility(View.INVISIBLE);
            }
        }
    }


}
