/*
 * Reports the preview frame width and height, the stream size per index, and two stages of
 * successful initialization.
 */
package com.lorlavia.mobile.tools.service.engine;

/**
 * 视频预览窗口状态回调接口
 */

public interface EditPlayerViewSizeListener {
    void onFrameSizeGet(int width, int height);

    void onStreamSizeInit(int index, int streamSize);

    void onSecondInitSuccess();

    void onFirstInitSuccess();
}
