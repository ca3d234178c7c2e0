/*
 * Full-screen preview that plays one finished video file, passed in through intent extras, with
 * close, share and an optional delete action. init finds the views, sizes the player to fit the
 * screen less a 108 dp band, and posts a delayed auto-play message to MainHandler, which reaches
 * the activity only through a weak reference. The tips overlay is shown unless delete is offered,
 * and is hidden by a tap on it, by playback completion or by player state 2. Delete goes through a
 * popup menu whose item removes the file, sets resultCode and finishes. Lifecycle calls are
 * forwarded to the player, and onDestroy clears queued messages before nulling the handler.
 */
package com.fenvemex.video.studio;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.videoplayer.XYVideoView;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.vivashow.library.commonutils.FileUtils;
import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.MediaFileUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.listener.ShareResultListener;
import com.fenvemex.video.utils.ShareUtils;
import com.fenvemex.video.utils.UserBehaviorsUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

public class UltimateActivity extends BaseActivity
        implements XYVideoView.XYVideoViewListener {
    /**
     * Message codes for MainHandler: MSG_PLAY_VIDEO comes from the play button and calls
     * playVideo, while MSG_AUTO_PLAY_VIDEO is posted 200 ms after init and calls playVideo2, then
     * hides the controls.
     */
    private final static int MSG_PLAY_VIDEO = 109;
    private final static int MSG_AUTO_PLAY_VIDEO = 110;
    /**
     * Filled from the "video" extra, which is null when absent; playback and shareApp both skip
     * when it is null or empty.
     */
    private String mFilePath = "";
    private TemplateInfo mTemplateInfo;
    private XYVideoView mVideoView = null;
    private RelativeLayout mBtnShare;
    private ImageView mBtnClose, mBtnDel;
    private View moreOption;
    private View tipsView;
    /**
     * Created with the field initializers, holding this activity weakly; it is set to null in
     * onDestroy, which is why callers check it.
     */
    private Handler mHandler = new MainHandler(this);
    /**
     * Passed to setResult only on the delete path, so any other exit leaves the default result.
     */
    public static int resultCode = 1001;
    /**
     * From the "hasDel" extra, default false; true shows the delete button and hides the tips
     * overlay from the start.
     */
    private boolean hasDel = false;

    @Override
    protected void afterInject() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra("template");
        mFilePath = getIntent().getStringExtra("video");
        hasDel = getIntent().getBooleanExtra("hasDel", false);
        // init reads mFilePath and hasDel, so the extras must be read before it runs.
        init();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ultimate;
    }

    private void init() {
        mVideoView = (XYVideoView) findViewById(R.id.xy_video_view);
        mBtnClose = (ImageView) findViewById(R.id.iv_back);
        mBtnDel = (ImageView) findViewById(R.id.iv_del);
        mBtnShare = (RelativeLayout) findViewById(R.id.ll_btn_share);
        moreOption = findViewById(R.id.moreOption);
        tipsView = findViewById(R.id.tipsView);

        if (hasDel) {
            mBtnDel.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }

        // Space given to the player: full screen width and screen height less 108 dp, e.g. at 3 px
        // per dp that is 324 px, so a 1080x1920 screen leaves 1080x1596.
        MSize layoutSize = new MSize(XYScreenUtils.getScreenWidth(this),
                XYScreenUtils.getScreenHeight(this) - XYSizeUtils.dp2px(this, 108));
        MSize videoSize = MediaFileUtils.getVideoResolution(mFilePath);
        // The fitted size becomes the view's exact width and height, and CENTER_IN_PARENT centers
        // it in the leftover space.
        MSize fitSize = ComUtil.getFitInSize(videoSize, layoutSize);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        params.width = fitSize.width;
        params.height = fitSize.height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(params);

        // Plays once without looping, so onVideoPlayCompletion fires and hides the tips.
        mVideoView.setLooping(false);
        mVideoView.setFullScreenBtnVisible(false);
        mVideoView.setShowVideoInfo(false);
        mVideoView.setVideoViewListener(this);
        // One listener serves all six clickable views; onClick tells them apart by identity.
        mVideoView.setOnClickListener(mOnClickListener);
        mBtnShare.setOnClickListener(mOnClickListener);
        mBtnClose.setOnClickListener(mOnClickListener);
        mBtnDel.setOnClickListener(mOnClickListener);
        moreOption.setOnClickListener(mOnClickListener);
        tipsView.setOnClickListener(mOnClickListener);
        // The popup is built here, before the delete button can be tapped to show it.
        initPopupWindow();

        // Playback is not started directly but 200 ms later through MainHandler, using the
        // auto-play message.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_VIDEO, 200);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The share event is logged only when template info was passed, but the share itself
            // runs either way.
            if (view.equals(mBtnShare)) {
                if (mTemplateInfo != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", mTemplateInfo.getTitle());
                    map.put("ttid", mTemplateInfo.getTtid());
                    UserBehaviorsUtil.findXYUserBS().onKVEvent(
                            UltimateActivity.this,
                            "SavePage_Share_Click_V100", map
                    );
                }
                shareToWhatsApp(mFilePath, UltimateActivity.this);
            } else if (view.equals(mBtnClose)) {
                finish();
            } else if (view.equals(moreOption)) {
                // This button uses the general video share with a chooser title, not the
                // single-app helper used by the share button.
                shareApp();
            } else if (view.equals(mBtnDel)) {
                if (mPopWindow != null) {
                    // Negative offsets shift the popup 20 dp left and 20 dp up from its default
                    // spot below the button, so it overlaps the button.
                    mPopWindow.showAsDropDown(mBtnDel,
                            -XYSizeUtils.dp2px(UltimateActivity.this, 20),
                            -XYSizeUtils.dp2px(UltimateActivity.this, 20));
                }
            } else if (view.equals(tipsView)) {
                tipsView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Static with a weak reference so queued messages don't hold the activity; once the activity
     * is collected, messages are dropped.
     */
    static class MainHandler extends android.os.Handler {
        private WeakReference<UltimateActivity> mActivityRef = null;

        public MainHandler(UltimateActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UltimateActivity mActivity = mActivityRef.get();
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_VIDEO:
                    if (!TextUtils.isEmpty(mActivity.mFilePath)) {
                        mActivity.mVideoView.setVideoSource(mActivity.mFilePath);
                        mActivity.mVideoView.playVideo();
                    }
                    break;
                case MSG_AUTO_PLAY_VIDEO:
                    if (!TextUtils.isEmpty(mActivity.mFilePath)) {
                        mActivity.mVideoView.setVideoSource(mActivity.mFilePath);
                        // Auto-play uses playVideo2, while the play-button path uses playVideo.
                        mActivity.mVideoView.playVideo2();
                        // hide the player controls shortly after autoplay starts
                        mActivity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.mVideoView.delayHide();
                            }
                        }, 500);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFullScreenClicked() {

    }

    @Override
    public void onVideoStarted(boolean isLooping) {

    }

    @Override
    public void onVideoLooped() {

    }

    @Override
    public void onVideoPlayCompletion() {
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 is handled; it hides the tips just as completion does, and every other
        // state is ignored.
        switch (state) {
            case 2:
                if (tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPlayBtnClicked() {
        // Unlike the share click, this event is logged even without template info, then with an
        // empty map.
        HashMap<String, String> map = new HashMap<>();
        if (mTemplateInfo != null) {
            map.put("title", mTemplateInfo.getTitle());
            map.put("ttid", mTemplateInfo.getTtid());
        }
        UserBehaviorsUtil.findXYUserBS().onKVEvent(
                UltimateActivity.this,
                "SavePage_Play_Click_V100", map
        );
        // Playback runs through the handler on the same path as auto-play, but with
        // MSG_PLAY_VIDEO.
        Message msg = new Message();
        msg.what = MSG_PLAY_VIDEO;
        msg.obj = false;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onVideoPrepared(int videoLength, int defaultSelection) {

    }

    @Override
    protected void onResume() {
        // The player is told before the superclass, both here and in onPause.
        mVideoView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mVideoView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            // Removes a pending auto-play message and the 500 ms hide runnable, so neither reaches
            // the destroyed player.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mVideoView.onDestory();
        super.onDestroy();
    }

    /**
     * Built once by initPopupWindow during init and shown from the delete button.
     */
    private PopupWindow mPopWindow;

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(UltimateActivity.this).
                inflate(R.layout.layout_menu_studio, null);
        // Wraps the menu layout at its own size; the transparent background leaves only that
        // layout visible.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        ColorDrawable mdrawable = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(mdrawable);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_studio_del);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the delete call the event is logged, then the activity finishes with
                // resultCode, the only path that sets a result.
                FileUtils.deleteFile(mFilePath);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(
                        UltimateActivity.this,
                        "Mine_Delete_V100",
                        Collections.<String, String>emptyMap()
                );
                setResult(resultCode);
                finish();
            }
        });
        // A touch on the menu body toggles the popup; while it is showing, togglePopMenu dismisses
        // it and returns false, so the touch is reported as consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !togglePopMenu();
            }
        });
    }

    /**
     * Returns true only when the popup was just shown, and false when it was dismissed or was
     * never built.
     */
    private boolean togglePopMenu() {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                return false;
            } else {
                mPopWindow.showAsDropDown(mBtnDel);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap() {
        // Reports double taps as not handled by this screen.
        return false;
    }

    /**
     * Each share result is logged under one event as "success" or "fail:" plus the reason; cancel
     * and finish log nothing.
     */
    private void shareToWhatsApp(String filePath, final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ShareUtils.shareToWhatsApp(filePath, activity, new ShareResultListener() {
            @Override
            public void onShareSuccess(int reqCode) {
                UserBehaviorsUtil.findXYUserBS().onKVEvent(
                        UltimateActivity.this,
                        "SavePage_Share_Result_V100",
                        Collections.singletonMap("result", "success")
                );
            }

            @Override
            public void onShareFailed(int reqCode, int retCode, String reason) {
                UserBehaviorsUtil.findXYUserBS().onKVEvent(
                        UltimateActivity.this,
                        "SavePage_Share_Result_V100",
                        Collections.singletonMap("result", "fail:" + reason)
                );
            }

            @Override
            public void onShareCanceled(int reqCode) {

            }

            @Override
            public void onShareFinish(int reqCode) {

            }
        });
    }

    private void shareApp() {
        // Skips sharing when no path was passed, since new File throws on a null path.
        if (TextUtils.isEmpty(mFilePath)) return;
        ShareUtils.shareVideo(UltimateActivity.this, new File(mFilePath),
                getResources().getString(R.string.str_setting_share));
    }
}
