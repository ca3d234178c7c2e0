/*
 * Holds the editor's playback and view state: frame size, video window, play state, progress,
 * total progress, cover progress, stream size and a derived target size. Most setters store a
 * value only when it differs and then call every BasicDataOutput registered through getOutput().
 * There are exceptions: setTotalProgress notifies on every call, setCoverProgress notifies unless
 * the caller passes false, and setStreamWH notifies no one but recomputes the target size.
 * Progress and total progress are also reported to InfoHelper.
 */
package com.selterel.mobile.engineapi.api.data.module;

import android.graphics.Rect;

import com.selterel.mobile.engineapi.api.data.BasicDataOutput;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.moudle.Output;
import com.selterel.mobile.log.VivaLog;

public class BasicData {

    private static final String TAG = "BasicData";
    private Output<BasicDataOutput> basicDataOutputs;
    private int frameWidth;
    private int frameHeight;
    private Rect videoRect;
    private int totalProgress;
    private int progress;
    private int coverProgress;
    private boolean isPlaying;
    private int streamWidth;
    private int streamHeight;
    private int targetWidth;
    private int targetHeight;


    public BasicData() {
        videoRect = new Rect();
        totalProgress = 10000;
        progress = 3500;
        coverProgress = 0;
        basicDataOutputs = new Output<>();
    }

    /**
     * Removes every listener, so later changes still update the fields but notify no one.
     */
    public void destroy() {
        basicDataOutputs.clear();
    }


    public void setTotalProgress(int totalProgress) {
        // Unlike the other setters, this one does not compare with the old value, so every call
        // notifies and reports.
        this.totalProgress = totalProgress;
        notifyTotalProgress();
        InfoHelper.getInstance().report(InfoHelper.Key.TotalProgress,totalProgress);
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setPlayerProgress(int progress) {
        // Listeners hear only real changes, but InfoHelper gets the current progress on every
        // call.
        if (this.progress != progress) {
            this.progress = progress;
            notifyProgress();
        }
        InfoHelper.getInstance().report(InfoHelper.Key.Progress,getProgress());

    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Returns the stored Rect itself, which is also the instance passed to listeners; changing it
     * from outside skips the comparison in setVideoWindow.
     */
    public Rect getVideoWindow() {
        return videoRect;
    }

    public int getCoverProgress() {
        return coverProgress;
    }

    public void setCoverProgress(int progress) {
        setCoverProgress(progress,true);
    }

    public void setCoverProgress(int progress,boolean isNitify) {
        this.coverProgress = progress;
        if (isNitify){
            notifyCoverProgress();
        }
    }

    public void setVideoWindow(Rect rect) {
        // Coordinates are copied into the existing Rect instead of replacing it, so a Rect already
        // obtained from getVideoWindow keeps showing the current window.
        if (videoRect.left != rect.left ||
                videoRect.top != rect.top ||
                videoRect.right!= rect.right ||
                videoRect.bottom !=rect.bottom) {
            videoRect.left = rect.left;
            videoRect.top = rect.top;
            videoRect.right = rect.right;
            videoRect.bottom = rect.bottom;
            notifyWindowSize();
        }
    }

    public void setFrameWH(int width,int height) {
        if (this.frameWidth != width || this.frameHeight !=height){
            this.frameWidth = width;
            this.frameHeight = height;
            notifyFrameSize();
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setIsPlaying(boolean isPlaying) {
        if (this.isPlaying != isPlaying){
            this.isPlaying = isPlaying;
            notifyPlayState();
        }
    }

    public void setStreamWH (int width,int height){
        // Equal sizes are a no-op, so the target keeps its previous values; calling with 0x0 on a
        // fresh object leaves the target at 0x0.
        if (this.streamWidth != width || this.streamHeight != height){
            this.streamWidth = width;
            this.streamHeight = height;

            int targetW;
            int targetH;
            // The shorter side becomes 480 and the longer side is scaled by the aspect ratio, then
            // truncated. For 1920x1080, targetW is (int)(480 * 1.7777778) = 853, giving 853x480;
            // 1080x1920 gives 480x853, and a square goes to the else branch as 480x480. A zero
            // height with a positive width makes the float ratio infinite, which the int cast
            // turns into Integer.MAX_VALUE.
            if (streamWidth > streamHeight){
                targetH = 480;
                targetW = (int)(targetH * (streamWidth * 1.0f / streamHeight));
            } else {
                targetW = 480;
                targetH = (int)(targetW * (streamHeight * 1.0f/ streamWidth));
            }

            this.targetWidth = targetW;
            this.targetHeight = targetH;
        }
    }

    public int getStreamWidth() {
        return streamWidth;
    }

    public int getStreamHeight() {
        return streamHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }


    /**
     * Each notify helper loops over the registered outputs on the caller's thread and then logs,
     * at error level, how many milliseconds the loop took.
     */
    private void notifyCoverProgress() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onCoverProgressChanged(coverProgress);
        }
        VivaLog.e("IEP:" + TAG,"notifyCoverProgress(" + (System.currentTimeMillis() - start) + ")");
    }

    private void notifyTotalProgress() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onTotalProgressChanged(totalProgress);
        }
        VivaLog.e("IEP:" + TAG,"notifyTotalProgress(" + (System.currentTimeMillis() - start) + ")");
    }

    private void notifyWindowSize() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onVideoWindowChanged(videoRect);
        }
        VivaLog.e("IEP:" + TAG,"notifyWindowSize(" + (System.currentTimeMillis() - start) + ")");
    }

    private void notifyFrameSize() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onFrameSizeChanged(frameWidth,frameHeight);
        }
        VivaLog.e("IEP:" + TAG,"notifyFrameSize(" + (System.currentTimeMillis() - start) + ")");
    }

    private void notifyProgress() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onProgressChanged(getProgress());
        }
        VivaLog.e("IEP:" + TAG,"notifyProgress(" + (System.currentTimeMillis() - start) + ")");
    }

    private void notifyPlayState() {
        long start = System.currentTimeMillis();
        for (BasicDataOutput basicDataOutput : basicDataOutputs) {
            basicDataOutput.onPlayStateChanged(isPlaying);
        }
        VivaLog.e("IEP:" + TAG,"notifyPlayState(" + (System.currentTimeMillis() - start) + ")");
    }



    /**
     * Returns the live listener list that the notify helpers iterate; registering here is how a
     * BasicDataOutput starts receiving changes.
     */
    public Output<BasicDataOutput> getOutput() {
        return basicDataOutputs;
    }




}
