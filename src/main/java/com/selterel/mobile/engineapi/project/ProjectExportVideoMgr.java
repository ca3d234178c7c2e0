/*
 * Exports the current project to a video file and reports cancel, failure, progress or success to
 * one registered ExportListener. start checks that the project manager, app context, project item
 * and storyboards exist, and it shows a toast instead of exporting when the storyboard is longer
 * than the cap. export fills in the export type and stream size and raises a persisted attempt
 * counter around the engine call. It then routes the engine callbacks to the listener.
 * cancelExport and onBackgroundExport rely on the export utility that start creates.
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
import com.lorlavia.mobile.project.project.ProjectExportUtils;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.Utils;
import com.lorlavia.mobile.project.project.VideoExportParamsModel;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.storyboard.QStoryboard;

public class ProjectExportVideoMgr {

    private static final String TAG = "ProjectExportVideoMgr";

    public static final int EXPORT_RESULT_CANCEL = 0;
    public static final int EXPORT_RESULT_FAILED = 1;
    /**
     * OK is -1, cancel is 0 and failure is 1, so callers must compare against these constants
     * rather than treat the value as a count or a boolean.
     */
    public static final int EXPORT_RESULT_OK = -1;

    private Context mContext;
    private ProjectExportUtils mExportUtils;
    private ProjectMgr mProjectMgr = null;
    private DataItemProject mProjectItem;
    private AppContext mAppContext = null;
    private ExportListener mExportListener;
    /**
     * Set to true just before export and never reset in this class, so after the first export
     * every later start call on the same instance does nothing.
     */
    private boolean isExporting = false;


    public ProjectExportVideoMgr(Context mContext) {
        this.mContext = mContext;
    }

    public interface ExportListener {
        /**
         * @param exportResult 取值范围有 {@link ProjectExportVideoMgr#EXPORT_RESULT_FAILED,ProjectExportVideoMgr#EXPORT_RESULT_CANCEL,ProjectExportVideoMgr#EXPORT_RESULT_OK}
         * @param msg          如果是导出成功，msg将会是导出视频的文件路径
         */
        void onExportResult(int exportResult, String msg);

        void onExportProgress(int progress);

    }

    public void setExportListener(ExportListener l) {
        mExportListener = l;
    }

    /**
     * Each early return happens before isExporting is set, so a later call can try again. The
     * duration check reads the storyboard of the current project item rather than the current
     * storyboard fetched earlier, and a null storyboard there also aborts.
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

        // Created once and reused by later starts; export replaces its listener each time.
        if (mExportUtils == null) {
            mExportUtils = new ProjectExportUtils(mAppContext);
        }

        mProjectItem = mProjectMgr.getCurrentProjectDataItem();
        if (null == mProjectItem) {
            return;
        }

        QStoryboard storyboard = mProjectMgr.getCurrentStoryBoard();
        if (null == storyboard) {
            return;
        }

        if (!isExporting) {
            if (mProjectItem != null) {
                QStoryboard mStoryboard = mProjectMgr.getCurrentProjectItem().mStoryBoard;
                int maxExportDuration = Utils.getMaxStoryBoardDuration();
                if (mStoryboard != null) {
                    // The check is strict: with a cap of 300, a duration of 301 shows the toast
                    // and stops, while 300 goes on to export. A cap of 0 never blocks.
                    DurationChecker durationChecker = new DurationChecker(mContext.getResources(), mStoryboard.getDuration(), maxExportDuration);

                    if (durationChecker.isDurationOverLimit()) {
                        ToastUtils.show(mContext.getApplicationContext(), durationChecker.getAlertString(), Toast.LENGTH_LONG);
                        return;
                    }
                } else {
                    return;
                }
            }
            isExporting = true;
            export(videoExportParamsModel);
        }
    }

    private void export(VideoExportParamsModel videoExportParamsModel) {
        // Bridges the engine's callbacks to mExportListener. Each callback checks for a null
        // listener, so exporting without one still runs and stores the result.
        AbstractExportUtil.ExportListener exportListener = new AbstractExportUtil.ExportListener() {
            @Override
            public void onProducerReleased() {

            }

            @Override
            public void onExportCancel() {
                VivaLog.i(TAG, "=== onExportCancel ");

                if (mExportListener != null) {
                    mExportListener.onExportResult(EXPORT_RESULT_CANCEL, null);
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
            public void onExportRunning(int iCompleteRate) {
                VivaLog.i(TAG, "=== onExportRunning ");

                if (ProjectExportVideoMgr.this.mExportListener != null) {
                    ProjectExportVideoMgr.this.mExportListener.onExportProgress(iCompleteRate);
                }
            }

            @Override
            public void onExportSuccess(String strPrjExportURL) {

                // Registers the output file with the media store and stores the path on the
                // project item with iIsModified set to 2. It persists through updateDB before
                // reporting OK with the path.
                VivaLog.i(TAG, "=== onExportSuccess ");
                ComUtil.scanFile2MediaStore(mContext, new
                        String[]{strPrjExportURL}, null, null);
                if (null != mProjectItem) {
                    mProjectItem.strPrjExportURL = strPrjExportURL;
                    mProjectItem.iIsModified = 2;
                }
                mProjectMgr.updateDB();
                if (mExportListener != null) {
                    mExportListener.onExportResult(EXPORT_RESULT_OK, strPrjExportURL);
                }

            }
        };
        // Any value the caller set for expType is overwritten: it becomes 1 only when AppStatus
        // reports export step 2, and 0 otherwise.
        videoExportParamsModel.expType = 0;
        if (AppStatus.getExportStep() == 2) {
            videoExportParamsModel.expType = 1;
        }

        // A size the caller supplies is kept. Otherwise the project's stream size is used, and if
        // there is no project data it falls back to 368 by 640.
        if (videoExportParamsModel.mStreamSize == null) {
            ProjectItem mPrjItem = mProjectMgr.getCurrentProjectItem();
            if (null != mPrjItem && null != mPrjItem.mProjectDataItem) {
                videoExportParamsModel.mStreamSize = new MSize(mPrjItem.mProjectDataItem.streamWidth, mPrjItem.mProjectDataItem.streamHeight);
            } else {
                videoExportParamsModel.mStreamSize = new MSize(368, 640);
            }
        }

        mExportUtils.setExportListener(exportListener);

        // The counter goes up before the engine call and comes back down only when that call
        // returns 0. Once it passes 3, pref_encode is turned off: a stored 3 becomes 4, and the
        // setting is switched off.
        int exportInc = PreferUtils.getExportFlag();
        PreferUtils.setExportFlag(exportInc + 1);
        if (PreferUtils.getExportFlag() > 3) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_encode", false);
        }

        QStoryboard storyboard = mProjectMgr.getCurrentStoryBoard();
        int nRet;
        // With no storyboard in memory the project is loaded from its URL and title before
        // exporting; otherwise the loaded storyboard is exported directly.
        if (storyboard == null) {
            nRet = mExportUtils.exportAfterloadPrj(mProjectItem.strPrjURL, mProjectItem.strPrjTitle, videoExportParamsModel);
        } else {
            nRet = mExportUtils.exportProject(mProjectItem.strPrjURL, storyboard, videoExportParamsModel);
        }

        if (nRet == 0) {
            exportInc = PreferUtils.getExportFlag();
            PreferUtils.setExportFlag(exportInc - 1);
        }
    }

    /**
     * Uses mExportUtils, which only start creates, so calling this or onBackgroundExport before
     * start throws a NullPointerException.
     */
    public void cancelExport() {
        mExportUtils.asynStop();
    }

    public void onBackgroundExport() {
        mExportUtils.onPause();
    }

}
