/*
 * Integer codes for preview aspect ratios, with 0 for an unknown ratio. The fields are not final
 * and can be reassigned.
 */
package com.lorlavia.mobile.tools.service.camera.model;

public class MediaRecordViewSizeState {
    public static int PREVIEW_SIZE_RATIO_UNKNOWN = 0;
    public static int PREVIEW_SIZE_RATIO_1_1 = 1;
    public static int PREVIEW_SIZE_RATIO_3_4 = 2;
    public static int PREVIEW_SIZE_RATIO_9_16 = 3;

}
