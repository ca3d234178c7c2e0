/*
 * Exports the project currently held by the project manager's singleton as a video and reports
 * progress and outcome to one ExportListener. start() gathers the manager, app context and current
 * project item, refuses storyboards over the maximum duration, and then calls export(). export()
 * attaches an engine listener that forwards progress and results, fills in export parameters,
 * updates a persisted export counter, and hands off to either a load-then-export or a direct
 * export path. cancelExport() and onBackgroundExport() act on the export helper that start()
 * creates, so start() must have reached that step first.
 */
package com.selterel.mobile.engineapi.project;

import android.content.Context;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.AppStatus;
import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.ToastUtils;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.AbstractExportUtil;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.SlideProjectExportUtils;
import com.lorlavia.mobile.project.project.Utils;
import com.lorlavia.mobile.project.project.VideoExportParamsModel;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.slideshowsession.QSlideShowSession;

public class SlideProjectExportVideoMgr {

    private static final String TAG = "SlideProjectExportVideoMgr";

    /**
     * 工程导出成功
     */
    public static final int EXPORT_RESULT_OK = -1;

    /**
     * 工程取消导出
     */
    public static final int EXPORT_RESULT_CANCEL = 0;

    /**
     * 工程导出失败
     */
    public static final int EXPORT_RESULT_FAILED = 1;
    private ExportListener mExportListener;

    private Context mContext;

    private SlideProjectExportUtils mExportUtils;

    private ProjectMgr mProjectMgr = null;

    private AppContext mAppContext = null;

    private DataItemProject mProjectItem;

    /**
     * Set just before export() is called; while it is true, start() does nothing further.
     */
    private boolean isExporting = false;

    public SlideProjectExportVideoMgr(Context context){
        mContext = context;
    }

    public void setExportListener(ExportListener exportListener) {
        this.mExportListener = exportListener;
    }

    /**
     * Returns silently, with nothing sent to the listener, when the manager, app context, current
     * project item or current slideshow is missing.
     */
    public void start(VideoExportParamsModel videoExportParamsModel) {

        mProjectMgr = ProjectMgr.getInstance();
        if (mProjectMgr == null) {
            return;
        }
        mAppContext = ToolBase.getInstance().getmAppContext();
        if (mAppContext == null) {
            return;
        }
        // The helper is created once and reused by later starts, cancelExport() and
        // onBackgroundExport().
        if (mExportUtils == null) {
            mExportUtils = new SlideProjectExportUtils(mAppContext);
        }

        mProjectItem = mProjectMgr.getCurrentProjectDataItem();

        if (mProjectItem == null || mProjectMgr.getCurrentSlideShow() == null) {
            return;
        }

        if (!isExporting) {

            // Single-pass block: each early return leaves start() without setting isExporting.
            do {
                if (mProjectItem != null) {
                    QSlideShowSession slideShow = mProjectMgr.getCurrentProjectItem().mQSlideShowSession;
                    int maxStroyBoardDuration = Utils.getMaxStoryBoardDuration();
                    if (slideShow == null) {
                        return;
                    }
                    // Compares the storyboard's duration with the configured maximum; when it is
                    // over, a long toast shows the checker's alert text and no export begins.
                    DurationChecker timeChecker = new DurationChecker(mContext.getResources(), slideShow.GetStoryboard().getDuration(), maxStroyBoardDuration);
                    if (timeChecker.isDurationOverLimit()) {
                        ToastUtils.show(mContext.getApplicationContext(), timeChecker.getAlertString(), Toast.LENGTH_LONG);
                        return;
                    }

                }

                isExporting = true;
                export(videoExportParamsModel);

            } while (false);
        }
    }


    private void export(VideoExportParamsModel videoExportParamsModel) {


        AbstractExportUtil.ExportListener listener = new AbstractExportUtil.ExportListener() {
            @Override
            public void onExportRunning(int iProgress) {
                VivaLog.i(TAG, "=== onExportRunning ");
                if (mExportListener != null) {
                    mExportListener.onExportProgress(iProgress);
                }
            }

            @Override
            public void onProducerReleased() {

            }

            @Override
            public void onExportSuccess(String s) {
                VivaLog.i(TAG, "=== onExportSuccess ");
                // Hands the output path to the media-store scan helper, then stores it on the
                // project item and saves it to the database before the listener hears of success.
                ComUtil.scanFile2MediaStore(mContext, new String[]{s}, null, null);

                if (mProjectItem != null) {
                    mProjectItem.strPrjExportURL = s;
                    mProjectItem.iIsModified = 2;
                }
                mProjectMgr.updateDB();

                if (mExportListener != null) {
                    mExportListener.onExportResult(EXPORT_RESULT_OK, s);
                }


            }

            @Override
            public void onExportFailed(int nErrCode, String errMsg) {
                VivaLog.i(TAG, "=== onExportFailed nErrCode:" + nErrCode + " errMsg:" + errMsg);
                if (mExportListener != null) {
                    mExportListener.onExportResult(EXPORT_RESULT_FAILED, errMsg);
                }
            }

            @Override
            public void onExportCancel() {
                VivaLog.i(TAG, "=== onExportCancel ");
                if (mExportListener != null) {
                    mExportListener.onExportResult(EXPORT_RESULT_CANCEL, null);
                }

            }
        };

        // The export type is 1 only when the app's export step is 2; any other step gives 0.
        videoExportParamsModel.expType = 0;
        if (AppStatus.getExportStep() == 2) {
            videoExportParamsModel.expType = 1;
        }

        // A caller-supplied stream size is kept; otherwise the current project's stream width and
        // height are used, falling back to 368x640 when there is no project data.
        if (videoExportParamsModel.mStreamSize == null) {
            ProjectItem curPrjItem = mProjectMgr.getCurrentProjectItem();
            if (curPrjItem != null && curPrjItem.mProjectDataItem != null) {
                videoExportParamsModel.mStreamSize = new MSize(curPrjItem.mProjectDataItem.streamWidth,
                        curPrjItem.mProjectDataItem.streamHeight);
            } else {
                videoExportParamsModel.mStreamSize = new MSize(368, 640);
            }
        }

        // The listener must be attached before either export call below, so that callbacks reach
        // this manager.
        mExportUtils.setExportListener(listener);

        // The persisted counter is raised before exporting; after the increment, a value above 3
        // (for example, stored 3 becoming 4) turns off the "pref_encode" app setting.
        int exportFlag = PreferUtils.getExportFlag();
        PreferUtils.setExportFlag(++exportFlag);

        if (PreferUtils.getExportFlag() > 3) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_encode", false);
        }

        int iRet = 1;

        QSlideShowSession qSlideShowSession = mProjectMgr.getCurrentSlideShow();

        // Without a live slideshow session, the project is loaded from its URL and title first;
        // otherwise the session is exported directly.
        if (qSlideShowSession == null) {
            iRet = mExportUtils.exportAfterloadPrj(mProjectItem.strPrjURL,
                    mProjectItem.strPrjTitle, videoExportParamsModel);
        } else {
            iRet = mExportUtils.exportProject(mProjectItem.strPrjURL,
                    qSlideShowSession, videoExportParamsModel);

        }

        // A return of 0 undoes the earlier increment, so only calls returning non-zero leave the
        // counter raised.
        if (iRet == 0) {
            exportFlag = PreferUtils.getExportFlag();
            PreferUtils.setExportFlag(--exportFlag);
        }
    }

    public void cancelExport() {
        mExportUtils.asynStop();
    }

    public void onBackgroundExport() {
        mExportUtils.onPause();
    }

    public interface ExportListener {

        void onExportProgress(int progress);

        void onExportResult(int resultCode, String uri);

    }
}
