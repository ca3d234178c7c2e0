/*
 * Shows a video preview on a SurfaceView and drives an XYMediaPlayer for it, either for one media
 * file or for the current project's storyboard, as picked by the Mode argument. The first
 * surfaceChanged builds the player, event handler, display context and session stream; later
 * surfaceChanged calls bind a stream and the new surface to the existing player, and
 * surfaceDestroyed deactivates the stream in between. Player events reach the main looper through
 * PlaybackEventHandler and pass blockCheck, which holds back progress reports until a manual seek
 * lands, before the status listener sees them. Control, EngineWork and DisplayControl are lazily
 * built facades over the same player field, and display rect changes go to the player on a
 * single-thread executor.
 */
package com.selterel.mobile.engineapi.player;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.model.Range;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.project.project.Utils;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.IgnoreRefreshWork;
import com.selterel.mobile.engineapi.moudle.TestThreadPoolExecutor;
import com.selterel.mobile.log.VivaLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QDisplayContext;
import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.base.QSessionStreamOpenParam;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * 预览界面
 */
public class EditPlayerFragment extends Fragment implements SurfaceHolder.Callback, IPlayerApi {
    private static final String TAG = "EditPlayerFragment";
    /**
     * Recomputed on the first surfaceChanged: 4 when the "pref_encode" setting is true, otherwise
     * 2.
     */
    protected volatile int mDecoderType = 2;
    /**
     * Starts from the build constant and is overwritten from the "pref_encode" preference on the
     * first surfaceChanged.
     */
    protected volatile boolean bHDSupported = Constants.XIAOYING_HD_ENABLE;
    /**
     * 是否在pause之后、尚未resume
     */
    private boolean isResumeAfterPause = false;
    /**
     * 旋转属性
     */
    private int mRotate = 0;
    /**
     * 播放器模块
     */
    private volatile XYMediaPlayer mXYMediaPlayer = null;
    /**
     * Created in init1CreatePlayer on the main looper and handed to the player as its event
     * target; onDestroy empties its queue and drops it.
     */
    protected PlaybackEventHandler mPlaybackHandler = null;
    private RelativeLayout mPreviewLayout;//view
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProjectMgr mProjectMgr;
    private AppContext mAppContext = null;

    /**
     * Argument key for the media path; it is read only when the mode argument is File.
     */
    public static final String FILE_PATH = "filePathParams";
    private String filePath = null;
    /**
     * Set on every init pass from the clip's video info or the project's stream size; getAspect
     * and isUseKeyFrameSeek read it, so both need an init pass first.
     */
    private MSize mStreamSize;
    /**
     * Both are built in init1CreatePlayer; init2CreatePlayer reuses displayContext and, in File
     * mode, the existing sessionStream, so the second pass depends on the first.
     */
    private QSessionStream sessionStream = null;
    private QDisplayContext displayContext = null;

    @Override
    public void onDestroy() {
        // Pending messages are removed before the player is uninitialised, so no queued event
        // reaches a torn-down player.
        if (mPlaybackHandler != null) {
            mPlaybackHandler.removeCallbacksAndMessages(null);
            mPlaybackHandler = null;
        }
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.uninitPlayer();
            mXYMediaPlayer = null;
        }
        playerStatusListener = null;
        super.onDestroy();
    }

    @Override
    public void setPlayerStatusListener(EditPlayerStatusListener listener) {
        this.playerStatusListener = listener;
    }

    private EditPlayerStatusListener playerStatusListener;

    /**
     * Last rect given through DisplayControl; init1CreatePlayer uses it in place of the full
     * layout, and init2CreatePlayer applies it to the reused display context, so it survives
     * surface recreation.
     */
    private QRect postRect;

    @Override
    public void setPlayerViewSizeListener(EditPlayerViewSizeListener listener) {
        this.playerViewSizeListener = listener;
    }

    private EditPlayerViewSizeListener playerViewSizeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lorlavia_tool_media_surface_fragment, null);
        if (getArguments() != null) {
            // The mode is stored under the Mode class name; with no arguments or no stored value
            // it falls back to Project, and filePath is read only for File.
            mode = (Mode) getArguments().getSerializable(Mode.class.getName());
            if (mode == null) {
                mode = Mode.Project;
            }
            switch (mode) {
                case File:
                    filePath = getArguments().getString(FILE_PATH);
                    break;
                case Project:
                    break;
            }
        } else {
            mode = Mode.Project;
        }
        mPreviewLayout = (RelativeLayout) view.findViewById(R.id.previewLayoutBackground);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.previewSurfaceView);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registers this fragment for surface callbacks; the player is not built here but in
        // surfaceChanged, which reads the preview layout's width and height.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(EditPlayerFragment.this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VivaLog.e("motherfuck", "surfaceChanged: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
        mSurfaceHolder = holder;
        // A null player marks the first surface, which gets a full build; any later surface only
        // rebinds the existing player.
        if (mXYMediaPlayer == null) {
            if (playerViewSizeListener != null) {
                // The layout size reaches the listener before any player or stream exists.
                playerViewSizeListener.onFrameSizeGet(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
            }
            mProjectMgr = ProjectMgr.getInstance();
            mAppContext = ToolBase.getInstance().getmAppContext();
            bHDSupported = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
            mDecoderType = bHDSupported ? 4 : 2;
            VivaLog.e(TAG, "mPreviewLayout: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
            init1CreatePlayer();
        } else {
            init2CreatePlayer();
        }
    }

    //第一次创建播放器
    private void init1CreatePlayer() {
        // Builds the player in a fixed order: display off, stream and display context, initPlayer,
        // activeStream, then display on, so nothing is drawn before a stream is active.
        final long time = System.currentTimeMillis();
        mXYMediaPlayer = new XYMediaPlayer();
        mXYMediaPlayer.enableDisplay(false);
        // Tied to the main looper so handleMessage and every listener callback it triggers run on
        // the UI thread.
        mPlaybackHandler = new PlaybackEventHandler(Looper.getMainLooper(), this);
        switch (mode) {
            //播放外部文件
            case File: {
                QEngine engine = mAppContext.getmVEEngine();
                QClip qClip = new QClip();
                QMediaSource qMediaSource = new QMediaSource(0, false, filePath);
                // The clip is opened only to read its video info and to build the clip stream from
                // it.
                qClip.init(engine, qMediaSource);
                QVideoInfo qVideoInfo = (QVideoInfo) qClip.getProperty(12291);
                // Width and height come from the clip's video info and are reported to the
                // listener as the stream size.
                mStreamSize = new MSize(qVideoInfo.get(3), qVideoInfo.get(4));
                if (playerViewSizeListener != null) {
                    playerViewSizeListener.onStreamSizeInit(mStreamSize.width, mStreamSize.height);
                }

                MSize screenSize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                // The fit-in size uses getAspect, which swaps the ratio when the rotation is a
                // rotated resolution.
                MSize editMaxSize = ComUtil.getFitInSize(screenSize, getAspect());
                displayContext = Utils.getCropDisplayContext(screenSize, editMaxSize, mSurfaceHolder);
                int impl = Utils.getDeCodeType();
                sessionStream = Utils.createClipStream(qClip, displayContext, impl);
            }
            break;
            //预览方案
            case Project:
            case SlidePrj: {
                // Project and SlidePrj share this setup and differ only in which storyboard
                // getStoryboard returns.
                ProjectItem curPrj = mProjectMgr.getCurrentProjectItem();
                mStreamSize = new MSize(curPrj.mProjectDataItem.streamWidth, curPrj.mProjectDataItem.streamHeight);
                if (playerViewSizeListener != null) {
                    playerViewSizeListener.onStreamSizeInit(mStreamSize.width, mStreamSize.height);
                }

                UtilFuncs.validateStoryBoardBGMEffect(curPrj.mStoryBoard);

                QRect qRect;
                // A rect posted before the surface existed becomes both screen and clip rect;
                // otherwise the display covers the whole preview layout.
                if (postRect != null) {
                    qRect = new QRect(postRect);
                } else {
                    qRect = new QRect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                }
                displayContext = new QDisplayContext(qRect, qRect, 0, mRotate, 0, 65537, 1);
                displayContext.setSurfaceHolder(mSurfaceHolder);

                sessionStream = new QSessionStream();
                QSessionStreamOpenParam qSessionStreamOpenParam = new QSessionStreamOpenParam();
                // Frame size is left at 0 and the render target is the layout size; resample mode
                // and rotation come from displayContext so the stream matches the display it
                // feeds.
                qSessionStreamOpenParam.mDecoderUsageType = 2;

                qSessionStreamOpenParam.mFrameSize.mWidth = 0;
                qSessionStreamOpenParam.mFrameSize.mHeight = 0;

                qSessionStreamOpenParam.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                qSessionStreamOpenParam.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                qSessionStreamOpenParam.mResampleMode = displayContext.getResampleMode();
                qSessionStreamOpenParam.mRotation = displayContext.getRotation();
                sessionStream.open(1, getStoryboard(), qSessionStreamOpenParam);
            }
            break;
        }

        // The seek thread shares the player and the single-thread executor; before this line
        // seekThread is null and Control.seek only records its state.
        seekThread = new PlayerSeekThread(mXYMediaPlayer, threadPoolExecutor, false);
        QEngine mVEEngine = mAppContext.getmVEEngine();
        mXYMediaPlayer.initPlayer(sessionStream, mPlaybackHandler, 0, mVEEngine, displayContext);
        VivaLog.e("motherfuck", "init1CreatePlayer: " + (System.currentTimeMillis() - time));
        // activeStream follows initPlayer, and display is enabled only after it.
        mXYMediaPlayer.activeStream(sessionStream, 0);
        mXYMediaPlayer.enableDisplay(true);
        if (playerViewSizeListener != null) {
            playerViewSizeListener.onFirstInitSuccess();
        }
    }

    /**
     * Rebinds the existing player to a recreated surface. In File mode it only rereads the stream
     * size and releases the probe clip, keeping the old sessionStream; in Project modes it opens a
     * new stream, or returns early when there is no current project, leaving the stream
     * deactivated.
     */
    private void init2CreatePlayer() {
        final long time = System.currentTimeMillis();
        switch (mode) {
            //播放外部文件
            case File: {
                QEngine engine = mAppContext.getmVEEngine();
                QClip qClip = new QClip();
                QMediaSource qMediaSource = new QMediaSource(0, false, filePath);
                qClip.init(engine, qMediaSource);
                QVideoInfo qVideoInfo = (QVideoInfo) qClip.getProperty(12291);
                mStreamSize = new MSize(qVideoInfo.get(3), qVideoInfo.get(4));
                qClip.unInit();
            }
            break;
            //预览方案
            case Project:
            case SlidePrj: {
                ProjectItem curPrj = mProjectMgr.getCurrentProjectItem();
                if (curPrj == null) {
                    return;
                }
                mStreamSize = new MSize(curPrj.mProjectDataItem.streamWidth, curPrj.mProjectDataItem.streamHeight);

                UtilFuncs.validateStoryBoardBGMEffect(curPrj.mStoryBoard);

                sessionStream = new QSessionStream();
                QSessionStreamOpenParam qSessionStreamOpenParam = new QSessionStreamOpenParam();
                qSessionStreamOpenParam.mDecoderUsageType = 2;
                qSessionStreamOpenParam.mFrameSize.mWidth = 0;
                qSessionStreamOpenParam.mFrameSize.mHeight = 0;
                qSessionStreamOpenParam.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                qSessionStreamOpenParam.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                // Resample mode and rotation are read from the previous display context, so a
                // rotation set through DisplayControl.rotate carries over into the new stream.
                qSessionStreamOpenParam.mResampleMode = displayContext.getResampleMode();
                qSessionStreamOpenParam.mRotation = displayContext.getRotation();
                sessionStream.open(1, getStoryboard(), qSessionStreamOpenParam);
            }
            break;
        }
        // The reused display context gets the new surface holder, and a posted rect replaces its
        // screen and clip rects before the context goes back to the player.
        displayContext.setSurfaceHolder(mSurfaceHolder);

        if (postRect != null) {
            displayContext.setScreenRect(postRect);
            displayContext.setClipRect(postRect);
        }

        mXYMediaPlayer.activeStream(sessionStream, 0);
        mXYMediaPlayer.setDisplayContext(displayContext);
        mXYMediaPlayer.enableDisplay(true);
        mXYMediaPlayer.displayRefresh();
        if (playerViewSizeListener != null) {
            playerViewSizeListener.onSecondInitSuccess();
        }
        VivaLog.e("motherfuck", "init2CreatePlayer: " + (System.currentTimeMillis() - time));
    }

    /**
     * Project, File and any other mode return the project's storyboard; only SlidePrj takes the
     * storyboard from the slide show session.
     */
    private QStoryboard getStoryboard() {
        ProjectItem curPrj = mProjectMgr.getCurrentProjectItem();
        QStoryboard qStoryboard = null;
        switch (mode) {
            case File:
            case Project:
                qStoryboard = curPrj.mStoryBoard;
                break;
            case SlidePrj:
                qStoryboard = curPrj.mQSlideShowSession.GetStoryboard();
                break;
            default:
                qStoryboard = curPrj.mStoryBoard;
                break;
        }
        return qStoryboard;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VivaLog.e("motherfuck", "surfaceDestroyed: ");
        // The stream is deactivated and the display context cleared, but the player is kept, so
        // the next surfaceChanged takes the init2CreatePlayer path.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.deactiveStream();
            mXYMediaPlayer.setDisplayContext(null);
        }
    }

    @Override
    public void onResume() {
        VivaLog.e("motherfuck", "onResume: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
        super.onResume();
        // isResumeAfterPause stays true from onPause until this resume clears it.
        isResume = true;
        isResumeAfterPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        VivaLog.e("motherfuck", "onPause: ");
        // Pauses only a player that is playing; the flag below is set whether or not a player
        // exists.
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
        }
        isResumeAfterPause = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Compares the stream's pixel count with a limit that depends on the HD setting. Example: a
     * 1280x720 stream has 921600 pixels, above 640*360 = 230400, so without HD this returns true;
     * with HD the limit is 921600, which is not exceeded, so it returns false.
     */
    private boolean isUseKeyFrameSeek() {
        boolean mUseEditHD = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
        boolean useKeyFrameSeek = false;
        if (!mUseEditHD) {
            if (mStreamSize.width * mStreamSize.height > 640 * 360) {
                useKeyFrameSeek = true;
            }
        } else {
            if (mStreamSize.width * mStreamSize.height > 1280 * 720) {
                useKeyFrameSeek = true;
            }
        }
        return useKeyFrameSeek;
    }

    /**
     * Example: a 1920x1080 stream gives 1920/1080 ≈ 1.78; when Utils.isRotateResolution(mRotate)
     * is true the ratio flips to 1080/1920 = 0.5625.
     */
    private float getAspect() {
        float aspect;
        if (Utils.isRotateResolution(mRotate)) {
            aspect = mStreamSize.height * 1.0f / mStreamSize.width;
        } else {
            aspect = mStreamSize.width * 1.0f / mStreamSize.height;
        }
        return aspect;
    }

    @Override
    public void releaseStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.releaseStream();
        }
    }

    /**
     * Holds the fragment through a WeakReference, so messages still queued on the main looper do
     * not keep it reachable.
     */
    private static class PlaybackEventHandler extends Handler {

        private WeakReference<EditPlayerFragment> mEditorRef = null;

        public PlaybackEventHandler(Looper looper, EditPlayerFragment videoEditFragmentNew) {
            super(looper);
            mEditorRef = new WeakReference<EditPlayerFragment>(videoEditFragmentNew);
        }

        @Override
        public void handleMessage(Message msg) {
            EditPlayerFragment curEditor = mEditorRef.get();
            // Events that arrive after the fragment has left its activity are dropped.
            if (curEditor.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 4097: {//播放器准备好可以播放时候的msg
                    // The ready event carries its progress in arg2, while the other events use
                    // arg1; display is enabled and refreshed before the listener hears of it.
                    if (curEditor.mXYMediaPlayer != null) {
                        int progress = msg.arg2;
                        VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_READY progress=" + progress);
                        curEditor.mXYMediaPlayer.enableDisplay(true);
                        curEditor.mXYMediaPlayer.displayRefresh();
                        curEditor.onPlayerReady(progress);
                    }
                }
                break;
                case 4099: {//播放器开始播放时候的msg
                    int progress = msg.arg1;
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_RUNNING progress=" + progress);
                    curEditor.onPlayerPlaying(progress);
                }
                break;
                case 4100: {//播放器暂停播放时候的msg
                    int progress = msg.arg1;
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_PAUSED progress=" + progress);
                    curEditor.onPlayerPause(progress);
                }

                break;
                case 4098: {//播放器stop播放时候的msg
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_STOPPED");
                    // The player is told it stopped before the listener receives the stop
                    // progress.
                    if (curEditor.mXYMediaPlayer != null) {
                        curEditor.mXYMediaPlayer.onStopped(0);
                    }
                    int progress = msg.arg1;
                    curEditor.onPlayerStop(progress);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 记录上一次真正执行的seek的progress，内部回调回来的要强制带这值回来
     */
    private int seekBlockProgress;

    /**
     * 是否避免player高速回调，导致内部的player多次短时间获取到progress是最后一次seek的pos
     */
    private boolean blockPlayerProgress;
    private PlayerSeekThread seekThread;
    /**
     * Last progress that passed blockCheck and was forwarded to the status listener.
     */
    private int playerStatusListenerProgress;
    /**
     * seek完成后是否继续播放
     */
    private boolean willPlayAfterSeek;
    /**
     * 模式
     */
    private Mode mode;
    /**
     * 是否在界面resume状态
     */
    private boolean isResume;

    @Override
    public boolean rebuildPlayer(int type) {
        return false;
    }

    @Override
    public void resetPlayer() {

    }

    /**
     * Each of the four player callbacks goes through blockCheck first; while a seek is pending,
     * events with any other progress are dropped and the stored progress is left unchanged.
     */
    public void onPlayerReady(int progress) {
        if (!blockCheck(progress)) {
            this.playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayerReady(progress);
            }
        }
    }

    public void onPlayerPlaying(int progress) {
        if (!blockCheck(progress)) {
            this.playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayerPlaying(progress);
            }
        }
    }

    public void onPlayerPause(int progress) {
        if (blockCheck(progress)) return;
        this.playerStatusListenerProgress = progress;
        if (playerStatusListener != null) {
            playerStatusListener.onPlayerPause(progress);
        }
    }

    public void onPlayerStop(int progress) {
        if (!blockCheck(progress)) {
            this.playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayerStop(progress);
            }
        }
    }

    //===== 控制 ====================
    private Control playerControl;

    @Override
    public Control getPlayerControl() {
        if (playerControl == null) {
            // Built once; every method reads mXYMediaPlayer on each call, so the same Control
            // keeps working across player creation and teardown and is a no-op while there is no
            // player.
            playerControl = new Control() {
                @Override
                public boolean isPlaying() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.isPlaying();
                    }
                    return false;
                }

                @Override
                public void play() {
                    if (mXYMediaPlayer != null) {
                        if (!mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.play();
                        }
                    }
                }

                @Override
                public void pause() {
                    if (mXYMediaPlayer != null) {
                        if (mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.pause();
                        }
                    }
                }

                @Override
                public void playOrPause() {
                    // Unlike play and pause, this toggles from the current state in a single call.
                    if (mXYMediaPlayer != null) {
                        if (mXYMediaPlayer.isPlaying()) {
                            mXYMediaPlayer.pause();
                        } else {
                            mXYMediaPlayer.play();
                        }
                    }
                }

                @Override
                public void seek(int progress) {
                    seek(progress, false);
                }

                @Override
                public void seek(int progress, boolean playWhenSeekFinish) {
                    Log.e(TAG, "seek: progress:" + progress + "/playAfterSeek:" + playWhenSeekFinish);
                    blockPlayerProgress = true;
                    seekBlockProgress = progress;
                    willPlayAfterSeek = playWhenSeekFinish;
                    pause();
                    if (seekThread != null) {
                        seekThread.seekTo(progress);
                    }
                    if (playerStatusListener != null) {
                        playerStatusListener.onPlayerPause(progress);
                    }
                }

                @Override
                public int getCurrentPlayerTime() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.getCurrentPlayerTime();
                    }
                    return 0;
                }

                @Override
                public void setPlayRange(int start, int limit) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setPlayRange(start, limit);
                    }
                }

                @Override
                public void setPlayRange(Range range) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setPlayRange(range);
                    }
                }

                @Override
                public Range getPlayerRange() {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.getPlayerRange();
                    }
                    // With no player this returns a fresh empty Range instead of null.
                    return new Range();
                }
            };
        }
        return playerControl;
    }

//// ======控制结束===============

    // ========引擎相关操作====================

    private EngineWork engineWork;

    @Override
    public EngineWork getEngineWork() {
        if (engineWork == null) {
            // Built once; both operations go to whichever player exists at call time,
            // refreshEffect reporting false when there is none.
            engineWork = new EngineWork() {
                @Override
                public boolean refreshEffect(QClip qClip, int index, QEffect qEffect) {
                    if (mXYMediaPlayer == null) return false;
                    return mXYMediaPlayer.refreshEffect(qClip, index, qEffect);
                }

                @Override
                public void refreshDisplay() {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.displayRefresh();
                    }
                }
            };
        }
        return engineWork;
    }

    private DisplayControl displayControl;

    @Override
    public DisplayControl getDisplayControl() {
        if (displayControl == null) {
            return displayControl = new DisplayControl() {
                // Each setDisplayRect call replaces this with a new instance, so a later call does
                // not change the rect already held in postRect or any rect still queued for the
                // refresh work.
                QRect qRect = new QRect();

                @Override
                public void rotate(int degress) {
                    // Java's remainder keeps the sign, so 450 becomes 90 while -90 stays -90. The
                    // new display context replaces the field, so a later init2CreatePlayer reads
                    // this rotation from it.
                    mRotate = degress % 360;
                    MSize playerSize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                    MSize editMaxSize = ComUtil.getFitInSize(playerSize, getAspect());
                    displayContext = Utils.getCropDisplayContext(playerSize, editMaxSize, mSurfaceHolder, mRotate);
                    mXYMediaPlayer.setDisplayContext(displayContext);
                    mXYMediaPlayer.displayRefresh();
                }

                @Override
                public void setDisplayRect(Rect rect) {
                    qRect = new QRect(rect.left, rect.top, rect.right, rect.bottom);

                    // Also kept in postRect, so a recreated surface gets the same rect through the
                    // init paths.
                    postRect = qRect;

                    Log.e(TAG, "onOnceRun  setDisplayRect: " + (qRect.bottom - qRect.top));
                    // The rect goes to the refresh work, which applies it on the executor thread
                    // instead of this one.
                    displayRectRefreshWork.add(qRect);
                    displayRectRefreshWork.refresh();
                }

                @Override
                public void postDisplayRect(Rect rect) {
                    // Only stores the rect; nothing reaches the player until the next init pass
                    // reads postRect.
                    postRect = new QRect(rect.left, rect.top, rect.right, rect.bottom);
                }
            };
        }
        return displayControl;
    }

    /**
     * Returns true while a seek is pending and the reported progress differs from the seek target.
     * The call that matches the target clears the block, resumes playback if the seek asked for
     * it, and returns false, so that event is itself forwarded.
     */
    private boolean blockCheck(int progress) {
        Log.e(TAG, "blockCheck: progress:" + progress + "/seek:" + seekBlockProgress + "/block:" + blockPlayerProgress);
        if (blockPlayerProgress) {//每次手动seek都会先pause
            if (seekBlockProgress == progress) {
                blockPlayerProgress = false;
                if (willPlayAfterSeek) {
                    getPlayerControl().play();
                }
            }
        }
        return blockPlayerProgress;
    }

    private LinkedBlockingQueue<Runnable> runnableLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Built with core size 0 and maximum 1 over an unbounded queue; the same executor is given to
     * the seek thread and to the display rect refresh work.
     */
    private TestThreadPoolExecutor threadPoolExecutor = new TestThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, runnableLinkedBlockingQueue);

    /**
     * onOnceRun runs on the executor's thread, not the main thread, and reads mXYMediaPlayer
     * there. Each queued QRect is its own instance, so a run sees the values of the call that
     * queued it. While there is no player the run does nothing.
     */
    private IgnoreRefreshWork<QRect> displayRectRefreshWork = new IgnoreRefreshWork<QRect>(threadPoolExecutor) {
        @Override
        protected void onOnceRun(QRect qRect) {
            // The volatile field is read once into a local, so the null check and the call use the
            // same instance even if onDestroy clears the field meanwhile.
            XYMediaPlayer player = mXYMediaPlayer;
            if (player == null) {
                return;
            }
            player.setDisplayRect(qRect);
            Log.e(TAG, "onOnceRun  IgnoreRefreshWork: " + (qRect.bottom - qRect.top));
        }
    };
}
