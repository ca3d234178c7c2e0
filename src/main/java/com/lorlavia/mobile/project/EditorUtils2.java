/*
 * Static helpers for engine clips and effects: they look up video-track effects by group and
 * index, count them, find the highest layer value among them, and write range and text user-data
 * properties. getStoryBoardEffectCurrentMaxLayer builds on getClipVideoEffectCount and
 * getClipVideoEffect, and calcAlignValue rounds a value to a unit.
 */
package com.lorlavia.mobile.project;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QUserData;
import xiaoying.engine.storyboard.QStoryboard;

public class EditorUtils2 {
    private static final String TAG = "Editor_utils";

    /**
     * Throws NullPointerException if storyboard is null; a null data clip is passed on and yields
     * null.
     */
    public static QEffect getStoryBoardVideoEffect(QStoryboard storyboard, int groupID, int index) {
        QClip dataClip = storyboard.getDataClip();
        return getClipVideoEffect(dataClip, groupID, index);
    }

    public static QEffect getClipVideoEffect(QClip clip, int groupID, int index) {
        if (clip != null) {
            // 2: video track
            return clip.getEffectByGroup(2, groupID, index);
        }
        return null;
    }

    /**
     * Returns curMaxLayer unless some effect's layer is larger: with curMaxLayer 0.5 and layers
     * 0.3 and 0.7 the result is 0.7. A null clip or zero effects returns the input unchanged.
     */
    public static float getStoryBoardEffectCurrentMaxLayer(QClip clip, int groupID, float curMaxLayer) {
        float nMaxLayer = curMaxLayer;
        int count = getClipVideoEffectCount(clip, groupID);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                QEffect effect = getClipVideoEffect(clip, groupID, i);
                if (effect != null) {
                    // 4100: layer id property
                    float layerID = (Float) effect.getProperty(4100);
                    if (layerID > nMaxLayer)
                        nMaxLayer = layerID;
                }
            }
        }
        return nMaxLayer;
    }

    public static int getClipVideoEffectCount(QClip clip, int groupID) {
        if (clip != null) {
            return clip.getEffectCountByGroup(2, groupID);
        }
        return 0;
    }

    /**
     * When full is true the trim arguments are ignored and the range is (0, -1); the engine's
     * return code is passed back to the caller.
     */
    public static int setEffectRange(QEffect effect, boolean full, int trimstart, int trimLength) {
        Object propertyData;
        if (full) {
            propertyData = new QRange(0, -1);
        } else {
            propertyData = new QRange(trimstart, trimLength);
        }
        // 4098: range property
        int retVal = effect.setProperty(4098, propertyData);
        return retVal;
    }

    /**
     * The buffer holds one border flag byte (1 or 0) followed by the text bytes in the platform
     * default charset, so "ab" with border true gives [1, 'a', 'b'].
     */
    public static int setTextEffectUserdata(boolean border, String text, QEffect effect) {
        byte[] bytes = text.getBytes();
        QUserData userData = new QUserData(bytes.length + 1);
        byte[] data = userData.getUserData();
        if (userData.getUserDataLength() > 0) {
            data[0] = border ? (byte) 1 : 0;
            for (int i = 1; i < userData.getUserDataLength(); i++) {
                data[i] = bytes[i - 1];
            }
        }
        // 4101: user data property
        int retVal = effect.setProperty(4101, userData);
        return retVal;
    }

    public static boolean isAnimTextBubble(long templateID) {
        return (QStyle.QTemplateIDUtils.getTemplateSubType(templateID) == 1);
    }

    /**
     * Rounds to the nearest multiple of unit, with halves going up for positive values: 10 with
     * unit 4 gives (10 + 2) / 4 * 4 = 12, and 9 gives 8. A unit of zero or less returns the value
     * unchanged.
     */
    public static int calcAlignValue(int value, int unit) {
        int nRetVal = value;
        if (unit > 0) {
            nRetVal = (value + unit / 2) / unit * unit;
        }
        return nRetVal;
    }

}
