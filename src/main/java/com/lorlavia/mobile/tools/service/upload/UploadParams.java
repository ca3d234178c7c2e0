/*
 * Plain mutable holder for a single upload: video, thumbnail and audio paths, text metadata, video
 * size and duration, audio details and extra publish key-value pairs.
 */
package com.lorlavia.mobile.tools.service.upload;

import java.util.Map;

public class UploadParams {

    public String videoPath;
    public String thumbPath;
    public String audioPath;
    public String audioName;
    public String music;
    public String templates;
    public String mVideoTitle;
    public String mVideoDesc;
    public long mVideoDuration;
    public String mHashTag;
    public String mVideoType;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mAudioType;
    public long mAudioId;
    public long mAudioDuration;
    public Map<String, String> mPublishExtras;

}
