/*
 * Applies a theme file to the engine storyboard asynchronously and keeps the resulting theme info.
 * applyTheme rejects the call when there is no storyboard or an apply is already running;
 * otherwise it stores the listener, sets isThemeOperationRunning and starts storyboard.applyTheme
 * with mThemeSessionStateListener. The engine reports progress through that listener, which clears
 * the flag at status 4 and posts success or failure to the request's handler. On success it
 * adjusts the BGM range, seeks to 0, refreshes effects and calls loadNormal, whose result getInfo
 * returns. The operation listener, registered in the constructor, acts only while the flag is set.
 */
package com.selterel.mobile.engineapi.api.theme;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.dordeno.xiaoying.common.LogUtils;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.storyboard.IQThemeOperationListener;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.engine.storyboard.QThemeAddCoverData;
import xiaoying.engine.storyboard.QThemeOperation;

public class ThemeAPIImpl implements ThemeAPI {
    private static final String TAG = "ThemeAPIImpl";

    ThemeAPI.Request request;
    /**
     * Holds the listener of the latest accepted applyTheme; calls rejected as busy or without a
     * storyboard do not replace it.
     */
    ThemeAPI.Listener listener;

    private TemplateInfoData normalTheme;

    /**
     * Volatile because applyTheme and the engine callbacks both read and write it, and those may
     * run on different threads.
     */
    volatile boolean isThemeOperationRunning;

    /**
     * Set when the missing-template code is seen and never reset in this class.
     */
    protected boolean isTemplateMiss = false;

    /**
     * request.getQStoryboard() must be non-null here, or registering the operation listener
     * throws.
     */
    public ThemeAPIImpl(Request request) {
        this.request = request;
        request.getQStoryboard().setThemeOperationListener(mThemeOperationListener);
    }



    IQSessionStateListener mThemeSessionStateListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState qSessionState) {
            if (qSessionState == null) {
                // A null state returns an error code without touching the running flag.
                return 1044487;
            }
            final int ret = qSessionState.getErrorCode();
            int status = qSessionState.getStatus();
            LogUtils.i(TAG, "sessionState=" + ret + ";status=" + status);
            // template missing
            if (9428997 == ret) {
                isTemplateMiss = true;
                // At the end of the session a missing template fails the apply like any other
                // error.
                if (4 != status) {
                    // Returning early also skips the status 1 and 2 handling, so the flag keeps
                    // its current value.
                    return ret;
                }
            }
            // A nonzero code before status 4 falls through to return 0, so intermediate errors do
            // not end the apply; for example, ret 5 with status 2 returns 0 and leaves the flag
            // set.
            if (0 != ret) {
                if (4 == status) {
                    // The flag is cleared before onFailed is posted, so a new applyTheme can start
                    // before the failure reaches the listener.
                    isThemeOperationRunning = false;
                    //notify listener failed
                    final ThemeAPI.Listener currentListener = listener;
                    if (currentListener != null) {
                        // The listener is captured here because a later applyTheme may replace the
                        // field before the post runs.
                        ThemeAPIImpl.this.request.getHandler().post(() -> currentListener.onFailed(String.valueOf(ret)));

                    }
                    return ret;
                }
            } else if (4 == qSessionState.getStatus()) {
                IPlayerApi iPlayerApi = request.getIPlayerApi();
                QStoryboard storyboard = request.getQStoryboard();
                final ThemeAPI.Listener currentListener = listener;
                // Player, storyboard and listener are captured here so the posted runnable uses
                // these same instances.
                if (currentListener != null && iPlayerApi != null && storyboard != null) {
                    request.getHandler().post(() -> {
                        //send success
                        // The order matters: BGM range is adjusted and playback is reset before
                        // effects refresh, and getInfo is up to date before onSuccess.
                        UtilFuncs.adjustBGMRange(storyboard);
                        iPlayerApi.getPlayerControl().seek(0);
                        iPlayerApi.getEngineWork().refreshEffect(storyboard.getDataClip(), 11, null);
                        loadNormal();
                        currentListener.onSuccess(null);
                    });
                } else {
                    // With no listener nothing is posted, but the flag below is still cleared.
                    if (currentListener != null) {
                        request.getHandler().post(() -> currentListener.onFailed("lose iPlayerApi or qStoryboard"));
                    }
                }


                // Cleared synchronously, before the posted success work runs, so a new apply may
                // begin before loadNormal and onSuccess have run.
                isThemeOperationRunning = false;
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
            LogUtils.i(TAG,"onThemeOperation");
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


    @Override
    public void applyTheme(String themePath,long themeType, ThemeAPI.Listener listener) {
        QStoryboard storyboard = request.getQStoryboard();
        if(storyboard==null){
            // This failure is reported synchronously on the caller's thread, not through the
            // handler.
            if(listener!=null){
                listener.onFailed("lose storyboard ");
            }
            return;
        }
        // A busy call fails only its own listener; the running apply keeps its stored listener.
        if(isThemeOperationRunning){
            if(listener!=null){
                listener.onFailed("applyTheme is Running ");
            }
            return;
        }
        // The listener and flag are set before the engine call so callbacks that arrive during
        // applyTheme already see them.
        this.listener = listener;
        isThemeOperationRunning = true;
        if(listener!=null){
            listener.onBefore();
        }
        //图文
        storyboard.setProperty(16387, !(0x0100000000000000L == themeType));

        final int apply = storyboard.applyTheme(themePath, mThemeSessionStateListener);

        // A nonzero result means the session did not start, so the flag is cleared and the failure
        // is reported at once.
        if (0 != apply) {
            isThemeOperationRunning = false;
            if (listener != null) {
                listener.onFailed(String.valueOf(apply));
            }
        }
    }

    @Override
    public void loadNormal() {
        ITemplateService service = ModuleServiceMgr.getService(ITemplateService.class);
        QStoryboard storyboard = request.getQStoryboard();
        // There is no null check on the storyboard here, so loadNormal needs one to exist.
        String filePath = (String) storyboard.getProperty(16391);

        if (!TextUtils.isEmpty(filePath)) {
            normalTheme = TemplateInfoData.getTemplateInfoListFromTemplate(service.getTemplateByFilePath(filePath));
            InfoHelper.getInstance().report(InfoHelper.Key.Theme, normalTheme.getFilePath());
        } else {
            //bring by engine
            normalTheme = TemplateInfoData.getTemplateInfoListFromTemplate(service.getTemplateByFilePath("assets_android://xiaoying/theme/0x0100500000000000.xyt"));
            InfoHelper.getInstance().report(InfoHelper.Key.Theme, normalTheme.getFilePath());
        }
    }

    @Override
    public TemplateInfoData getInfo() {
        // Returns null until loadNormal has run at least once.
        return this.normalTheme;
    }
}
