/*
 * Contract for engine helpers that check whether a file can be edited, build a clip from a path
 * and set a storyboard's resolution.
 */
package com.selterel.mobile.engineapi.api.common;

import com.dordeno.xiaoying.common.MSize;

import xiaoying.engine.QEngine;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public interface ICommonEngineService {
    int checkFileEditAble(String filePath, QEngine mStoryboardEngine);
    int checkVideoEditable(String filePath, QEngine engine);
    QClip createClip(String filePath, QEngine engine);
    boolean updateStoryboardResolution(QStoryboard storyboard,MSize size);
}
