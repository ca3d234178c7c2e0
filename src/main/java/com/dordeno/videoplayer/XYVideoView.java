/*
 * Wraps a video surface and its overlay controls (play button, loading spinner, info layout with
 * duration text) in one RelativeLayout and hands all playback to a VideoMgrBase created in init.
 * init inflates the layout, adds a CustomVideoView centred in the video layout and registers this
 * view as both the manager's callback and its state listener, so player events return through the
 * overridden on* methods. Those methods toggle overlay visibility and forward events to an
 * optional XYVideoViewListener. The flags mIsVideoStarted, mIsVideoPlayCompletion and the two
 * after-animation flags carry state between these callbacks and doZoomAnim.
 */
package com.dordeno.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.vivashow.library.commonutils.TimeExtendUtils;
import com.dordeno.xiaoying.common.LogUtils;

public class XYVideoView extends RelativeLayout implements View.OnClickListener, VideoMgrBase.StateChangeListener, VideoMgrBase.VideoMgrCallback {
    private final String TAG = XYVideoView.class.getSimpleName();

    private Context mContext = null;
    /**
     * Held as a plain View, so methods that need CustomVideoView features check its type or cast
     * it; init always assigns a CustomVideoView.
     */
    private View mVideoView = null;
    /**
     * Assigned once in init and never replaced, so every delegating method below can use it
     * without a null check after construction.
     */
    private VideoMgrBase mVideoMgr = null;

    private RelativeLayout mVideoViewLayout = null;
    private ProgressBar mLoadingProgress = null;
    private ImageView mBtnPlay = null;
    private RelativeLayout mVideoInfoLayout = null;
    private TextView mVideoDuration = null;

    private XYVideoViewListener mListener = null;

    /**
     * Display size of the view, set by setVideoSize and doZoomAnim; doZoomAnim divides by the
     * width to get its horizontal scale factor.
     */
    private int mVideoViewWidth = 0;
    private int mVideoViewHeight = 0;
    /**
     * Intrinsic frame size read from the MediaPlayer in onVideoPrepared; both stay 0 until that
     * callback runs.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Records which overlay doZoomAnim hid for its animation, so onAnimationEnd brings back the
     * same one; onVideoStartRender clears both so neither reappears over a playing video.
     */
    private boolean mIsShowPlayBtnAfterAnim = false;
    private boolean mIsShowLoadingAfterAnim = false;

    /**
     * True from the first rendered frame until onVideoPrepareCanceled or reset; it gates the
     * buffering spinner and whether doZoomAnim animates the info layout.
     */
    private boolean mIsVideoStarted = false;

    /**
     * Set on completion and consumed by the next onVideoStarted, which then reports that start to
     * the listener as a restart.
     */
    private boolean mIsVideoPlayCompletion = false;

    /**
     * Always builds a VideoMgrEx; init passes a null listener here and registers this view
     * afterwards through setStateChangeListener.
     */
    private VideoMgrBase createVideoPlayerMgr(Activity activity, VideoMgrBase.StateChangeListener listener) {
        VideoMgrBase mgr = null;
        mgr = new VideoMgrEx(activity, listener);

        return mgr;
    }

    public XYVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * The layout must be inflated before the findViewById lookups; the params make the video view
     * full width, wrap-content height and centred inside mVideoViewLayout.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.xy_video_view_layout, this, true);

        mVideoViewLayout = (RelativeLayout) this.findViewById(R.id.video_view_layout);
        mLoadingProgress = (ProgressBar) this.findViewById(R.id.progress_video_loading);
        mBtnPlay = (ImageView) this.findViewById(R.id.btn_play);
        mVideoInfoLayout = (RelativeLayout)findViewById(R.id.video_info_layout);
        mVideoDuration = (TextView)findViewById(R.id.text_duration);

        // Only the play button gets this listener, and onClick also checks that the clicked view
        // is the play button.
        mBtnPlay.setOnClickListener(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);

        mVideoView = new CustomVideoView(mContext);

        // The cast requires an Activity context; constructing this view with any other Context
        // throws ClassCastException here.
        mVideoMgr = createVideoPlayerMgr((Activity)mContext, null);
        mVideoViewLayout.addView(mVideoView, lp);

        mVideoMgr.setVideoViewLayout(mVideoView);
        mVideoMgr.setVideoMgrCallback(this);
        mVideoMgr.setStateChangeListener(this);
    }

    /**
     * This setter and the next two only forward to CustomVideoView; the type check means they do
     * nothing for any other view type.
     */
    public void setIsLandscape(boolean isLandscape) {
        if (mVideoView != null && mVideoView instanceof CustomVideoView) {
            ((CustomVideoView) mVideoView).setIsLandscape(isLandscape);
        }
    }

    public void setTitle(String title) {
        if (mVideoView != null && mVideoView instanceof CustomVideoView) {
            ((CustomVideoView) mVideoView).setTitle(title);
        }
    }

    public void setShowVideoInfo(boolean showVideoInfo) {
        if (mVideoView != null && mVideoView instanceof CustomVideoView) {
            ((CustomVideoView) mVideoView).setShowVideoInfo(showVideoInfo);
        }
    }

    public void setVideoViewListener(XYVideoViewListener listener) {
        mListener = listener;
    }

    /**
     * Formats videoDuration with TimeExtendUtils and makes the duration text visible; doZoomAnim
     * hides and restores this same text.
     */
    public void updateVideoInfo(int videoDuration, String title) {
        mVideoDuration.setText(TimeExtendUtils.getFormatDuration(videoDuration));
        mVideoDuration.setVisibility(VISIBLE);
    }

    public void updateVideoThumb(int bitmap) {}

    /**
     * Also called from the end of the zoom animation, so the manager learns the new size only
     * after the animation finishes.
     */
    public void setVideoSize(int width, int height) {
        mVideoViewWidth = width;
        mVideoViewHeight = height;
        mVideoMgr.setVideoSize(mVideoViewWidth, mVideoViewHeight);
    }

    public void showLoadingProgress(boolean bShow) {
        if (mLoadingProgress == null) {
            return;
        }
        if (bShow) {
            mLoadingProgress.setVisibility(VISIBLE);
        } else {
            mLoadingProgress.setVisibility(GONE);
        }
    }

    public void setVideoSource(String videoSource) {
        mVideoMgr.setVideoSource(videoSource);
    }

    /**
     * Swaps the play button for the spinner before starting; onVideoStartRender later hides the
     * spinner. The listener gets isRestart false here, because restarts after completion are
     * reported from onVideoStarted.
     */
    public void playVideo() {
        mBtnPlay.setVisibility(INVISIBLE);
        mVideoView.setVisibility(VISIBLE);
        showLoadingProgress(true);

        mVideoMgr.playVideo();
        if (mListener != null) {
            mListener.onVideoStarted(false);
        }
    }

    /**
     * Same start sequence as playVideo, but it leaves the play button and spinner as they are.
     */
    public void playVideo2() {
        mVideoView.setVisibility(VISIBLE);
        mVideoMgr.playVideo();
        if (mListener!= null) {
            mListener.onVideoStarted(false);
        }
    }

    /**
     * Acts only while nothing is playing, replacing the play button with the spinner;
     * MyRunnable.run applies the same check.
     */
    public void delayHide() {
        if (!mVideoMgr.isVideoPlaying()) {
            mBtnPlay.setVisibility(INVISIBLE);
            if (mLoadingProgress != null) {
                mLoadingProgress.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns a new {width, height} array each call; for example, after setVideoSize(720, 405) it
     * returns {720, 405}.
     */
    public int[] getVideoViewSize() {
        int[] videoSize = new int[2];
        videoSize[0] = mVideoViewWidth;
        videoSize[1] = mVideoViewHeight;
        return videoSize;
    }

    public void onPause() {
        mVideoMgr.pause();
    }

    public void onResume() {
    }

    public void onDestory() {
        mVideoMgr.release();
    }

    /**
     * Static, so it holds no implicit reference to the enclosing view, only the manager, button
     * and spinner passed to its constructor.
     */
    static class MyRunnable implements Runnable {
        private VideoMgrBase mVideoMgr = null;
        private ImageView mBtnPlay = null;
        private ProgressBar mLoadingProgress = null;

        public MyRunnable(VideoMgrBase mgr, ImageView btnPlay, ProgressBar progressBar) {
            mVideoMgr = mgr;
            mBtnPlay = btnPlay;
            mLoadingProgress = progressBar;
        }

        @Override
        public void run() {
            if (!mVideoMgr.isVideoPlaying()) {
                mBtnPlay.setVisibility(INVISIBLE);
                if (mLoadingProgress != null) {
                    mLoadingProgress.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The first frame hides every overlay; clearing the after-animation flags stops a zoom that is
     * still running from re-showing the button or spinner when it ends.
     */
    @Override
    public void onVideoStartRender() {
        LogUtils.i(TAG, "onVideoStartRender ");
        showLoadingProgress(false);
        mVideoInfoLayout.setVisibility(GONE);
        mBtnPlay.setVisibility(INVISIBLE);
        mIsVideoStarted = true;
        mIsShowPlayBtnAfterAnim = false;
        mIsShowLoadingAfterAnim = false;
    }

    /**
     * Restores the idle overlays so the user can press play again.
     */
    @Override
    public void onVideoPrepareCanceled() {
        showLoadingProgress(false);
        mBtnPlay.setVisibility(VISIBLE);
        mVideoInfoLayout.setVisibility(VISIBLE);
        mIsVideoStarted = false;
    }

    @Override
    public void onVideoReset() {
    }

    /**
     * Reports only starts that follow a completion: a looping clip sets mIsVideoPlayCompletion in
     * onVideoPlayCompletion, and its next start sends onVideoStarted(true) and clears the flag.
     */
    @Override
    public void onVideoStarted() {
        if (mIsVideoPlayCompletion) {
            mIsVideoPlayCompletion = false;
            if (mListener != null) {
                mListener.onVideoStarted(true);
            }
        }
    }

    @Override
    public void onVideoBufferingStart() {
        // Before rendering starts, the spinner shown by playVideo already covers loading, so
        // buffering only shows it once the video has started.
        if (mIsVideoStarted) {
            showLoadingProgress(true);
        }
    }

    @Override
    public void onVideoBufferingEnd() {
        showLoadingProgress(false);
    }

    @Override
    public void onVideoPlayCompletion(boolean isLooping) {
        // The completion callback runs first, then the flag is set; when looping, onVideoLooped
        // follows.
        if (mListener != null) {
            mListener.onVideoPlayCompletion();
        }
        mIsVideoPlayCompletion = true;

        if (isLooping){
            if (mListener != null) {
                mListener.onVideoLooped();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ComUtil.isFastDoubleClick filters out rapid repeated taps before the button check.
        if (ComUtil.isFastDoubleClick()) {
            return;
        }
        if (v.equals(mBtnPlay)) {
            if (mListener != null) {
                mListener.onPlayBtnClicked();
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    @Override
    public void onFullScreenClick() {
        // Resumes playback through the manager before notifying the listener.
        mVideoMgr.playContinue();
        if (mListener != null) {
            mListener.onFullScreenClicked();
        }
    }

    public boolean isVideoPlaying() {
        return mVideoMgr.isVideoPlaying();
    }

    @Override
    public void onPositionChanged(int position) {

    }

    public void playContinue() {
        mVideoMgr.playContinue();
    }

    @Override
    public void hideView() {

    }

    @Override
    public void showView() {

    }

    public interface XYVideoViewListener {
        void onVideoPrepared(int width, int height);
        void onVideoStarted(boolean isRestart);
        void onVideoPlayCompletion();
        void onVideoLooped();
        void onPlayBtnClicked();
        void onFullScreenClicked();
        void onStateChanged(int state);
        boolean onDoubleTap();
    }

    /**
     * scaledSize is {width, height}. Before playback starts, the info layout is scaled
     * horizontally from 1 to scaledSize[0] / mVideoViewWidth over 200 ms, pivoting at its
     * horizontal centre and top edge; going from 720 to 1080 gives a factor of 1.5. The video view
     * itself is always zoomed.
     */
    public void doZoomAnim(final int[] scaledSize) {
        if (!mIsVideoStarted) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaledSize[0] * 1.0f / mVideoViewWidth,
                    1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            scaleAnimation.setDuration(200);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // setVideoSize also pushes the size to the manager; the fields themselves were
                    // already updated when doZoomAnim returned.
                    setVideoSize(scaledSize[0], scaledSize[1]);
                    // At most one overlay is restored, with the play button first, which matches
                    // the order in which they were hidden below.
                    if (mIsShowPlayBtnAfterAnim) {
                        mBtnPlay.setVisibility(VISIBLE);
                        mIsShowPlayBtnAfterAnim = false;
                    } else if (mIsShowLoadingAfterAnim) {
                        mLoadingProgress.setVisibility(VISIBLE);
                        mIsShowLoadingAfterAnim = false;
                    }

                    mVideoDuration.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // isShown is true only if the view and all its ancestors are visible, so a button or
            // spinner that is already hidden sets no flag.
            if (mBtnPlay.isShown()) {
                mBtnPlay.setVisibility(INVISIBLE);
                mIsShowPlayBtnAfterAnim = true;
            } else if (mLoadingProgress.isShown()) {
                mLoadingProgress.setVisibility(INVISIBLE);
                mIsShowLoadingAfterAnim = true;
            }

            mVideoDuration.setVisibility(INVISIBLE);
            mVideoInfoLayout.startAnimation(scaleAnimation);
        }
        ((CustomVideoView)mVideoView).doZoomAnim(scaledSize);
        // Updated immediately, so getVideoViewSize returns the new size while the animation is
        // still running.
        mVideoViewWidth = scaledSize[0];
        mVideoViewHeight = scaledSize[1];
    }

    /**
     * Uninitialises the manager and returns the overlays to their idle state;
     * onVideoSurfaceDestory uses this too.
     */
    public void reset() {
        mVideoMgr.uninit();

        showLoadingProgress(false);
        mVideoInfoLayout.setVisibility(VISIBLE);
        mVideoView.setVisibility(INVISIBLE);
        mBtnPlay.setVisibility(VISIBLE);
        mIsVideoStarted = false;
    }

    public void setFullScreenBtnVisible(boolean visible) {
        mVideoMgr.setFullScreenVisible(visible);
    }

    @Override
    public void onVideoSurfaceDestory() {
        reset();
    }

    public void setLooping(boolean bLoop) {
        mVideoMgr.setLooping(bLoop);
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        // A null player is ignored, leaving the previous size and sending no callback.
        if (mp != null) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mListener != null) {
                mListener.onVideoPrepared(mVideoWidth, mVideoHeight);
            }
        }
    }

    /**
     * Returns {0, 0} until onVideoPrepared has supplied a real size.
     */
    public int[] getVideoSize() {
        int videoSize[] = new int[2];
        videoSize[0] = mVideoWidth;
        videoSize[1] = mVideoHeight;
        return videoSize;
    }

    @Override
    public boolean onDoubleClick() {
        // Returns the listener's answer, or false when no listener is set.
        if (mListener != null) {
            return mListener.onDoubleTap();
        }
        return false;
    }

    public void setVideoFineSeekAble(boolean bFineSeekAble) {
        mVideoMgr.setFineSeekAble(bFineSeekAble);
    }

    public boolean isControl() {
        // Reports CustomVideoView's seeking state, or false for any other view type.
        if (null != mVideoView && mVideoView instanceof CustomVideoView) {
            return ((CustomVideoView) mVideoView).isSeeking();
        }
        return false;
    }
}
