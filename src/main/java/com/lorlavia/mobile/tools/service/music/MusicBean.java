/*
 * Holds one piece of background music for the editor: the audio and lyric file paths, the lyric
 * template id, the clip taken from the source, the start and length after editing, and a mix
 * value. The fields are read and written only through plain getters and setters, with no checks.
 */
package com.lorlavia.mobile.tools.service.music;

public class MusicBean {

    private String filePath;
    private String lrcFilePath;
    // 歌词Template_id
    private long lrcTemplateId;
    //开始截取的位置
    private int srcStartPos;
    //截取的长度
    private int srcDestLen;
    //最终由VideoEditor处理后的配乐
    private int startPos;
    /**
     * Length of the processed music, read together with startPos; it is zero until setDestLen is
     * called.
     */
    private int destLen;
    /**
     * Every new bean starts at 50, and setMixPresent stores any int unchanged.
     */
    private int mixPresent = 50;

    //是否显示截取器
    private boolean isReadBean;

    public int getDestLen() {
        return destLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLrcFilePath() {
        return lrcFilePath;
    }

    public long getLrcTemplateId() {
        return lrcTemplateId;
    }

    public int getMixPresent() {
        return mixPresent;
    }

    public int getSrcDestLen() {
        return srcDestLen;
    }

    public int getSrcStartPos() {
        return srcStartPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setDestLen(int destLen) {
        this.destLen = destLen;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLrcFilePath(String lrcFilePath) {
        this.lrcFilePath = lrcFilePath;
    }

    public void setLrcTemplateId(long lrcTemplateId) {
        this.lrcTemplateId = lrcTemplateId;
    }

    public void setMixPresent(int mixPresent) {
        this.mixPresent = mixPresent;
    }

    public void setSrcDestLen(int srcDestLen) {
        this.srcDestLen = srcDestLen;
    }

    public void setSrcStartPos(int srcStartPos) {
        this.srcStartPos = srcStartPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public boolean isReadBean() {
        return isReadBean;
    }
}
