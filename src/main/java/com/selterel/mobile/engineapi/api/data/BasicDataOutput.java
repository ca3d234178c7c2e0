/*
 * Callbacks that BasicData fires when a tracked value changes; listeners register through
 * BasicData.getOutput() and receive the new value as arguments.
 */
package com.selterel.mobile.engineapi.api.data;

import android.graphics.Rect;

public interface BasicDataOutput {
    void onVideoWindowChanged(Rect window);
    void onFrameSizeChanged(int frameWidth, int frameHeight);
    void onPlayStateChanged(boolean isPlaying);
    void onProgressChanged(int progress);
    void onCoverProgressChanged(int progress);
    void onTotalProgressChanged(int totalProgress);
}
