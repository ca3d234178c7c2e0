/*
 * Holds the lyric file, lyric theme and trimmed audio paths plus the trim start and length, and
 * converts them into the audio-analysis parameter object the engine takes. Analysis reads its
 * configuration from one fixed storage path and writes its data to another, both held in private
 * fields.
 */
package com.selterel.mobile.engineapi.entity;

import xiaoying.engine.audioanalyze.QAudioAnalyzeParam;

public class LyricThemeParam {

    public boolean isApplyNoneTheme; /*当前是否是None主题 */
    public int pos = 0;
    public int len = 0;
    /**
     * Not read by getQAudioAnalyzeParam, which fills both nLen and nDstAudioLen from len.
     */
    public int dstAudioLen = -1;
    private String strInnerParamFilePath = "/storage/emulated/0/LorlaVia/Templates/music/avconfig_300.xml";
    private String strOutDataFilePath = "/storage/emulated/0/LorlaVia/Engine/temp.data";
    /**
     * Fixed defaults with no setter, passed straight into the analysis parameters.
     */
    private boolean bNewBuild = true;
    private boolean bRepeatAudio = false;
    public String lrcFilePath;//lrc的本地路径
    public String lyricXytPath;//xyt主题路径
    public String audioFilePath;//裁剪音频的路径
    public boolean bSyncClipTimeByLyric = true;//标记时间线上视频是否需要根据歌词实时调整
    public int syncType = 1;//校准类型 1shiftTime 2typing


    /**
     * @param posMs 裁剪的起始位置
     * @param lenMs 裁剪的长度
     */
    public LyricThemeParam(String lrcPath, String xytPath, String audioPath, int syncType, int posMs, int lenMs) {
        this.lrcFilePath = lrcPath;
        this.lyricXytPath = xytPath;
        this.audioFilePath = audioPath;
        this.syncType = syncType;
        this.pos = posMs;
        this.len = lenMs;
    }

    /**
     * Builds a new object on each call; pos 2000 and len 15000 yield nPos 2000, nLen 15000 and
     * nDstAudioLen 15000.
     */
    public QAudioAnalyzeParam getQAudioAnalyzeParam(){
        QAudioAnalyzeParam param = new QAudioAnalyzeParam();
        param.bNewBuild = this.bNewBuild;
        param.bRepeatAudio = this.bRepeatAudio;
        param.nDstAudioLen = this.len;
        param.nLen = this.len;
        param.nPos = this.pos;
        param.strAudioFilePath = this.audioFilePath;
        param.strOutDataFilePath = this.strOutDataFilePath;
        param.strInnerParamFilePath = this.strInnerParamFilePath;
        return param;
    }
}
