/*
 * Queries a sticker and subtitle data source answers: effect counts, a template id for a path, and
 * default sizes returned as int arrays.
 */
package com.lorlavia.mobile.tools.service.sticker;

public interface IStickerDataCenterListener {

    int getSubtitleEffectCount();

    int getStickerEffectCount();

    long getTemplateId(String path);

    int[] onGetStickerDefaultSize(String path);

    /**
     * Unlike the sticker size, the subtitle size also depends on a font file path.
     */
    int[] onGetSubtitleDefaultSize(String path, String fontPath);
}
