/*
 * Declares what an editor tab view must offer the host: setup through init with the activity and
 * saved state, an end through close, and switching the bottom seek bar between the four style
 * keys. It also covers pausing or resuming playback, cover refresh, play button visibility and
 * registering OnPlayerStatusCallback listeners for play, pause, stop and ready events.
 */
package com.lorlavia.mobile.tools.service.editor.tabview.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public interface IEditorTabViewBaseListener {
    String PROGRESS = "PROGRESS";//正常拖拽
    String PROGRESS_POP = "PROGRESS_POP";//正常拖拽，如果pop窗口在显示，那么进度条会低很多
    String PROGRESS_DRAG_LIMIT = "PROGRESS_DRAG_LIMIT";//裁剪时需要显示更精准的进度，调整原始Mp4
    String PROGRESS_DRAG = "PROGRESS_DRAG";//切换各个Tab，或者拖拽时，直接修改到底部

    /**
     * 更改底部进度条的样式
     */
    void changeSeekBarType(String type);

    /**
     * 初始化
     */
    void init(FragmentActivity rActivity, Bundle savedInstanceState);

    /**
     * 结束
     */
    void close();

    /**
     * 是否需要刷新选取底部的封面
     */
    void isNeedRefreshCapture(boolean isNeedRefreshCapture);

    void pausePlayer();

    void playPlayer();

    boolean isPlaying();

    void addPlayerStatusListener(OnPlayerStatusCallback listener);

    void showPlayBtn(boolean needShow);

    void clickEditText(boolean needAnim);

    /**
     * Receives player state changes once it has been passed to addPlayerStatusListener.
     */
    public interface OnPlayerStatusCallback {
        void onPlayerPlay();

        void onPlayerPause();

        void onPlayerStop();

        void onPlayerReady();
    }
}
