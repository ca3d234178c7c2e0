/*
 * Serializable holder for one hashtag, its video count kept as text, and a tag type.
 */
package com.lorlavia.mobile.tools.service.upload;

import java.io.Serializable;

public class HashTagBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or sent instances readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 6232902759033093173L;
    String hashTag;
    String videoCount;
    int tagType = 0;// 1 music hashTag ; 0 common hashtag

    public HashTagBean() {

    }


    public String getHashTag() {
        return hashTag;
    }

    public int getTagType() {
        return tagType;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    /**
     * The value is not checked, so anything other than 0 or 1 is stored as given.
     */
    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
