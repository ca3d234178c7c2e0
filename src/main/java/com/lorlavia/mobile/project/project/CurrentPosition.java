/*
 * Shared constants: the clip type codes that ClipModel compares against, and thumbnail sizes.
 */
package com.lorlavia.mobile.project.project;

/**
 * 工程中信息参数
 *
 */
public class CurrentPosition {

    //clip type
    public  static final int CLIP_TYPE_NORMAL_CLIP = 1;
    public  static final int CLIP_TYPE_THEME_CLIP = 3;

    public static final int template_thumbnail_width = 120;

    public static final int framebar_thumbnail_width = 80;
    public static final int framebar_thumbnail_height = 80;

    public static final int prj_video_thumbnail_width = 120;
    /**
     * Integer arithmetic: 120 * 16 / 9 = 1920 / 9 = 213.
     */
    public static final int prj_video_thumbnail_height = (prj_video_thumbnail_width * 16) / 9;
}
