/* Stand-in for the proprietary video engine (not the engine): lyric-theme audio parameters, kept as given. */
package xiaoying.engine.audioanalyze;

public class QAudioAnalyzeParam {
    public boolean bNewBuild;
    public boolean bRepeatAudio;
    public int nDstAudioLen;
    public int nLen;
    public int nPos;
    public String strAudioFilePath;
    public String strInnerParamFilePath;
    public String strOutDataFilePath;
}
