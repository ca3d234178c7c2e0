/*
 * Declares the callbacks a listener implements to learn when subtitles and stickers are added,
 * changed or removed, either singly or as lists. Ordering and visibility changes arrive as a full
 * FakeObject list.
 */
package com.selterel.mobile.engineapi.api.subtitle.output;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;

import java.util.List;

public interface StickerSubtitleDataOutput {
    /**
     * Only the single-subtitle change callback carries this value to say which property changed;
     * sticker and list changes have none.
     */
    enum SubtitleChangedContent{
        All,Text,Location,Rotation,Color,Size,Effect,Time

    }

    //操作
    void onSubtitleAdd(SubtitleQObject subtitle);

    void onStickerAdd(StickerQObject sticker);

    void onSubtitleChanged(SubtitleQObject subtitle, SubtitleChangedContent content);

    void onStickerChanged(StickerQObject sticker);

    void onStickerChanged(List<StickerQObject> stickers);

    void onSubtitleChanged(List<SubtitleQObject> subtitles);

    void onSubtitleRemove(SubtitleQObject subtitle);

    void onStickerRemove(StickerQObject sticker);

    //顺序操作通知 on**Changed
    void onIndexChanged(List<FakeObject> indexedSubtitleStickers);

    void onShowChanged(List<FakeObject> showedSubtitleStickers);

}
