package com.lorlavia.mobile.tools.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;

public interface IEditorExportService extends IBaseKeepProguardService {

    /**
     * Whether the video is being exported
     * @return true while exporting
     */
    boolean isExporting();

    /**
     * Get actual Upload state
     * @return true while uploading
     */
    boolean isUploading();

    /**
     * The project is being uploaded or exporting the film
     * @return true :uploading or exporting
     *          false:otherwise
     */
    boolean isUploadingOrExporting();

    /**
     * Returns whatever project code was last passed to setCurrentUploadingProject.
     */
    String getCurrentUploadingProject();

    /**
     * set uploading state
     */
    void setUploading(boolean isUpload);

    /**
     * set current uploading project
     */
    void setCurrentUploadingProject(String projectCode);

    /**
     * set exporting state
     */
    void setExporting(boolean isExport);

    void setDoubleExporting(boolean doubleExporting);

    boolean isDoubleExporting();

    void setExportListener(EditorExportListener exportListener);

    void startExport(ExportParams startParams);

    void startSlideExport(ExportParams startParams);

    void startExport(String overwrite, int defaultDuration, String desc);

    class ExportParams{
        public String exportPath;
        public boolean bHDExport;
        public String digitalWMDeviceId;
        public String digitalWMUserId;
        public String digitalWMProductId = "5";
        public String desc;
        public EditorExportListener editorExportListener;
        public ExportSize exportSize;
        /**
         * Defaults to true, so callers exporting other projects must clear it.
         */
        public boolean isMvPrj = true;
        public long lWaterMarkID = 0l;

        /**
         * This is an inner class, not a static one, so instances need an enclosing ExportParams:
         * params.new ExportSize().
         */
        public class ExportSize {
            public int width;
            public int height;
        }
    }

    class UserBehaviorKeys {
        /**
         * These strings are reported event names; renaming a value changes what gets reported.
         */
        public static final String EVENT_VIDEO_EXPORT_RESULT_V1_5_0 = "Video_Export_Result_V1_5_0";

        public static final String EVENT_USE_HW_V2_6_1 = "event_use_hw_v2_6_1";
    }

    /**
     * Same as the three-argument startExport but also carries a watermark id, which ExportParams
     * otherwise defaults to 0.
     */
    void startExport(String overwrite, int defaultDuration, String desc, long lWaterMarkID);
}
