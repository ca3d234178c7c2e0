/*
 * Defines per-sticker save, clear-save and restore, changes the effect path of the selected
 * sticker, and builds a StickerQObject either from a path or from a QEffect already in the engine.
 * StickerData implements it.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;

import java.util.LinkedList;

import xiaoying.engine.clip.QEffect;

public interface StickerApi {
    /**
     * 保存该Sticker的属性
     */
    void save(StickerQObject sticker);

    /**
     * 清空该Sticker的保存
     */
    void clearSave(StickerQObject sticker);

    /**
     * 将该Sticker的属性恢复到上次保存的情况
     */
    void restore(StickerQObject sticker);
    void setEffectPath(String path);

    /**
     * 创建一个新的StickerQObject
     */
    StickerQObject newSticker(String path);

    /**
     * In StickerData this rebuilds a sticker with the given id, and a null effect gives null.
     */
    StickerQObject newStickerQObject(QEffect effect, int id);

    LinkedList<StickerQObject> getStickerQObjects();


}
