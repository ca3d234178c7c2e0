/*
 * Applies a lyric theme to the engine storyboard and keeps the resulting theme info. setMusicData
 * and setIsPics store values that applyLyricTheme later packs, together with the template's file
 * path, into a LyricThemeParam. applyLyricTheme sets the running flag, pushes the lyric and audio
 * parameters through SetLyricThemeAVParam, then starts storyboard.applyTheme with
 * mLyricThemeSessionStateListener. That listener tracks the flag, and at status 4 reports the
 * outcome: on success it seeks to 0, refreshes effects, calls loadLyric and calls onSuccess.
 * getLyricInfo returns what loadLyric found.
 */
package com.selterel.mobile.engineapi.api.theme;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.dordeno.xiaoying.common.LogUtils;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.entity.LyricThemeParam;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import xiaoying.engine.audioanalyze.QAudioAnalyzeParam;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.storyboard.IQThemeOperationListener;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.engine.storyboard.QThemeAddCoverData;
import xiaoying.engine.storyboard.QThemeOperation;

public class ThemeLyricAPIImpl implements ThemeLyricAPI {
    private static final String TAG = "ThemeAPIImpl";

    /**
     * These music fields keep their defaults (null, 0, false) until setMusicData or setIsPics is
     * called; applyLyricTheme passes them on unchanged.
     */
    private String musicFilePath;
    private String lyricPath;
    private int musicStart;
    private int musicLength;
    private boolean isPics;

    ThemeLyricAPI.Request request;
    /**
     * Posted runnables read this field when they run rather than capturing it. It cannot be
     * replaced in between, because the flag stays set until they finish.
     */
    ThemeLyricAPI.Listener listener;

    private TemplateInfoData lyricTheme;

    volatile boolean isThemeOperationRunning;

    protected boolean isTemplateMiss = false;
    /**
     * Cleared only after SetLyricThemeAVParam returns 0.
     */
    protected boolean isFirstApplyLyricTheme = true;


    IQSessionStateListener mLyricThemeSessionStateListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState qSessionState) {
            if (qSessionState == null) {
                return 1044487;
            }
            final int ret = qSessionState.getErrorCode();
            int status = qSessionState.getStatus();
            // template missing
            if (9428997 == ret) {
                isTemplateMiss = true;
                // At the end of the session a missing template fails the apply like any other
                // error.
                if (4 != status) {
                    // Returning early skips the status 1 and 2 handling, so the flag keeps its
                    // current value.
                    return ret;
                }
            }
            // A nonzero code before status 4 falls through to return 0, so the apply continues.
            if (0 != ret) {
                if (4 == status) {
                    // Unlike the success path, this failure is delivered directly in the session
                    // callback rather than posted. The flag is cleared only after onFailed
                    // returns.
                    if (listener != null) {
                        listener.onFailed("error code:" + ret);
                    }
                    isThemeOperationRunning = false;
                    return ret;
                }
            } else if (4 == qSessionState.getStatus()) {
                IPlayerApi iPlayerApi = request.getIPlayerApi();
                QStoryboard storyboard = request.getQStoryboard();
                if (listener != null && iPlayerApi != null && storyboard != null) {
                    // The flag is cleared inside this runnable, so no new apply can start until
                    // seek, refresh, loadLyric and onSuccess are done.
                    request.getHandler().post(() -> {
                        //send success
                        if (listener != null && iPlayerApi != null && storyboard != null) {
                            iPlayerApi.getPlayerControl().seek(0);
                            iPlayerApi.getEngineWork().refreshEffect(storyboard.getDataClip(), 11, null);
                            loadLyric();
                            listener.onSuccess(null);
                        }
                        // Cleared even when the re-check inside the runnable fails, so the class
                        // never stays stuck as running.
                        isThemeOperationRunning = false;
                    });
                } else {
                    // The failure is posted even when listener is null; in that case only the flag
                    // is cleared.
                    request.getHandler().post(() -> {
                        if (listener != null) {
                            listener.onFailed("lose iPlayerApi or qStoryboard");
                        }
                        isThemeOperationRunning = false;
                    });
                }
            } else if (1 == qSessionState.getStatus()) {
                // Statuses 1 and 2 keep the flag set; other statuses leave it unchanged.
                isThemeOperationRunning = true;
            } else if (2 == qSessionState.getStatus()) {
                isThemeOperationRunning = true;
            }
            return 0;
        }
    };

    IQThemeOperationListener mThemeOperationListener = new IQThemeOperationListener() {

        @Override
        public int onThemeOperation(QThemeOperation qThemeOperation) {
            if (qThemeOperation == null) {
                return 1;
            }
            LogUtils.i(TAG, "onThemeOperation");
            // Operations that arrive while no apply is running get 1 and are not handled.
            if (!isThemeOperationRunning) {
                return 1;
            }
            if (QThemeOperation.TYPE_ADD_COVER == qThemeOperation.getType()) {
                if (qThemeOperation.operatorFinish()) {
                    return 0;
                }
                QThemeAddCoverData qThemeAddCoverData = (QThemeAddCoverData) qThemeOperation.getOperatorData();
            } else if (QThemeOperation.TYPE_ADD_TEXT == qThemeOperation.getType()) {
                // Only unfinished text operations get effect group 5 and track type 2; finished
                // ones pass through with 0.
                if (!qThemeOperation.operatorFinish()) {
                    qThemeOperation.setEffectGroupID(5);
                    qThemeOperation.setEffectTrackType(2);
                }
            }
            return 0;
        }
    };

    /**
     * request.getQStoryboard() must be non-null here, or registering the operation listener
     * throws.
     */
    public ThemeLyricAPIImpl(Request request) {
        this.request = request;
        request.getQStoryboard().setThemeOperationListener(mThemeOperationListener);
    }

    @Override
    public void setMusicData(int musicStart, int musicLength, String musicFilePath, String lyricPath) {
        // Only stores the values; nothing reaches the engine until applyLyricTheme runs.
        this.musicFilePath = musicFilePath;
        this.lyricPath = lyricPath;
        this.musicStart = musicStart;
        this.musicLength = musicLength;
    }

    @Override
    public void setIsPics(boolean isPics) {
        this.isPics = isPics;
    }

    @Override
    public void applyLyricTheme(TemplateInfoData templateInfo, ThemeLyricAPI.Listener listener) {
        QStoryboard storyboard = request.getQStoryboard();
        if (storyboard == null) {
            if (listener != null) {
                listener.onFailed("lose storyboard ");
            }
            return;
        }
        // A busy call fails only its own listener; the running apply keeps the stored listener and
        // flag.
        if (isThemeOperationRunning) {
            if (listener != null) {
                listener.onFailed("applyTheme is Running ");
            }
            return;
        }
        // The running flag is set here, before the session reports status 1 or 2.
        isThemeOperationRunning = true;
        this.listener = listener;
        if (listener != null) {
            listener.onBefore();
        }
        LyricThemeParam param;
        // templateInfo must not be null, and its id must be a decimal or 0x hex long.
        param = new LyricThemeParam(lyricPath, templateInfo.getFilePath(), musicFilePath, isPics ? 1 : 2, musicStart,
                musicLength);
        // 图文
        storyboard.setProperty(16387,
                !(0x0100000000000000L == Long.decode(templateInfo.getId())));
        QAudioAnalyzeParam qAudioAnalyzeParam = param.getQAudioAnalyzeParam();
        // Music data changed after the first apply does not reach SetLyricThemeAVParam again. A
        // failure here is reported and the apply stops; the flag stays set so the next apply retries.
        if (isFirstApplyLyricTheme) {
            int ret = storyboard.SetLyricThemeAVParam(param.lrcFilePath, qAudioAnalyzeParam, param.bSyncClipTimeByLyric, param.syncType);
            if (0 != ret) {
                if (listener != null) {
                    listener.onFailed("applyLyricTheme error code:" + ret);
                }
                isThemeOperationRunning = false;
                return;
            }
            isFirstApplyLyricTheme = false;
        }
        // A nonzero result means the session did not start, so the failure is reported
        // synchronously and the flag is cleared.
        int apply = storyboard.applyTheme(param.lyricXytPath, mLyricThemeSessionStateListener);
        if (0 != apply) {
            if (listener != null) {
                listener.onFailed("applyLyricTheme error code:" + apply);
            }
            isThemeOperationRunning = false;
        }
    }

    @Override
    public void loadLyric() {
        ITemplateService service = ModuleServiceMgr.getService(ITemplateService.class);
        QStoryboard storyboard = request.getQStoryboard();
        // There is no null check on the storyboard here, so loadLyric needs one to exist.
        String filePath = (String) storyboard.getProperty(16391);

        // Unlike loadNormal, there is no fallback: an empty property leaves lyricTheme at its
        // previous value, or null.
        if (!TextUtils.isEmpty(filePath)) {
            lyricTheme = TemplateInfoData.getTemplateInfoListFromTemplate(service.getTemplateByFilePath(filePath));
            InfoHelper.getInstance().report(InfoHelper.Key.Theme, lyricTheme.getFilePath());
        }
    }

    @Override
    public TemplateInfoData getLyricInfo() {
        // Returns null until loadLyric has found a non-empty theme path.
        return this.lyricTheme;
    }
}
