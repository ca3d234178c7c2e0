/*
 * Shared constants for the camera feature: z-order values built from two private bases, playback
 * time-scale factors, record speed codes, a face beauty level cap, a record duration limit and
 * preference key strings.
 */
package com.lorlavia.mobile.tools.service.camera.model;

public class CameraConstdef {
    /**
     * The two bases split z-orders into bands starting at 0 and 100, so ZORDER_FACEBEAUTY is 1
     * while the template and filter values are 101, 102 and 103.
     */
    private static final int ZORDER_WITH_EFFECT_BASE = 0;
    private static final int ZORDER_WITHOUT_EFFECT_BASE = 100;

//=======================================ZORDER without effect============================================//

    public static final int ZORDER_FACEBEAUTY = ZORDER_WITH_EFFECT_BASE + 1;
    public static final int ZORDER_FB_TEMPLATE = ZORDER_WITHOUT_EFFECT_BASE + 1;
    public static final int ZORDER_FD_TEMPLATE = ZORDER_WITHOUT_EFFECT_BASE + 2;
    public static final int ZORDER_EFFECT_FILTER = ZORDER_WITHOUT_EFFECT_BASE + 3;

    /**
     * Multipliers from 4x faster down to a quarter speed, with 1.0 as normal.
     */
    public static final float TIMESCALE_MUL_4 = 4.0f;
    public static final float TIMESCALE_MUL_2 = 2.0f;
    public static final float TIMESCALE_NORMAL = 1.0f;
    public static final float TIMESCALE_DIV_2 = 0.5f;
    public static final float TIMESCALE_DIV_4 = 0.25f;

    /**
     * Speed codes run from -2 to 2 with 0 as normal; the sign, not the size, separates the slow
     * values from the fast ones.
     */
    public static final int RECORD_SPEED_EPIC = -2;
    public static final int RECORD_SPEED_LAPSE = 2;
    public static final int RECORD_SPEED_FAST = 1;
    public static final int RECORD_SPEED_NORMAL = 0;
    public static final int RECORD_SPEED_SLOW = -1;


    public static final int MAX_FACE_BEAUTY_LEVEL = 5;

    /**
     * Equals 30000; unlike the other values it is not final, so other code can reassign it at
     * runtime.
     */
    public static int MAX_RECORD_DURATION = 30 * 1000;
    public static final String KEY_PREFER_CAMERA_ID = "pref_view_camera_id";
    public static final String KEY_PREFER_CAMERA_COUNT = "pref_view_camera_count";
    public static final String KEY_PREFER_FLASH_MODE = "pref_view_flash_mode";
    public static final String KEY_PREFER_GRID = "pref_view_grid";
    /**
     * Ends with an underscore because it is a prefix that callers complete with a suffix to form a
     * full key.
     */
    public static final String KEY_PREFER_AUTO_RECORD_PRE = "pref_view_auto_record_pre_";
    public static final String KEY_PREFER_CAMERA_MODE_HAS_CLICKED = "pref_view_camera_mode_has_clicked";

    public static final String KEY_PREFER_AE_LOCK = "pref_view_ae_lock";

}
