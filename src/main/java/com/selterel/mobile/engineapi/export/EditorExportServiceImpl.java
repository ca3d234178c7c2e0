/*
 * Turns export requests into a VideoExportParamsModel and runs it through a new
 * ProjectExportVideoMgr, or a SlideProjectExportVideoMgr for slide exports, on the current
 * project. Each manager's callbacks forward progress and the final result to the listener carried
 * in the model if there is one, else to the listener set on this service, and record two analytics
 * events per result. The exporting, uploading and double-exporting flags are only read and written
 * through their accessors; the export methods never change them.
 */
package com.selterel.mobile.engineapi.export;

import android.app.Activity;
import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.MSize;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.common.LorlaViaSDKUtil;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.VideoExportParamsModel;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.selterel.mobile.engineapi.project.ProjectExportVideoMgr;
import com.selterel.mobile.engineapi.project.SlideProjectExportVideoMgr;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class EditorExportServiceImpl implements IEditorExportService {

    private static final String TAG = "EditorExportServiceImpl";


    /**
     * Status flags kept for callers; isUploadingOrExporting is true when any one of them is set.
     */
    boolean isExporting;
    boolean isDoubleExporting;
    boolean isUploading;

    /**
     * Service-wide fallback listener, used only when the export's own editorExportListener is
     * null.
     */
    private EditorExportListener listener;

    /**
     * Identifier of the project being uploaded, cleared by setUploading(false).
     */
    String mCurrentUploadingProject;


    /**
     * Fetches the behavior-tracking service from the module registry on each call; the result
     * handlers check it for null before sending events.
     */
    public XYUserBehaviorService getUserBehaviorService(){
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }


    @Override
    public void onRelease() {

    }


    @Override
    public void setExportListener(EditorExportListener listener) {
        // Replaces any earlier listener; passing null leaves only per-export listeners to receive
        // callbacks.
        this.listener = listener;
    }

    /**
     * Synchronized only while the model is built and the export is started; the result arrives
     * later through the manager's callback. Uses no watermark (ID 0), non-HD output and the SDK's
     * encode type, and sets no export path, stream size or per-export listener, so callbacks go to
     * the service listener.
     */
    @Override
    public synchronized void startExport(String desc, int editType, String hashTag) {
        VideoExportParamsModel videoExportParamsModel = new VideoExportParamsModel();
        videoExportParamsModel.isMvPrj = false;
        videoExportParamsModel.bHDExport = false;
        videoExportParamsModel.lWaterMarkID = 0;
        videoExportParamsModel.encodeType = LorlaViaSDKUtil.getEnCodeType();
        videoExportParamsModel.desc = desc;
        videoExportParamsModel.editType = editType;
        videoExportParamsModel.hashTag = hashTag;
        exportProject(videoExportParamsModel);
    }


    /**
     * Same defaults as the three-argument overload except that the caller picks the watermark ID.
     */
    @Override
    public synchronized void startExport(String desc, int editType, String hashTag, long waterMarkId){
        VideoExportParamsModel videoExportParamsModel = new VideoExportParamsModel();
            videoExportParamsModel.isMvPrj = false;
            videoExportParamsModel.bHDExport = false;
            videoExportParamsModel.lWaterMarkID = waterMarkId;
            videoExportParamsModel.encodeType =  LorlaViaSDKUtil.getEnCodeType();
            videoExportParamsModel.desc = desc;
            videoExportParamsModel.editType = editType;
            videoExportParamsModel.hashTag = hashTag;
            exportProject(videoExportParamsModel);
    }


    /**
     * Copies the caller's options into a fresh model; encodeType, editType and hashTag are not set
     * here, so this path leaves them at the model's own values. Not synchronized, unlike the other
     * two overloads.
     */
    @Override
    public void startExport(ExportParams params) {
        VideoExportParamsModel videoExportParamsModel = new VideoExportParamsModel();
        videoExportParamsModel.isMvPrj = false;
        // Overwritten by params.bHDExport on the next line and by params.isMvPrj further down, so
        // only the params values take effect.
        videoExportParamsModel.bHDExport = false;
        videoExportParamsModel.bHDExport = params.bHDExport;
        videoExportParamsModel.lWaterMarkID = params.lWaterMarkID;
        videoExportParamsModel.exportPath = params.exportPath;
        // Without an exportSize the model's stream size is left untouched.
        if (params.exportSize != null){
            videoExportParamsModel.mStreamSize = new MSize(params.exportSize.width,params.exportSize.height);
        }
        videoExportParamsModel.desc = params.desc;
        videoExportParamsModel.digitalWMDeviceId = params.digitalWMDeviceId;
        videoExportParamsModel.digitalWMProductId = params.digitalWMProductId;
        videoExportParamsModel.digitalWMUserId = params.digitalWMUserId;
        videoExportParamsModel.isMvPrj = params.isMvPrj;
        // A non-null listener here takes priority over the service listener for this export's
        // callbacks.
        videoExportParamsModel.editorExportListener = params.editorExportListener;
        exportProject(videoExportParamsModel);
    }

    /**
     * Builds the model exactly as startExport(ExportParams) does but hands it to the slide export
     * path.
     */
    @Override
    public void startSlideExport(ExportParams params) {
        VideoExportParamsModel videoExportParamsModel = new VideoExportParamsModel();
        videoExportParamsModel.isMvPrj = false;
        videoExportParamsModel.bHDExport = false;
        videoExportParamsModel.bHDExport = params.bHDExport;
        videoExportParamsModel.lWaterMarkID = params.lWaterMarkID;
        videoExportParamsModel.exportPath = params.exportPath;
        if (params.exportSize != null){
            videoExportParamsModel.mStreamSize = new MSize(params.exportSize.width,params.exportSize.height);
        }
        videoExportParamsModel.desc = params.desc;
        videoExportParamsModel.digitalWMDeviceId = params.digitalWMDeviceId;
        videoExportParamsModel.digitalWMProductId = params.digitalWMProductId;
        videoExportParamsModel.digitalWMUserId = params.digitalWMUserId;
        videoExportParamsModel.isMvPrj = params.isMvPrj;
        videoExportParamsModel.editorExportListener = params.editorExportListener;
        exportSlideProject(videoExportParamsModel);
    }

    /**
     * Reads the current project once, before exporting, and reports its title, duration and size
     * from that same object when the export finishes. A new manager is created for each call, so
     * each export gets its own listener closure over its model and start time.
     */
    public void exportProject(final VideoExportParamsModel videoExportParamsModel) {

        DataItemProject mProjectItem = ProjectMgr.getInstance().getCurrentProjectDataItem();
        // Start time for the elapsed-seconds value logged and recorded on success.
        final long stm0 = System.currentTimeMillis();
        ProjectExportVideoMgr mProjectExportVideoMgr = new ProjectExportVideoMgr(FrameworkUtil.getContext());
        mProjectExportVideoMgr.setExportListener(new ProjectExportVideoMgr.ExportListener() {
            @Override
            public void onExportResult(int state, String content) {
                Map<String, String> hwMap = new HashMap<>();
                // The hardware-encoding details are gathered for every result, success or failure,
                // and sent as a separate event.
                boolean isOpenHardware = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
                int export_p = SharePreferenceUtils.getInt(FrameworkUtil.getContext(), "sp_key_export_p", -1);
                hwMap.put("isUseHW", String.valueOf(isOpenHardware));
                boolean isSupportHW = SharePreferenceUtils.getBoolean(FrameworkUtil.getContext(), "sp_key_is_support_hw", false);
                hwMap.put("isSupportHW", isSupportHW ? "support" : "no");
                hwMap.put("resolution", String.valueOf(export_p));
                Map<String, String> map = new HashMap<>();
                // Activity.RESULT_OK (-1) marks success, with content holding the exported file
                // path; any other state is a failure and content is passed on as the message.
                if (state == Activity.RESULT_OK) {
                    String strTitle = mProjectItem.strPrjTitle;
                    // A null or empty title is reported as an empty string.
                    if (TextUtils.isEmpty(strTitle)) {
                        strTitle = "";
                    }
                    long duration = mProjectItem.iPrjDuration;
                    int width = mProjectItem.streamWidth;
                    int height = mProjectItem.streamHeight;
                    try{
                        String exportUrl = content;
                        File videoFile = new File(exportUrl);
                        // Bytes to megabytes, shown with one decimal: 5,242,880 bytes gives 5.0.
                        // Any error here only drops video_size from the event; the result is still
                        // delivered.
                        float size = ((float)videoFile.length()/1024f)/1024f;
                        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                        VivaLog.d(TAG,"videoSize:"+decimalFormat.format(size));
                        map.put("video_size", decimalFormat.format(size));
                    }catch(Throwable e){


                    }
                    // Integer division, so 65,400 becomes 65.
                    map.put("video_duration", String.valueOf(duration/1000));

                    // With no listener at all the success is not delivered and the event lacks the
                    // duration and result keys.
                    if (listener != null||videoExportParamsModel.editorExportListener!=null) {
                        String exportUrl = content;
                        VivaLog.i(TAG, "=== onExportResult: exportUrl " + exportUrl);
                        VivaLog.i(TAG, "=== onExportResult: mProjectItem.strCoverURL " + mProjectItem.strCoverURL);
                        VivaLog.d("UploadTest", "导出所需时间：" + (System.currentTimeMillis() - stm0) / 1000 + " 视频时长：" + duration + " 宽度:" + width + " 高度:" + height + " 文件大小:");
                        // Whole seconds since start, truncated: 12,750 ms gives 12.
                        map.put("duration", String.valueOf((System.currentTimeMillis() - stm0)/1000));
                        map.put("result", "success for first");
                        // Only one listener is called: the export's own first, the service
                        // listener otherwise.
                        if (videoExportParamsModel.editorExportListener!=null) {
                            videoExportParamsModel.editorExportListener.exportFinished(exportUrl, mProjectItem.strPrjURL, mProjectItem.strCoverURL, strTitle, videoExportParamsModel.desc, videoExportParamsModel.hashTag, duration, width, height, videoExportParamsModel.editType);
                        } else if (listener != null) {
                            listener.exportFinished(exportUrl, mProjectItem.strPrjURL, mProjectItem.strCoverURL, strTitle, videoExportParamsModel.desc, videoExportParamsModel.hashTag, duration, width, height, videoExportParamsModel.editType);
                        }
                    }
                } else {
                    map.put("result", "fail");
                    map.put("failMsg", content);
                    // Failure uses the same priority as success and carries the state's content
                    // unchanged.
                    if (videoExportParamsModel.editorExportListener!=null) {
                        videoExportParamsModel.editorExportListener.exportFailed(content);
                    } else if (listener != null) {
                        listener.exportFailed(content);
                    }
                }
                // Both events go out only when the tracking service is found; they are sent for
                // failures too.
                if (getUserBehaviorService() != null) {
                    getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(), "Video_Export_Result_V1_5_0", map);
                    getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(),"event_use_hw_v2_6_1",hwMap);
                }
            }

            // Progress values are forwarded unchanged, with the same listener priority as results.
            @Override
            public void onExportProgress(int currentPosition) {
                VivaLog.i(TAG, "=== onExportProgress:" + currentPosition);
                if (videoExportParamsModel.editorExportListener!=null) {
                    videoExportParamsModel.editorExportListener.exportProgress(currentPosition);
                } else if (listener != null) {
                    listener.exportProgress(currentPosition);
                }

            }
        });
        // The listener is attached before start so the manager has it when it begins reporting.
        mProjectExportVideoMgr.start(videoExportParamsModel);
    }

    /**
     * Mirror of exportProject using the slide export manager; result handling, listener priority
     * and analytics event names are the same, so slide and regular exports send identical event
     * keys.
     */
    public void exportSlideProject(final VideoExportParamsModel videoExportParamsModel){
        DataItemProject mProjectItem = ProjectMgr.getInstance().getCurrentProjectDataItem();
        final long stm0 = System.currentTimeMillis();
        SlideProjectExportVideoMgr mProjectExportVideoMgr = new SlideProjectExportVideoMgr(FrameworkUtil.getContext());
        mProjectExportVideoMgr.setExportListener(new SlideProjectExportVideoMgr.ExportListener() {
            @Override
            public void onExportResult(int state, String content) {
                Map<String, String> hwMap = new HashMap<>();
                boolean isOpenHardware = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_encode", false);
                int export_p = SharePreferenceUtils.getInt(FrameworkUtil.getContext(), "sp_key_export_p", -1);
                hwMap.put("isUseHW", String.valueOf(isOpenHardware));
                boolean isSupportHW = SharePreferenceUtils.getBoolean(FrameworkUtil.getContext(), "sp_key_is_support_hw", false);
                hwMap.put("isSupportHW", isSupportHW ? "support" : "no");
                hwMap.put("resolution", String.valueOf(export_p));
                Map<String, String> map = new HashMap<>();
                // Same success test as the regular export: RESULT_OK means content is the file
                // path.
                if (state == Activity.RESULT_OK) {
                    String strTitle = mProjectItem.strPrjTitle;
                    if (TextUtils.isEmpty(strTitle)) {
                        strTitle = "";
                    }
                    long duration = mProjectItem.iPrjDuration;
                    int width = mProjectItem.streamWidth;
                    int height = mProjectItem.streamHeight;
                    try{
                        String exportUrl = content;
                        File videoFile = new File(exportUrl);
                        // Same megabyte conversion with one decimal; failures only omit
                        // video_size.
                        float size = ((float)videoFile.length()/1024f)/1024f;
                        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                        VivaLog.d(TAG,"videoSize:"+decimalFormat.format(size));
                        map.put("video_size", decimalFormat.format(size));
                    }catch(Throwable e){


                    }
                    map.put("video_duration", String.valueOf(duration/1000));

                    // Without any listener, success goes undelivered and only size and duration
                    // are recorded.
                    if (listener != null||videoExportParamsModel.editorExportListener!=null) {
                        String exportUrl = content;
                        VivaLog.i(TAG, "=== onExportResult: exportUrl " + exportUrl);
                        VivaLog.i(TAG, "=== onExportResult: mProjectItem.strCoverURL " + mProjectItem.strCoverURL);
                        VivaLog.d("UploadTest", "导出所需时间：" + (System.currentTimeMillis() - stm0) / 1000 + " 视频时长：" + duration + " 宽度:" + width + " 高度:" + height + " 文件大小:");
                        map.put("duration", String.valueOf((System.currentTimeMillis() - stm0)/1000));
                        map.put("result", "success for first");
                        if (videoExportParamsModel.editorExportListener!=null) {
                            videoExportParamsModel.editorExportListener.exportFinished(exportUrl, mProjectItem.strPrjURL, mProjectItem.strCoverURL, strTitle, videoExportParamsModel.desc, videoExportParamsModel.hashTag, duration, width, height, videoExportParamsModel.editType);
                        } else if (listener != null) {
                            listener.exportFinished(exportUrl, mProjectItem.strPrjURL, mProjectItem.strCoverURL, strTitle, videoExportParamsModel.desc, videoExportParamsModel.hashTag, duration, width, height, videoExportParamsModel.editType);
                        }
                    }
                } else {
                    map.put("result", "fail");
                    map.put("failMsg", content);
                    // Per-export listener first, service listener otherwise.
                    if (videoExportParamsModel.editorExportListener!=null) {
                        videoExportParamsModel.editorExportListener.exportFailed(content);
                    } else if (listener != null) {
                        listener.exportFailed(content);
                    }
                }
                // Event names match the regular export's.
                if (getUserBehaviorService() != null) {
                    getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(), "Video_Export_Result_V1_5_0", map);
                    getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(),"event_use_hw_v2_6_1",hwMap);
                }
            }

            // Forwarded unchanged to one listener, per-export first.
            @Override
            public void onExportProgress(int currentPosition) {
                VivaLog.i(TAG, "=== onExportProgress:" + currentPosition);
                if (videoExportParamsModel.editorExportListener!=null) {
                    videoExportParamsModel.editorExportListener.exportProgress(currentPosition);
                } else if (listener != null) {
                    listener.exportProgress(currentPosition);
                }

            }
        });
        mProjectExportVideoMgr.start(videoExportParamsModel);
    }

    @Override
    public boolean isExporting() {
        return isExporting;
    }

    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public void setUploading(boolean uploading) {
        // Ending an upload also forgets which project was uploading; starting one keeps the stored
        // value.
        this.isUploading = uploading;
        if (isUploading==false){
            mCurrentUploadingProject = null;
        }
    }

    @Override
    public void setExporting(boolean exporting) {
        // Only stores the flag; no export is started or stopped.
        this.isExporting = exporting;
    }

    @Override
    public boolean isDoubleExporting() {
        return this.isDoubleExporting;
    }

    @Override
    public void setDoubleExporting(boolean doubleExporting) {
        this.isDoubleExporting = doubleExporting;
    }

    @Override
    public boolean isUploadingOrExporting() {
        // True when any of the three flags is set.
        return isUploading||isExporting || isDoubleExporting;
    }

    @Override
    public String getCurrentUploadingProject() {
        return mCurrentUploadingProject;
    }

    @Override
    public void setCurrentUploadingProject(String currentUploadingProject) {
        // Not tied to isUploading; callers set it separately, and setUploading(false) clears it.
        this.mCurrentUploadingProject = currentUploadingProject;
    }

}
