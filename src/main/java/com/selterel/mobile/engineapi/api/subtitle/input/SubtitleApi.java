/*
 * Declares subtitle editing with defaults for color, size and effect path. In SubtitleData, isAll
 * true changes a default and every subtitle, while false changes only the selected subtitle. The
 * interface also covers text editing for the selection, save and restore over all subtitles, and
 * factories for SubtitleQObject.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;

import java.util.LinkedList;

import xiaoying.engine.clip.QEffect;

public interface SubtitleApi {
    // 这里的设置是针对新增或选择的Subtitle成员
    // 直接修改Subtitle成员内容

    int getDefaultColor();
    float getDefaultSize();
    /**
     * SubtitleData returns the default effect path here.
     */
    String getDefaultType();

    void setColor(boolean isAll,int color);
    void setSize(boolean isAll,float size);
    void setEffectPath(boolean isAll,String path);
    void setText(String text);

    /**
     * 保存当前所有Subtitle的属性
     */
    void save();

    /**
     * 清空所有的Subtitle保存
     */
    void clearSave();

    /**
     * 将所有Subtitle的属性恢复到上次保存的情况
     */
    void restore();

    SubtitleQObject newSubtitleQObject();

    SubtitleQObject newSubtitleQObject(QEffect effect, int id);

    LinkedList<SubtitleQObject> getSubtitleQObjects();
}
