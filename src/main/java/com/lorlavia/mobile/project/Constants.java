/*
 * Gathers file extensions, engine group and layer IDs, result codes, template symbol keys and
 * benchmark labels as static constants, plus a few mutable static settings. Most members are
 * static final primitives or strings, which Java inlines into callers at compile time, so changing
 * one needs the callers recompiled. The boxed DFT_BGM_FADE_DURATION and the non-final fields are
 * read at run time instead. getFitPxFromDp is the only method, and it depends on mDeviceDensity
 * having been set first.
 */
package com.lorlavia.mobile.project;

import java.util.Locale;

public class Constants {
    public static final String DEFAULT_TEMPLATE_FILE_EXT = ".xyt";
    public static final String DEFAULT_PROJECT_DAT_EXT = ".dat";

    public static final String DEFAULT_PROJECT_FILE_EXT = ".prj";
    public static final String DEFAULT_PROJECT_EXTRA_INFO_EXT = ".dat1";
    public static final String DEFAULT_PROJECT_THUMBNAIL_EXT = ".dat2";
    public static final String DEFAULT_PROJECT_EXTRA_DATA_EXT = ".pkg";
    public static final String MVE_TMP_PROJECT_EXT = ".tmpprj";

    public static final String APP_DEFAULT_PHOTO_EXT = ".jpg";

    /**
     * Declared as a boxed Integer, so it is not a compile-time constant and is unboxed at each
     * arithmetic use.
     */
    public static final Integer DFT_BGM_FADE_DURATION = 2000;

    public static final int MAX_IMAGE_CLIP_DURATION = 35000;
    public static final int DEFAULT_IMAGE_CLIP_DURATION = 3000;

    public static final float XIAOYING_ENGINE_EFFECT_LAYER_INCREMENT_UNIT = 0.0001f;
    public static final int STORYBOARD_LAYER_ID_STICKER = 600;
    public static final int STORYBOARD_LAYER_ID_SUBTITLE = 1000;
    public static final int STORYBOARD_LAYER_ID_BGM = 4;

    public static final String DUMMY_BGM_FILENAME = "/ini/dummy.mp3";

    // final export video file name
    public static final String PREFIX_EXPORT_VIDEO_NAME = "video";

    public static final int LAYER_ID_DEFAULT = 0;
    public static final int LAYER_ID_CLIP_EFFECT = 1;

    public static final int LANG_ID_ZH_CHS = 4;

    //GroupID
    public static final int GROUP_ID_BGMUSIC = 1;
    public static final int GROUP_IMAGING_EFFECT = 2; //Clip Effect
    public static final int GROUP_TEXT_FRAME = 3;
    /**
     * Group IDs are not all positive: this one and GROUP_ID_FILTER_FOR_INSTAGRAM_EXPORT are
     * negative.
     */
    public static final int GROUP_ID_AVMUSIC = -12;
    public static final int GROUP_ID_DUBBING = 4;

    public static final int GROUP_THEME_TEXT_FRAME = 5;
    public static final int GROUP_ID_STICKER = 8;
    public static final int GROUP_ID_FILTER_FOR_INSTAGRAM_EXPORT = -3;

    /**
     * 20 * 1024 * 1024 is computed in int as 20,971,520, far below Integer.MAX_VALUE, and then
     * widened to long.
     */
    public static final long MVE_EXPORT_MIN_SPACE = 20 * 1024 * 1024;

    /**
     * These result codes are not contiguous (1, 7, 9 to 13), and 1 here means success while
     * ErrCode uses 1 for ERR_FAIL, so the two sets cannot be mixed.
     */
    public static final int RESULT_SAVING_SUCCEEDED = 1;
    public static final int RESULT_INVALID_PARAMETERS = 7;
    public static final int RESULT_NO_VIDEO_TRACK_FOUND = 9;
    public static final int RESULT_UNSUPPORTED_VIDEO_CODEC = 10;
    public static final int RESULT_UNSUPPORTED_AUDIO_CODEC = 11;
    public static final int RESULT_UNSUPPORTED_VIDEO_RESOLUTION = 12;
    public static final int RESULT_INVALID_OR_UNSUPPORTED_FILE = 13;

    /**
     * Mutable global state that every getFitPxFromDp call reads, so conversions made before it is
     * assigned use a density of 1.
     */
    public static float mDeviceDensity = 1.0f;
    public static Locale mLocale = Locale.CHINESE;
    public static boolean XIAOYING_HD_ENABLE = true;
    public static boolean XIAOYING_HD_EXPORT_ENABLE = true;
    public static final int APP_LOCALIZATION_ID_DECIMAL = 0x0409;

    public final static boolean DEBUG_FOR_GET_EFFECT_THUMB = false;

    /**
     * Adds 0.5 before the int cast truncates toward zero, so non-negative results round half up: 3
     * dp at density 1.5 gives 4.5 + 0.5 = 5, while a negative product such as -4.5 becomes -4.
     */
    public static int getFitPxFromDp(float dp) {
        return (int) (dp * mDeviceDensity + 0.5);
    }

    /**
     * The 1080P pair is landscape with a height of 1088, while the 720P pair below is portrait (CX
     * 720, CY 1280).
     */
    public static final int RESOL_1080P_WIDTH = 1920;
    public static final int RESOL_1080P_HEIGHT = 1088;
    public static final int RESOL_1440P_WIDTH = 2560;
    public static final int RESOL_1440P_HEIGHT = 1440;
    public static final long XIAOYING_MULTI_SUBTITLE_START_ENGINE_VERSION = 0x00020008;

    //template transition symbol
    public static final String TEMPLATE_TRANS_SYMBOL_FILMNAME = "filmname";
    /**
     * Symbol values differ in case (location, City, PS), so a case-sensitive comparison only
     * matches them exactly as written.
     */
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION = "location";
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION_CITY = "City";
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION_ENCITY = "EnCity";
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION_PROVINCE = "Province";
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION_COUNTRY = "Country";
    public static final String TEMPLATE_TRANS_SYMBOL_LOCATION_POI = "POI";
    public static final String TEMPLATE_TRANS_SYMBOL_WEATHER = "weather";
    public static final String TEMPLATE_TRANS_SYMBOL_FILM_ACTOR = "actor";
    public static final String TEMPLATE_TRANS_SYMBOL_FILM_DIRECTOR = "director";
    public static final String TEMPLATE_TRANS_SYMBOL_FILM_PHOTOGRAPHER = "photographer";
    public static final String TEMPLATE_TRANS_SYMBOL_FILM_EDITOR = "editor";
    public static final String TEMPLATE_TRANS_SYMBOL_FILM_SCREENWRITER = "screenwriter";
    public static final String TEMPLATE_TRANS_SYMBOL_NICKNAME = "nickname";
    public static final String TEMPLATE_TRANS_SYMBOL_PERCENTAGE = "PS";
    public static final String TEMPLATE_TRANS_SYMBOL_SELFDEF = "selfdef";

    public static final String TEMPLATE_TRANS_SYMBOL_BACK_COVER = "filmmaker"; //封底影片制作人

    public static final int RESOL_720P_CX = 720;
    public static final int RESOL_720P_CY = 1280;

    public static final String BENCHMARK_APP_ENTER = "app_enter";
    public static final String BENCHMARK_VE_ENTER = "ve_enter";
    public static final String BENCHMARK_APP_BG_TASK_DONE = "app_bgk_task_done";

    public static final String BENCHMARK_PRJ_LOAD = "prj_load";
    public static final String BENCHMARK_STORYBOARD_LOAD = "storyboard_load";
    public static final String BENCHMARK_CLIPMODEL_LOAD = "clipmodel_load";

    public static final String BENCHMARK_VE_ENGINE_UPDATE_CACHELIST = "OP_Update_CacheList";
    public static final String BENCHMARK_VE_ENGINE_CLIP_STREAM_CREATE = "OP_Clip_Stream_Create";
    public static final String BENCHMARK_VE_ENGINE_PLAYER_KEYFRAME_SEEK = "OP_Player_Keyframe_Seek";
    public static final String BENCHMARK_VE_ENGINE_EFFECT_OP = "OP_Effect_apply";
    public static final String BENCHMARK_VE_ENGINE_ADD_BGM = "add_bgm";
}
