/*
 * Constants shared by template handling: file extensions and type names, category ids, music and
 * COMB_PASTER subtypes, view types, states, preview types, flag values and a low-disk threshold. A
 * nested class adds theme type codes. Only constants are declared, with no behavior.
 */
package com.lorlavia.mobile.project.common;

public class TemplateConstDef {

    public static final String DEFAULT_TEMPLATE_FILE_EXT = ".xyt";
    public static final String DEFAULT_TEMPLATE_FILE_TYPE = "XYT";
    //图片的后缀名
    public static final String DEFAULT_WEBP_FILE_EXT = ".webp";
    public static final String DEFAULT_ZIP_FILE_EXT = ".zip";

    public static final String TEMPLATE_PATH = "template_path";

    /**
     * Category ids are held as strings built from ints, for example "1" for themes, so comparing
     * them with other strings needs equals rather than ==.
     */
    public static final String TEMPLATE_INFO_TCID_THEME = String.valueOf(1);
    public static final String TEMPLATE_INFO_TCID_LYRIC_THEME = String.valueOf(19);
    public static final String TEMPLATE_INFO_TCID_FILTER = String.valueOf(4);
    public static final String TEMPLATE_INFO_TCID_TRANSITION = String.valueOf(3);
    public static final String TEMPLATE_INFO_TCID_POSTER = String.valueOf(8);
    public static final String TEMPLATE_INFO_TCID_CAPTION = String.valueOf(9);
    public static final String TEMPLATE_INFO_TCID_MUSIC = String.valueOf(7);
    public static final String TEMPLATE_INFO_TCID_ANIMATED_FRAME = String.valueOf(6);
    public static final String TEMPLATE_INFO_TCID_PASTER_FRAME = String.valueOf(5);
    public static final String TEMPLATE_INFO_TCID_DIVA = String.valueOf(15);
    public static final String TEMPLATE_INFO_TCID_COMB_PASTER = String.valueOf(17);//组合贴纸tcid

    /**
     * Subtypes are strings too. The COMB_PASTER ones are built with String.valueOf while the music
     * ones are literals, but both give "0", "1" and so on.
     */
    public static final String TEMPLATE_INFO_SUBTYPE_COMB_PASTER_NORMAL = String.valueOf(0);
    public static final String TEMPLATE_INFO_SUBTYPE_COMB_PASTER_FACIAL = String.valueOf(1);

    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_ALL = "0";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_SINGING = "1";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_DANCING = "2";
    public static final String TEMPLATE_INFO_SUBTYPE_MUSIC_SELFIE = "3";

    public static final String TEMPLATE_INFO_VIEW_TYPE = "view_type";
    public static final int TEMPLATE_INFO_VIEW_TYPE_LIST = 0;
    public static final int TEMPLATE_INFO_VIEW_TYPE_GRID = 1;

    /**
     * TEMPLATE_INFO_STATE is a key name, not a value. The state codes that follow run from 0 to 10
     * with no duplicates, so each can serve as its own switch case.
     */
    public static final String TEMPLATE_INFO_STATE = "state";
    public static final int TEMPLATE_INFO_STATE_LOCAL = 0;
    public static final int TEMPLATE_INFO_STATE_DOWNLOAD = 1;
    public static final int TEMPLATE_INFO_STATE_DELETE = 2;
    public static final int TEMPLATE_INFO_STATE_APPLY = 3;
    public static final int TEMPLATE_INFO_STATE_UPDATE = 4;
    public static final int TEMPLATE_INFO_STATE_DISABLE = 5;
    public static final int TEMPLATE_INFO_STATE_DOWNLOADED = 6;
    public static final int TEMPLATE_INFO_STATE_INVISIBLE = 7;
    public static final int TEMPLATE_INFO_STATE_DOWNLOADING = 8;
    public static final int TEMPLATE_INFO_STATE_PAUSE = 9;
    public static final int TEMPLATE_INFO_STATE_FAILED = 10;


    /**
     * Preview types run from 1 to 6, so no preview type uses 0.
     */
    public static final int TEMPLATE_INFO_PREVIEWTYPE_TEXT = 1;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_IMG = 2;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_VIDEO = 3;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_AUDIO = 4;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_WEB = 5;
    public static final int TEMPLATE_INFO_PREVIEWTYPE_FLASH = 6;

    public static final String TEMPLATE_INFO_DDOWNLOAD_PREVIEW_URL = "preview_url";

    /**
     * Mask flags are powers of two (1, 2 and 4), so they can be combined with bitwise OR and
     * tested with AND; NEW plus HOT gives 5.
     */
    public static final int TEMPLATE_MASK_FLAG_NEW = 1;
    public static final int TEMPLATE_MASK_FLAG_RECOMMEND = 2;
    public static final int TEMPLATE_MASK_FLAG_HOT = 4;

    /**
     * VE and NORMAL are plain values 1 and 0, not bits to combine with the mask flags.
     */
    public static final int TEMPLATE_INFO_FLAG_VE = 1;
    public static final int TEMPLATE_INFO_FLAG_NORMAL = 0;


    public static final int TEMPLATE_PREVIEW_RET_BUTTON = 1;

    //磁盘低量保留50M
    public static final long DISK_SPACE_LOW_SIZE = 50 * 1024 * 1024;

    public static final int TEMPLATE_INFO_SENSCODE_FIVE = 5;
    public static final int TEMPLATE_INFO_SENSCODE_FOUR = 4;


    /**
     * Theme type codes 0 to 3, nested so that they read as ThemeType.TYPE_LYRIC and so on.
     */
    public static class ThemeType {
        public static final int TYPE_NO = 0;
        public static final int TYPE_NOMAL = 1;
        public static final int TYPE_LOVE = 2;
        public static final int TYPE_LYRIC = 3;

    }
}
