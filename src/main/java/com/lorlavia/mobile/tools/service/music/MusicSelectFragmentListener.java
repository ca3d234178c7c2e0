/*
 * Adds callbacks for hiding or showing the bottom entry area and for skipping.
 */
package com.lorlavia.mobile.tools.service.music;

public interface MusicSelectFragmentListener extends MusicSelectListener {
    void hideOrShowEnterBottom(boolean hide);
    //点击编辑顶部的back
    void onClickClose();
    void onSkip();
}
