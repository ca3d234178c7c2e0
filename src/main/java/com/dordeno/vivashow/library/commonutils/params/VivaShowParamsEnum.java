/*
 * Defines string keys for passing values between modules, and the integer codes stored under them:
 * business types, editor types and lyric-video types. getBizTypeName turns a business-type code
 * into a short name for it.
 */
package com.dordeno.vivashow.library.commonutils.params;

/**
 * @Description : VivaShow 模块间数据传输key
 */
public class VivaShowParamsEnum {

    /**
     * Keys under which the codes and lyric music values below are passed.
     */
    public static final String BIZ_TYPE = "bizType";
    public static final String EDITOR_TYPE = "editor_type";
    public static final String LYRIC_VIDEO_TYPE = "lyric_video_type";
    public static final String LYRIC_MUSIC_LENGTH = "lyric_music_length";
    public static final String LYRIC_MUSIC_PATH = "lyric_music_path";

    /**
     * Business-type codes run from 0 to 10 with no gaps, and each has a case in getBizTypeName.
     */
    public static final int BIZ_TYPE_NOTIFICATIONS = 0;

    /**
     * 分享
     */
    public static final int BIZ_TYPE_POST = 1;

    /**
     * 草稿
     */
    public static final int BIZ_TYPE_DRAFT = 2;

    /**
     * 反馈
     */
    public static final int BIZ_TYPE_FEED_BACK = 3;

    /**
     * 设置
     */
    public static final int BIZ_TYPE_SETTINGS = 4;

    /**
     * 朋友圈
     */
    public static final int BIZ_TYPE_STATUS_SAVER = 5;

    /**
     * 拍摄
     */
    public static final int BIZ_TYPE_CAPTURE = 6;

    /**
     * 歌词视频
     */
    public static final int BIZ_TYPE_LYRICS_VIDEO = 7;

    /**
     * 视频裁剪
     */
    public static final int BIZ_TYPE_CLIP = 8;

    /**
     * 选择
     */
    public static final int BIZ_TYPE_GALLERY = 9;

    /**
     * Code 10, which getBizTypeName names "h5temp".
     */
    public static final int BIZ_TYPE_H5_TEMP = 10;


    /**
     * Editor-type codes, 0 to 4, carried under EDITOR_TYPE; 0 marks an unknown editor.
     */
    public static final int EDITOR_TYPE_UNKNOW = 0;
    public static final int EDITOR_TYPE_SHOTTING = 1;
    public static final int EDITOR_TYPE_LYRICS_VIDEO = 2;
    public static final int EDITOR_TYPE_CLIP = 3;
    public static final int EDITOR_TYPE_KEEP_STATUS = 4;

    /**
     * Lyric-video codes start at 1001, so they never overlap the editor or business codes.
     */
    public static final int LYRIC_VIDEO_TYPE_IMAGES = 1001;
    public static final int LYRIC_VIDEO_TYPE_VIDEO = 1002;

    /**
     * Maps each business code to its fixed name. Example: 7 gives "lyricsVideo", while 11 or -1
     * falls to the default and gives "unknow".
     */
    public static final String getBizTypeName(int bizType){
        String bizTypeName;
        switch (bizType){
            case BIZ_TYPE_NOTIFICATIONS:
                bizTypeName = "notifications";
                break;
            case BIZ_TYPE_POST:
                bizTypeName = "post";
                break;
            case BIZ_TYPE_DRAFT:
                bizTypeName = "draft";
                break;
            case BIZ_TYPE_FEED_BACK:
                bizTypeName = "feedback";
                break;
            case BIZ_TYPE_SETTINGS:
                bizTypeName = "settings";
                break;
            case BIZ_TYPE_STATUS_SAVER:
                bizTypeName = "statusSaver";
                break;
            case BIZ_TYPE_CAPTURE:
                bizTypeName = "capture";
                break;
            case BIZ_TYPE_LYRICS_VIDEO:
                bizTypeName = "lyricsVideo";
                break;
            case BIZ_TYPE_CLIP:
                bizTypeName = "clip";
                break;
            case BIZ_TYPE_GALLERY:
                bizTypeName = "gallery";
                break;
            case BIZ_TYPE_H5_TEMP:
                bizTypeName = "h5temp";
                break;
            default:
                bizTypeName = "unknow";
                break;
        }
        return bizTypeName;
    }
}
