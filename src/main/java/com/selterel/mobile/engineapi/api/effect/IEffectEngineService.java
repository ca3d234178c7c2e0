/*
 * Declares the clip and storyboard effect operations that EffectEngineServiceImpl carries out:
 * counting and fetching effects by selector and group, applying or removing an effect file,
 * writing its user-data flag and updating older projects. In that implementation the apply methods
 * return 0 on success, 1 on a failed engine step and 2 on invalid storyboard input.
 */
package com.selterel.mobile.engineapi.api.effect;

import xiaoying.engine.QEngine;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

public interface IEffectEngineService {
    boolean updatePrjInfo(QStoryboard qStoryboard, long oldVersion);

    String getClipEffectPath(QClip clip);

    int getClipPrimalVideoEffectCount(QClip destClip, int type);

    QEffect getClipAudioEffect(QClip clip, int grpID, int index);

    int removeClipEffect(QClip clip, int groupID);

    int applyEffect(QEngine qEngine, QClip dataClip, String filePath);

    int setEffectUserData(boolean isApply, QEffect destEffect);

    QEffect getClipPrimalVideoEffect(QClip clip, int grpID, int index);



    int applyEffect(QStoryboard qStoryboard, int subType, String filePath, int extIntParam, boolean isApplyAllClip);



    int getStoryBoardVideoEffectCount(QStoryboard qStoryboard, int subType);

    QEffect getClipVideoEffect(QClip clip, int grpID, int index);

    boolean isEffectApplyed(QStoryboard qStoryboard);

}
