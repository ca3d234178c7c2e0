package com.dordeno.share.api.config;

/**
 * What to share and where: the sns type (32 = WhatsApp), the file, the text, and whether the
 * file is a video.
 */
public class ShareParamsConfig {

    public int mShareSnsType;
    public String mShareFilePath;
    public String mShareContent;
    public boolean isShareVideo;

    public ShareParamsConfig setmShareSnsType(int type) {
        mShareSnsType = type;
        return this;
    }

    public ShareParamsConfig setmShareFilePath(String path) {
        mShareFilePath = path;
        return this;
    }

    public ShareParamsConfig setmShareContent(String content) {
        mShareContent = content;
        return this;
    }

    public ShareParamsConfig setShareVideo(boolean video) {
        isShareVideo = video;
        return this;
    }
}
