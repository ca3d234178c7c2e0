/*
 * A fragment that shows an engine media player on a SurfaceView, playing either one clip (File
 * mode) or the current project's storyboard (Project and SlidePrj modes). The first surfaceChanged
 * builds the player, display context and session stream, and later surface changes rebuild the
 * stream against the new holder, restore the display rect and seek back to the last reported
 * progress. Engine events reach a main-looper handler that calls the onPlayer methods, which hold
 * events back while a seek is in flight and pass the rest on to the status listener. Callers drive
 * playback, display and effect refresh through lazily built Control, DisplayControl and EngineWork
 * objects, which all act on the current player.
 */
package com.fenvemex.video.crop;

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
import com.fenvemex.video.R;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.project.project.Utils;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.IgnoreRefreshWork;
import com.selterel.mobile.engineapi.moudle.TestThreadPoolExecutor;
import com.selterel.mobile.engineapi.player.PlayerSeekThread;
import com.selterel.mobile.engineapi.player.XYMediaPlayer;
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
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * 播放
 */

public class EditPlayerFragment2 extends Fragment implements SurfaceHolder.Callback, IPlayerApi {
    private static final String TAG = "EditPlayerFragment";
    /**
     * Read from the fragment arguments in onCreateView, defaulting to Project; it picks how
     * init1CreatePlayer and init2CreatePlayer build the stream and which storyboard getStoryboard
     * returns.
     */
    private IPlayerApi.Mode mode;     // 决定功能不同播放
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Set on first surfaceChanged to 4 when the pref_encode setting is on, otherwise 2.
     */
    protected volatile int mDecoderType = 2;

    /**
     * Starts from the constant and is overwritten by the pref_encode preference on the first
     * surfaceChanged.
     */
    protected volatile boolean bHDSupported = Constants.XIAOYING_HD_ENABLE;
    /**
     * Volatile because the display-rect work reads it on the executor thread; it is null until the
     * first surfaceChanged and again after onDestroy.
     */
    private volatile XYMediaPlayer mXYMediaPlayer = null;
    /**
     * Created in init1CreatePlayer on the main looper and passed to initPlayer, so engine events
     * are handled on the UI thread.
     */
    protected PlaybackEventHandler mPlaybackHandler = null;
    /**
     * Constructed with a core size of 0, a maximum of 1 and an unbounded queue, and handed to both
     * the display-rect work and the seek thread.
     */
    private TestThreadPoolExecutor threadPoolExecutor;
    /**
     * In File mode this clip's video info gives the stream size and its stream is what gets
     * played; setQClip replaces the default instance.
     */
    private QClip mClip = new QClip();
    /**
     * Rotation in degrees, set only by DisplayControl.rotate and used by getAspect and the Project
     * display context.
     */
    private int mRotate = 0;
    /**
     * Set each time a stream is built; getAspect divides its sides, so it must be set before
     * rotate is called.
     */
    private MSize mStreamSize;
    /**
     * Carries queued display rects to onOnceRun on the executor thread, which applies them to the
     * player.
     */
    private IgnoreRefreshWork displayRectRefreshWork;
    private DisplayControl displayControl;
    private IPlayerApi.EngineWork engineWork;

    private IPlayerApi.Control playerControl;
    private PlayerSeekThread seekThread;

    /**
     * Last progress passed on to the listener; init2CreatePlayer seeks back to it after the
     * surface is recreated.
     */
    private int playerStatusListenerProgress;
    /**
     * Seek filter state: while blockPlayerProgress is true, player events are held until one
     * reports seekBlockProgress, and willPlayAfterSeek says whether to resume play then.
     */
    private boolean blockPlayerProgress;
    private int seekBlockProgress;
    private boolean willPlayAfterSeek;

    private AppContext mAppContext = null;
    private ProjectMgr mProjectMgr;
    private RelativeLayout mPreviewLayout;

    /**
     * Built by init1CreatePlayer and reused by init2CreatePlayer; rotate replaces displayContext
     * with a crop context.
     */
    private QSessionStream sessionStream = null;
    private QDisplayContext displayContext = null;
    private EditPlayerStatusListener playerStatusListener;
    private EditPlayerViewSizeListener playerViewSizeListener;
    /**
     * Set by onResume and onPause.
     */
    private boolean isResume;
    private boolean isResumeAfterPause = false;
    /**
     * Last rect given through DisplayControl; when the player is built it becomes the screen rect,
     * and after a surface change it becomes both the screen and the clip rect.
     */
    private QRect postRect;

    /**
     * The executor and the refresh work are made here so they exist before any surface callback or
     * DisplayControl call.
     */
    public EditPlayerFragment2() {
        super();
        LinkedBlockingQueue<Runnable> runnableLinkedBlockingQueue = new LinkedBlockingQueue<>();
        threadPoolExecutor = new TestThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, runnableLinkedBlockingQueue);
        displayRectRefreshWork = new IgnoreRefreshWork<QRect>(threadPoolExecutor) {
            @Override
            protected void onOnceRun(QRect data) {
                // Copies the volatile field once so the null check and the call use the same
                // player even if onDestroy clears the field at the same time.
                XYMediaPlayer player = mXYMediaPlayer;
                if (player == null) {
                    return;
                }
                player.setDisplayRect(data);
                Log.e(TAG, "onOnceRun  IgnoreRefreshWork: " + (data.bottom - data.top));
            }
        };
    }

    @Override
    public void onDestroy() {
        // Drops queued engine messages before releasing the handler, so no pending event reaches
        // the onPlayer methods after destroy.
        if (mPlaybackHandler != null) {
            mPlaybackHandler.removeCallbacksAndMessages(null);
            mPlaybackHandler = null;
        }

        // Clearing the field after uninitPlayer makes the null checks in the controls and the
        // refresh work skip the released player.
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

    @Override
    public void setPlayerViewSizeListener(EditPlayerViewSizeListener listener) {
        this.playerViewSizeListener = listener;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.lorlavia_tool_media_surface_fragment, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The mode is stored under the Mode class name; both missing arguments and a missing
            // key fall back to Project.
            mode = (Mode) getArguments().getSerializable(Mode.class.getName());
            if (mode == null) {
                mode = Mode.Project;
            }
        } else {
            mode = Mode.Project;
        }

        mPreviewLayout = rootView.findViewById(R.id.previewLayoutBackground);
        mSurfaceView = rootView.findViewById(R.id.previewSurfaceView);
        mSurfaceView.setVisibility(View.VISIBLE);

        mSurfaceHolder = mSurfaceView.getHolder();
        if (mSurfaceHolder != null) {
            // Registering this callback is what creates the player, since surfaceChanged builds
            // it.
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }
        return rootView;
    }

    @Override
    public boolean rebuildPlayer(int deCodeType) {
        // Deactivates and releases the current stream, then opens a new clip stream on mClip with
        // the current display context and activates it from position 0; a player and a display
        // context must already exist.
        mXYMediaPlayer.deactiveStream();
        mXYMediaPlayer.releaseStream();
        sessionStream = Utils.createClipStream(mClip, displayContext, Utils.getDeCodeType());
        mXYMediaPlayer.activeStream(sessionStream, 0);
        return false;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the holder is kept here; the player is built later in surfaceChanged, once sizes
        // are known.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VivaLog.e("motherfuck", "surfaceChanged: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
        mSurfaceHolder = holder;
        // The first call does a full build through init1CreatePlayer; later calls for a recreated
        // or resized surface reuse the player through init2CreatePlayer.
        if (mXYMediaPlayer == null) {
            if (playerViewSizeListener != null) {
                // Reports the preview layout size before the stream size is known;
                // onStreamSizeInit follows during the build.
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

    /**
     * Creates the player for the current mode, with display turned off while the display context
     * and session stream are set up. It then wires in the seek thread, binds the stream with the
     * engine and handler, activates from position 0, turns display on and reports
     * onFirstInitSuccess.
     */
    private void init1CreatePlayer() {
        long currentTimeMillis = System.currentTimeMillis();
        mXYMediaPlayer = new XYMediaPlayer();
        mXYMediaPlayer.enableDisplay(false);
        mPlaybackHandler = new PlaybackEventHandler(Looper.getMainLooper(), this);
        QStoryboard streamStoryboard = null;
        switch (mode) {
            case File:
                // The stream size comes from the clip's video info, and the display context covers
                // the whole preview layout.
                QVideoInfo qVideoInfo = (QVideoInfo) mClip.getProperty(12291);
                mStreamSize = new MSize(qVideoInfo.get(3),
                        qVideoInfo.get(4));
                if (playerViewSizeListener != null) {
                    playerViewSizeListener.onStreamSizeInit(mStreamSize.width, mStreamSize.height);
                }
                MSize surfaceSize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                displayContext = Utils.getDisplayContext(surfaceSize, surfaceSize, mSurfaceHolder, 65538);
                sessionStream = Utils.createClipStream(mClip, displayContext, Utils.getDeCodeType());
                break;
            case SlidePrj:
            case Project:
                // The stream size comes from the current project item, which must exist here.
                ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
                mStreamSize = new MSize(projectItem.mProjectDataItem.streamWidth, projectItem.mProjectDataItem.streamHeight);

                if (playerViewSizeListener != null) {
                    playerViewSizeListener.onStreamSizeInit(mStreamSize.width, mStreamSize.height);
                }
                UtilFuncs.validateStoryBoardBGMEffect(projectItem.mStoryBoard);
                QRect screenRect;
                // A rect posted before the surface existed takes precedence over the full layout,
                // so it applies from the first frame.
                if (postRect != null) {
                    screenRect = new QRect(postRect);
                } else {
                    screenRect = new QRect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                }
                displayContext = new QDisplayContext(
                        screenRect,
                        screenRect,
                        0,
                        mRotate,
                        0,
                        65537,
                        1);
                displayContext.setSurfaceHolder(mSurfaceHolder);
                sessionStream = new QSessionStream();
                QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();
                // The stream is opened with a frame size of 0 and a render target of the preview
                // layout size, using the resample mode and rotation just set on the display
                // context.
                openParam.mDecoderUsageType = 2;
                openParam.mFrameSize.mWidth = 0;
                openParam.mFrameSize.mHeight = 0;
                openParam.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                openParam.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                openParam.mResampleMode = displayContext.getResampleMode();
                openParam.mRotation = displayContext.getRotation();
                streamStoryboard = getStoryboard();
                sessionStream.open(1, streamStoryboard, openParam);
                break;
        }
        // Bound to this player and to the shared executor; until this line runs, seek only updates
        // the filter flags.
        seekThread = new PlayerSeekThread(this.mXYMediaPlayer, this.threadPoolExecutor, false);
        QEngine engine = mAppContext.getmVEEngine();
        mXYMediaPlayer.initPlayer(sessionStream, mPlaybackHandler, 0, engine,
                displayContext);
        VivaLog.e("motherfuck", "init1CreatePlayer: " + (System.currentTimeMillis() - currentTimeMillis));
        mXYMediaPlayer.activeStream(sessionStream, 0);
        mXYMediaPlayer.enableDisplay(true);
        if (playerViewSizeListener != null) {
            playerViewSizeListener.onFirstInitSuccess();
        }

    }


    /**
     * Rebuilds the stream for a new or resized surface while keeping the player. File mode keeps
     * the existing stream; Project modes release it and open a fresh one. Then it attaches the new
     * holder, reapplies postRect, reactivates and refreshes the display, and seeks back to the
     * last reported progress.
     */
    private void init2CreatePlayer() {
        long currentTimeMillis = System.currentTimeMillis();
        QStoryboard streamStoryboard = null;
        switch (mode) {
            case File:
                // File mode keeps the existing sessionStream and only recomputes the stream size.
                mAppContext.getmVEEngine();
                QVideoInfo qVideoInfo = (QVideoInfo) mClip.getProperty(12291);
                mStreamSize = new MSize(qVideoInfo.get(3), qVideoInfo.get(4));
                break;
            case SlidePrj:
            case Project:
                ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
                // With no current project item it returns before anything is reattached.
                if (projectItem == null) {
                    return;
                }
                mStreamSize = new MSize(projectItem.mProjectDataItem.streamWidth,
                        projectItem.mProjectDataItem.streamHeight);
                UtilFuncs.validateStoryBoardBGMEffect(projectItem.mStoryBoard);
                // The old stream is released before the new one is opened.
                mXYMediaPlayer.releaseStream();
                sessionStream = new QSessionStream();
                QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();
                openParam.mDecoderUsageType = 2;
                openParam.mFrameSize.mWidth = 0;
                openParam.mFrameSize.mHeight = 0;
                openParam.mRenderTargetSize.mWidth = mPreviewLayout.getWidth();
                openParam.mRenderTargetSize.mHeight = mPreviewLayout.getHeight();
                // Resample mode and rotation come from the current display context, which rotate
                // may have replaced.
                openParam.mResampleMode = displayContext.getResampleMode();
                openParam.mRotation = displayContext.getRotation();
                streamStoryboard = getStoryboard();
                sessionStream.open(1, streamStoryboard, openParam);
                break;
        }

        displayContext.setSurfaceHolder(mSurfaceHolder);
        // The posted rect overrides both the screen and the clip rect of the reused context.
        if (postRect != null) {
            displayContext.setScreenRect(postRect);
            displayContext.setClipRect(postRect);
        }

        mXYMediaPlayer.activeStream(sessionStream, 0);
        mXYMediaPlayer.setDisplayContext(displayContext);
        mXYMediaPlayer.enableDisplay(true);
        mXYMediaPlayer.displayRefresh();
        // This seek sets the block state, so player events are held until the engine reports the
        // restored progress.
        getPlayerControl().seek(playerStatusListenerProgress);

        VivaLog.e("motherfuck", "init2CreatePlayer: " + (System.currentTimeMillis() - currentTimeMillis));

    }

    /**
     * Project mode, File mode and any other value return the project item's main storyboard;
     * SlidePrj returns the slideshow session's storyboard. A current project item is required in
     * every case.
     */
    private QStoryboard getStoryboard() {
        QStoryboard storyboard = null;
        ProjectItem projectItem = mProjectMgr.getCurrentProjectItem();
        switch (mode) {
            case File:
            case Project:
                storyboard = projectItem.mStoryBoard;
                break;
            case SlidePrj:
                storyboard = projectItem.mQSlideShowSession.GetStoryboard();
                break;
            default:
                storyboard = projectItem.mStoryBoard;
                break;
        }
        return storyboard;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VivaLog.e("motherfuck", "surfaceDestroyed: ");
        // With the surface gone, the stream is deactivated and the display context detached; the
        // next surfaceChanged reattaches both through init2CreatePlayer.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.deactiveStream();
            mXYMediaPlayer.setDisplayContext(null);
        }
    }

    @Override
    public void onResume() {
        VivaLog.e("motherfuck", "onResume: " + mPreviewLayout.getWidth() + "he:" + mPreviewLayout.getHeight());
        super.onResume();
        isResume = true;
        isResumeAfterPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        VivaLog.e("motherfuck", "onPause: ");
        // Pauses only a playing player, so a stopped or paused one is left as is.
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
     * Width and height are swapped when Utils.isRotateResolution reports true for mRotate; for
     * example, a 1920x1080 stream gives 1080/1920 = 0.5625 when swapped and 1.778 otherwise. A
     * zero height makes the float division give Infinity or NaN.
     */
    private float getAspect() {
        float aspect;
        float width, height;
        if (Utils.isRotateResolution(mRotate)) {
            width = mStreamSize.height * 1.0f;
            height = mStreamSize.width * 1.0f;
        } else {
            width = mStreamSize.width * 1.0f;
            height = mStreamSize.height * 1.0f;
        }
        aspect = width / height;
        return aspect;
    }

    /**
     * Holds the fragment weakly so queued engine messages do not keep it alive.
     */
    private static class PlaybackEventHandler extends Handler {
        private WeakReference<EditPlayerFragment2> mEditorRef = null;

        public PlaybackEventHandler(Looper looper, EditPlayerFragment2 editor) {
            super(looper);
            mEditorRef = new WeakReference<EditPlayerFragment2>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            EditPlayerFragment2 nmpEditor = mEditorRef.get();
            // Events that arrive while the fragment is detached from its activity are dropped.
            if (nmpEditor.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // player ready
                case 4097: {
                    if (nmpEditor.mXYMediaPlayer != null) {
                        // The ready event takes its progress from arg2; the running and paused
                        // events use arg1.
                        int progress = msg.arg2;
                        VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_READY progress=" + progress);
                        // Display is turned on and refreshed before the ready event passes through
                        // the seek filter.
                        nmpEditor.mXYMediaPlayer.enableDisplay(true);
                        nmpEditor.mXYMediaPlayer.displayRefresh();
                        nmpEditor.onPlayerReady(progress);

                    }
                    break;
                }
                // player stopped
                case 4098: {
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_STOPPED");
                    if (nmpEditor.mXYMediaPlayer != null) {
                        // The player is told it has stopped before the stop is reported, and the
                        // stop progress comes from arg1.
                        nmpEditor.mXYMediaPlayer.onStopped(0);
                    }
                    nmpEditor.onPlayerStop(msg.arg1);
                    break;
                }
                // player running
                case 4099: {
                    int progress = msg.arg1;
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_RUNNING progress=" + progress);
                    nmpEditor.onPlayerPlaying(progress);
                    break;
                }
                // player paused
                case 4100: {
                    int progress = msg.arg1;
                    VivaLog.i(TAG, "PlaybackModule.MSG_PLAYER_PAUSED progress=" + progress);
                    nmpEditor.onPlayerPause(progress);
                    break;
                }
            }
        }

    }

    /**
     * In File mode this must be called before the first surfaceChanged, because init1CreatePlayer
     * reads the clip's properties.
     */
    public void setQClip(QClip qClip) {
        mClip = qClip;
    }

    @Override
    public void releaseStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.releaseStream();
        }
    }


    @Override
    public EngineWork getEngineWork() {
        if (engineWork == null) {
            engineWork = new EngineWork() {
                @Override
                public boolean refreshEffect(QClip qClip, int dataType, QEffect qEffect) {
                    if (mXYMediaPlayer != null) {
                        return mXYMediaPlayer.refreshEffect(qClip, dataType, qEffect);
                    }
                    return false;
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

    @Override
    public DisplayControl getDisplayControl() {
        if (displayControl == null) {
            displayControl = new DisplayControl() {
                QRect qRect = new QRect();

                @Override
                public void rotate(int rotate) {
                    // The modulo keeps a non-negative rotation below 360, for example 450 becomes
                    // 90. A crop display context is rebuilt from the layout size and a fit-in size
                    // for getAspect, then applied and refreshed; this needs mStreamSize and the
                    // player.
                    mRotate = rotate % 360;
                    MSize surfaceSize = new MSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                    MSize contextSize = ComUtil.getFitInSize(surfaceSize, getAspect());
                    displayContext = Utils.getCropDisplayContext(surfaceSize, contextSize, mSurfaceHolder, mRotate);
                    mXYMediaPlayer.setDisplayContext(displayContext);
                    mXYMediaPlayer.displayRefresh();
                }

                @Override
                public void setDisplayRect(Rect rect) {
                    // A new QRect is made for each call, stored as postRect for later rebuilds,
                    // and queued so the executor thread applies it to the player.
                    qRect = new QRect();
                    qRect.left = rect.left;
                    qRect.top = rect.top;
                    qRect.right = rect.right;
                    qRect.bottom = rect.bottom;
                    postRect = qRect;
                    Log.e(TAG, "onOnceRun  setDisplayRect: " + (qRect.bottom - qRect.top));
                    displayRectRefreshWork.add(qRect);
                    displayRectRefreshWork.refresh();
                }

                @Override
                public void postDisplayRect(Rect rect) {
                    // Only records the rect; it takes effect the next time the player is built or
                    // the surface changes.
                    postRect = new QRect(rect.left, rect.top, rect.right, rect.bottom);
                }
            };

        }
        return displayControl;
    }

    /**
     * While a seek is pending, events whose progress differs from the target are held back. The
     * first event at the target clears the block, resumes play if asked and is passed on. For
     * example, after seek(5000, true) a paused event at 4800 is held, and an event at 5000
     * unblocks, calls play and returns false.
     */
    private boolean blockCheck(int progress) {
        Log.e(TAG, "blockCheck: progress:" + progress + "/seek:" + seekBlockProgress + "/block:" + blockPlayerProgress);
        if (blockPlayerProgress && seekBlockProgress == progress) {
            blockPlayerProgress = false;
            if (willPlayAfterSeek) {
                getPlayerControl().play();
            }
        }
        return blockPlayerProgress;

    }

    /**
     * Each onPlayer method records and forwards the progress only when blockCheck lets the event
     * through; held events leave playerStatusListenerProgress unchanged.
     */
    public void onPlayerReady(int progress) {

        if (!blockCheck(progress)) {
            playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayerReady(progress);
            }
        }
    }

    public void onPlayerPlaying(int progress) {
        if (!blockCheck(progress)) {
            playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {

                playerStatusListener.onPlayerPlaying(progress);
            }
        }
    }

    public void onPlayerPause(int progress) {
        if (!blockCheck(progress)) {
            playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {

                playerStatusListener.onPlayerPause(progress);
            }
        }
    }

    public void onPlayerStop(int progress) {
        if (!blockCheck(progress)) {
            playerStatusListenerProgress = progress;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayerStop(progress);
            }
        }
    }

    @Override
    public Control getPlayerControl() {
        if (playerControl == null) {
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

                    // Plays only when not already playing, so repeated calls do not restart
                    // playback.
                    if (mXYMediaPlayer != null && !mXYMediaPlayer.isPlaying()) {
                        mXYMediaPlayer.play();
                    }
                }

                @Override
                public void pause() {
                    if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
                        mXYMediaPlayer.pause();
                    }
                }

                @Override
                public void playOrPause() {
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
                    // A plain seek leaves playback paused afterwards.
                    seek(progress, false);
                }

                @Override
                public void seek(int progress, boolean isContinuePlay) {
                    Log.e(TAG, "seek: progress:" + progress + "/playAfterSeek:" + isContinuePlay);
                    // The filter flags are set before pause, so the paused event that pause leads
                    // to is held unless it already reports the target. The listener is told right
                    // away that playback is paused at the target progress.
                    blockPlayerProgress = true;
                    seekBlockProgress = progress;
                    willPlayAfterSeek = isContinuePlay;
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
                        // Returns 0 when there is no player.
                        return mXYMediaPlayer.getCurrentPlayerTime();
                    }
                    return 0;
                }

                @Override
                public void setPlayRange(int startTime, int endTime) {
                    if (mXYMediaPlayer != null) {
                        mXYMediaPlayer.setPlayRange(startTime, endTime);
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
                    // Returns an empty Range when there is no player.
                    return new Range();
                }


            };
        }
        return playerControl;
    }

    @Override
    public void resetPlayer() {
    }

}
