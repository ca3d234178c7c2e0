/*
 * Plain holder for audio analysis inputs: path, start, length and destination length (-1 by
 * default), with new-build on and repeat off; it has no methods.
 */
package com.selterel.mobile.engineapi.entity;

public class VolumeAnalyzeParam {

    public boolean isApplyNoneTheme; /*当前是否是None主题 */
    public String strAudioFilePath = "";
    public int nPos = 0;
    public int nLen = 0;
    public int nDstAudioLen = -1;
    private String strInnerParamFilePath = "";
    private String strOutDataFilePath = "";
    private boolean bNewBuild = true;
    private boolean bRepeatAudio = false;
    public boolean bSyncClipTimeByLyric;

}
