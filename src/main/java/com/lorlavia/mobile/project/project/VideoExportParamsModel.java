/*
 * Mutable holder for one video export request, covering range, output path, listener, watermark
 * and encoding choices, all in public fields that callers fill in before use.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;

import com.dordeno.xiaoying.common.MSize;
import com.dordeno.xiaoying.common.model.Range;
import com.lorlavia.mobile.project.common.LorlaViaSDKUtil;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;

public class VideoExportParamsModel {

    public int editType;
    // 导出视频的起始位置以及总时间
    public Range mExportRange;
    // 导出Path
    public String exportPath;
    public EditorExportListener editorExportListener;
    public String hashTag;
    public boolean bHDExport;
    // 导出的水印id
    public long lWaterMarkID;
    public String digitalWMUserId;
    // 导出的水印的产品id
    public String digitalWMProductId;
    public String digitalWMDeviceId;
    // 导出的编码格式
    public int encodeType;
    
    
    /**
     * Defaults to true, while mCropRegion starts null until a caller sets a crop.
     */
    public boolean isMvPrj = true;
    public MSize mStreamSize;
    public Rect mCropRegion = null;

    public String mPrjPath;
    /**
     * Boxed export type, defaulting to VIDEO_EXP_TYPE_NORMAL; VIDEO_EXP_TYPE_AUDIO is the only
     * other declared value.
     */
    public Integer expType = VIDEO_EXP_TYPE_NORMAL;
    public static final int VIDEO_EXP_TYPE_NORMAL = 0;
    public static final int VIDEO_EXP_TYPE_AUDIO = 1;
    public String desc;
    public boolean isBlack;

    /**
     * Defaults are a watermark ID of 0 and product ID "5". encodeType is read from
     * LorlaViaSDKUtil once, when the object is built.
     */
    public VideoExportParamsModel(){
        lWaterMarkID = 0;
        digitalWMProductId = "5";
        encodeType = LorlaViaSDKUtil.getEnCodeType();

    }

}
