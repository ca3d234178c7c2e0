/*
 * Carries a clip, ratio and time from its constructor; saveFile starts null and is not set here.
 */
package com.selterel.mobile.engineapi.glide;

import xiaoying.engine.clip.QClip;

public class EngineThumbSaveTarget {

    QClip qClip;
    float ratio;
    int time;

    String saveFile;


    public EngineThumbSaveTarget(QClip qClip, float ratio, int time) {
        this.qClip = qClip;
        this.ratio = ratio;
        this.time = time;
    }
}
