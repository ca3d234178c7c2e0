/*
 * Trims the first clip of the request's storyboard: setRange writes a start-plus-length range to
 * clip 0, refreshes the player and seeks to 0, and getRange and fakeTrimResult read that range
 * back. notifyOutput reports the values from the last setRange to the data API and to every
 * registered ClipOutput, so it belongs after setRange.
 */
package com.selterel.mobile.engineapi.api.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.moudle.Output;

import java.util.Iterator;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

public class ClipAPIImpl implements ClipAPI {
    /**
     * Both stay 0 until setRange runs.
     */
    private int startTime;
    private int endTime;

    private Output<ClipOutput> clipOutputs = new Output<ClipOutput>();

    private final static String TAG = "ClipAPIImpl";

    private Request request;


    public ClipAPIImpl(Request reques){
        this.request = reques;
    }

    @Override
    public TrimOutParams fakeTrimResult() {
        QStoryboard storyboard = request.getQStoryboard();
        String playUrl = null;
        QClip clip = storyboard.getClip(0);
        // A storyboard without clip 0 yields null instead of a result.
        if(clip == null){
            return null;
        }
        // 12292: clip trim range, 12290: clip media source
        QRange clipRange = (QRange) clip.getProperty(12292);
        playUrl = (String) ((QMediaSource)clip.getProperty(12290)).getSource();
        // End is start plus length: a range of (1000, 3000) gives 1000 and 4000.
        return new TrimOutParams(playUrl,clipRange.get(0),
                clipRange.get(0) + clipRange.get(1), null,0);
    }

    @Override
    public void setRange(int start, int end) {
        this.startTime = start;
        this.endTime = end;
        QStoryboard storyboard = request.getQStoryboard();
        // Stored as start and length: setRange(2000, 5000) writes (2000, 3000).
        QRange clipRange = new QRange(start, end - start);
        storyboard.getClip(0).setProperty(12292, clipRange);

        request.getIPlayerApi().getEngineWork().refreshEffect(storyboard.getDataClip(), 11, null);
        request.getIPlayerApi().getPlayerControl().seek(0);
    }

    @Override
    public QRange getRange() {
        return (QRange) request.getQStoryboard().getClip(0).getProperty(12292);
    }



    @Override
    public Output<ClipOutput> getOutput() {
        return clipOutputs;
    }

    @Override
    public void notifyOutput() {
       // A span of 2000 to 5000 sets total progress to 3000.
       request.getDataApi().getBasic().setTotalProgress(endTime - startTime);
        Iterator<ClipOutput> iterator = clipOutputs.iterator();
        while(iterator.hasNext()){
            iterator.next().onClipTimeChanged(startTime, endTime);
        }
    }
}
