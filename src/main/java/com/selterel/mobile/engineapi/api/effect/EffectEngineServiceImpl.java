/*
 * Reads, applies and removes clip and storyboard effects in the engine, and updates property 4100
 * of storyboard effects in older projects. Both applyEffect variants run largely the same steps on
 * the effect at selector 1, group 2, index 0: they obtain or create it, insert it, store the file
 * path in property 4103, write a one-byte flag via setEffectUserData, set its range via
 * checkAndSetEffectRange and set property 4120. Each returns 1 at the first failing step and 0
 * otherwise. A null or empty path instead removes and destroys that effect. getClipEffectPath and
 * isEffectApplyed read the same slot back.
 */
package com.selterel.mobile.engineapi.api.effect;

import android.text.TextUtils;

import com.mediarecorder.engine.PerfBenchmark;
import com.lorlavia.mobile.project.EditorUtils2;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QUserData;
import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

public class EffectEngineServiceImpl implements IEffectEngineService {

    /**
     * For versions below 0x20008, sets property 4100 of each storyboard effect in groups 3 and 8
     * to just over the maximum EditorUtils2 reports, passing 1000 for group 3 and 600 for group 8.
     * That maximum is fetched again before each effect. Exceptions are printed and swallowed, and
     * the result is always true.
     */
    @Override
    public boolean updatePrjInfo(QStoryboard storyboard, long oldVersion) {
        // Older projects need the layer of their storyboard effects recomputed
        if (oldVersion < 0x20008) {
            try {
                int groupId = 3;
                int nCount = getStoryBoardVideoEffectCount(storyboard, groupId);
                for (int i = 0; i < nCount; i++) {
                    QEffect videoEffect = EditorUtils2.getStoryBoardVideoEffect(storyboard, groupId, i);
                    if (videoEffect != null) {
                        float max = EditorUtils2.getStoryBoardEffectCurrentMaxLayer(storyboard.getDataClip(), groupId, 1000.0f);
                        // E.g. a reported maximum of 1000.0 gives about 1000.0001 in float.
                        videoEffect.setProperty(4100, 0.0001f + max);
                    }
                }
                groupId = 8;
                nCount = getStoryBoardVideoEffectCount(storyboard, groupId);
                for (int i = 0; i < nCount; i++) {
                    QEffect videoEffect = EditorUtils2.getStoryBoardVideoEffect(storyboard, groupId, i);
                    if (videoEffect != null) {
                        float max = EditorUtils2.getStoryBoardEffectCurrentMaxLayer(storyboard.getDataClip(), groupId, 600.0f);
                        videoEffect.setProperty(4100, 0.0001f + max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns property 4103 of the first group-2 primal effect, which is where both applyEffect
     * variants store the path; the empty string for a null clip or when no such effect exists.
     */
    @Override
    public String getClipEffectPath(QClip destClip) {
        String pFilePath = "";
        int nEffectCnt = getClipPrimalVideoEffectCount(destClip, 2);
        if (nEffectCnt > 0) {
            QEffect pVideoEffect = getClipPrimalVideoEffect(destClip, 2, 0);
            if (pVideoEffect != null) {
                pFilePath = (String)pVideoEffect.getProperty(4103);
            }
        }
        return pFilePath;
    }

    @Override
    public int getClipPrimalVideoEffectCount(QClip clip, int groupID) {
        if (clip != null) {
            return clip.getEffectCountByGroup(1, groupID);
        } else {
            return 0;
        }
    }

    /**
     * Null for a null clip or a negative index; larger indices are left to the engine.
     */
    @Override
    public QEffect getClipAudioEffect(QClip clip, int grpID, int index) {
        if (clip != null && index >= 0) {
            return clip.getEffectByGroup(3, grpID, index);
        }
        return null;
    }

    /**
     * Removes each selector-3 effect of the group, destroying it only when removeEffect returned
     * 0; always returns 0.
     */
    @Override
    public int removeClipEffect(QClip clip, int groupID) {
        if (clip != null) {
            int nEffectCnt = clip.getEffectCountByGroup(3, groupID);

            if (nEffectCnt > 0) {
                // Runs from the last index down, so any renumbering after a removal only touches
                // indices already visited.
                for (int i = nEffectCnt - 1; i >= 0; i--) {
                    QEffect pEffect = getClipAudioEffect(clip, groupID, i);
                    if (pEffect != null && clip.removeEffect(pEffect) == 0) {
                        pEffect.destory();
                    }
                }
            }

        }
        return 0;
    }

    /**
     * Always creates and inserts a fresh effect, even if the slot is taken, then gives it flag 1,
     * range (0, -1) and property 4120 set to 0.
     */
    @Override
    public int applyEffect(QEngine qEngine, QClip dataClip, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            QEffect effect = new QEffect();
            int res = effect.create(qEngine, 1, 1, 2, 1.0f);
            if (res != 0) {
                effect.destory();
                return 1;
            }
            res = dataClip.insertEffect(effect);
            if (res != 0) {
                effect.destory();
                return 1;
            }
            res = effect.setProperty(4128, false);
            if (res != 0) {
                return 1;
            }
            res = effect.setProperty(4103, filePath);
            if (res != 0) {
                // Once inserted, the effect must leave the clip first, and it is destroyed only if
                // that removal succeeded.
                if (dataClip.removeEffect(effect) == 0) {
                    effect.destory();
                }
                return 1;
            }
            res = setEffectUserData(true, effect);
            if (res != 0) {
                return 1;
            }
            res = checkAndSetEffectRange(true, 0, 0, effect);
            if (res != 0) {
                return 1;
            }
            res = effect.setProperty(4120, 0);
            if (res != 0) {
                return 1;
            }
        } else {
            QEffect effect = getClipPrimalVideoEffect(dataClip, 2, 0);
            if (effect != null) {
                dataClip.removeEffect(effect);
                effect.destory();
            }
        }
        PerfBenchmark.endBenchmark("OP_Effect_apply");
        return 0;
    }

    /**
     * Stores a one-byte QUserData under property 4101 whose first byte is 1 for isApply and 0
     * otherwise. With a zero-length buffer nothing is written and 0 is returned; otherwise the
     * setProperty result is returned.
     */
    @Override
    public int setEffectUserData(boolean isApply, QEffect destEffect) {
        QUserData pUserData = new QUserData(1);
        byte[] pData = pUserData.getUserData();
        int nLen = pUserData.getUserDataLength();
        int res = 0;
        if (nLen > 0) {
            pData[0] = isApply ? (byte) 1 : 0;
            res = destEffect.setProperty(4101, pUserData);
        }
        return res;
    }



    /**
     * Writes the target range to property 4098 only when its start or end differs from the current
     * one, and returns 0 when no write happens, including when there is no current range. allClip
     * selects (0, -1), otherwise (startPos, endPos) is used; e.g. a current (0, -1) with allClip
     * true writes nothing.
     */
    private static int checkAndSetEffectRange(boolean allClip, int startPos, int endPos, QEffect destEffect) {
        QRange fullRange = (QRange) destEffect.getProperty(4098);
        int res = 0;
        if (fullRange != null) {
            QRange destRange = null;
            if (allClip) {
                destRange = new QRange(0, -1);
            } else {
                destRange = new QRange(startPos, endPos);
            }

            int fullStart = fullRange.get(0);
            int destStart = destRange.get(0);
            int fullEnd = fullRange.get(1);
            int destEnd = destRange.get(1);
            if (fullStart != destStart || fullEnd != destEnd) {
                res = destEffect.setProperty(4098, destRange);
            }
        }
        return res;
    }

    /**
     * Returns 2 for a null storyboard, a null data clip or a QCover data clip. Reuses an existing
     * effect in the slot and creates one only when the slot is empty, recording that in
     * bNewEffect.
     */
    @Override
    public int applyEffect(QStoryboard qStoryboard, int subType, String filePath, int extIntParam, boolean isApplyAllClip) {
        PerfBenchmark.startBenchmark("OP_Effect_apply");
        boolean bNewEffect = false;
        int res = 0;
        if (qStoryboard == null) {
            return 2;
        }
        QClip dataClip = qStoryboard.getDataClip();

        if (dataClip == null || dataClip instanceof QCover) {
            return 2;
        }

        if (!TextUtils.isEmpty(filePath)) {
            QEffect effect = getClipPrimalVideoEffect(dataClip, 2, 0);
            if (effect == null) {
                bNewEffect = true;
                effect = new QEffect();
                res = effect.create(qStoryboard.getEngine(), 1, 1, 2, 1.0f);
                if (res != 0) {
                    effect.destory();
                    return 1;
                }
                res = dataClip.insertEffect(effect);
                if (res != 0) {
                    effect.destory();
                    return 1;
                }
            }

            res = effect.setProperty(4103, filePath);
            if (res != 0) {
                // Only an effect created in this call is taken back out; a reused one stays in the
                // clip.
                if (bNewEffect) {
                    if (dataClip.removeEffect(effect) == 0) {
                        effect.destory();
                    }
                }
                return 1;
            }
            res = setEffectUserData(isApplyAllClip, effect);
            if (res != 0) {
                return 1;
            }

            // With isApplyAllClip false the target range is (0, 0).
            res = checkAndSetEffectRange(isApplyAllClip, 0, 0, effect);
            if (res != 0) {
                return 1;
            }
            res = effect.setProperty(4120, extIntParam);
            if (res != 0) {

                return 1;
            }

        } else {
            QEffect effect = getClipPrimalVideoEffect(dataClip, 2, 0);
            if (effect != null) {
                dataClip.removeEffect(effect);
                effect.destory();
            }
        }

        PerfBenchmark.endBenchmark("OP_Effect_apply");

        return 0;
    }

    @Override
    public QEffect getClipPrimalVideoEffect(QClip clip, int grpID, int index) {
        if (clip != null) {
            return clip.getEffectByGroup(1, grpID, index);
        }
        return null;
    }

    /**
     * Counts selector-2 effects of the data clip; the storyboard and its data clip must be
     * non-null, since neither is checked.
     */
    @Override
    public int getStoryBoardVideoEffectCount(QStoryboard qStoryboard, int subType) {
        QClip dataClip = qStoryboard.getDataClip();
        return dataClip.getEffectCountByGroup(2, subType);
    }

    @Override
    public QEffect getClipVideoEffect(QClip clip, int grpID, int index) {
        if (clip != null) {
            return clip.getEffectByGroup(2, grpID, index);
        }
        return null;
    }

    /**
     * True as soon as any clip from getClip(i) has a group-2 primal effect; false for a null
     * storyboard or zero clips. It scans those clips, not the data clip.
     */
    @Override
    public boolean isEffectApplyed(QStoryboard qStoryboard) {
        if (qStoryboard != null) {
            int nClipCnt = qStoryboard.getClipCount();
            if (nClipCnt > 0) {
                for (int i = 0; i < nClipCnt; i++) {
                    QClip dataClip = qStoryboard.getClip(i);
                    int nEffectCnt = getClipPrimalVideoEffectCount(dataClip, 2);
                    if (nEffectCnt > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
