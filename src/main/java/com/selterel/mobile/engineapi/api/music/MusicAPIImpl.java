/*
 * Manages the storyboard's background music, which the code keeps as effects in group 3, track 1
 * of the storyboard's data clip. applyBGM clears any existing effects there, installs the new
 * music through BGMUtil, refreshes the player and then calls load, which reads the engine back
 * into the cached MusicBean that getInfo returns. applyDummyBGM builds a placeholder bean and
 * routes it through applyBGM, but only when the track is empty. updateBGMPresent writes a mix
 * level to every effect on the track. Every public method reads the storyboard and app context
 * from the request passed to the constructor.
 */
package com.selterel.mobile.engineapi.api.music;

import android.text.TextUtils;

import com.dordeno.xiaoying.common.CommonConfigure;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.project.BGMUtil;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import xiaoying.engine.QEngine;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

public class MusicAPIImpl implements MusicAPI{

    private static final String TAG = "ThemeAPIImpl";
    /**
     * Supplies the storyboard, app context and player API that every method reads at call time, so
     * each call sees the request's current state.
     */
    private MusicRequest request;

    /**
     * Starts as an empty bean so getInfo never returns null; load, applyBGM and updateBGMPresent
     * replace or change it.
     */
    private MusicBean musicBean = new MusicBean();

    public MusicAPIImpl(MusicRequest request) {
        this.request = request;
    }


    @Override
    public void load() {

        // Only index 0 of group 3, track 1 is read, so any further effects on that track are not
        // reflected in the cached bean.
        QEffect musicEffect = request.getQStoryboard().getDataClip().getEffectByGroup(3,
                1, 0);

        // When no effect exists, the old cached bean is kept rather than reset.
        if (musicEffect != null){
            // A fresh bean carries only the file path and mix level, so values such as start
            // position or lyric path set before a reload are dropped.
            MusicBean musicBean = new MusicBean();

            QMediaSource mediaSource = (QMediaSource) musicEffect.getProperty(4111);
            if (mediaSource != null){

                String source = (String) mediaSource.getSource();
                musicBean.setFilePath(source);

                InfoHelper.getInstance().report(InfoHelper.Key.Music,source);
            }

            musicBean.setMixPresent((Integer) musicEffect.getProperty(4114));
            this.musicBean = musicBean;
        }
    }

    @Override
    public MusicBean getInfo() {
        return musicBean;
    }

    @Override
    public void applyDummyBGM( Listener listener) {
        // Fails early, before building the bean, so the listener hears a specific reason instead
        // of applyBGM's generic one.
        QStoryboard qStoryboard = request.getQStoryboard();
        if (qStoryboard == null){
            if (listener != null){
                listener.onFailed("lose qStoryboard");
            }
            return;
        }

        // Unlike applyBGM, which replaces existing music, this refuses to overwrite anything
        // already on the track, so the placeholder only fills an empty track.
        if (isBGMusicSetted(qStoryboard)){
            if (listener != null){
                listener.onFailed("isBGMusicSetted");
            }
            return;
        }

        // The placeholder file is expected under the app data path at ini/dummy.mp3; this method
        // does not create it.
        String dummyPath = CommonConfigure.APP_DATA_PATH + "/ini/" + "dummy.mp3";

        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(dummyPath);
        musicBean.setStartPos(0);
        musicBean.setDestLen(-1);
        musicBean.setSrcStartPos(0);
        musicBean.setSrcDestLen(1000);
        musicBean.setMixPresent(0);

        // Success or failure is reported through the same listener by applyBGM.
        applyBGM(musicBean,listener);
    }

    @Override
    public void applyBGM(MusicBean musicBean, Listener listener) {

        QStoryboard qStoryboard = request.getQStoryboard();
        AppContext appContext = request.getAppContext();
        // Both the context (for the engine and the modified flag) and the storyboard are required;
        // either missing is reported with the same message.
        if ( appContext == null || qStoryboard == null){
            if (listener != null){
                listener.onFailed("lose qStoryboard");
            }
            return;
        }

        // Existing music effects are removed first, so the call replaces the track rather than
        // stacking a second effect onto it.
        if (isBGMusicSetted(qStoryboard)){
            clearStoryBoardBGM(qStoryboard);
        }


        int result;
        QEngine engine = appContext.getmVEEngine();
        // TextUtils.isEmpty is true for both null and "", so any bean without a lyric file path
        // takes the shorter overload with no lyric arguments.
        if(TextUtils.isEmpty(musicBean.getLrcFilePath())) {
            result = BGMUtil.setBackgroundMusic(engine, qStoryboard, musicBean.getFilePath(),
                    musicBean.getStartPos(), musicBean.getDestLen(), musicBean.getSrcStartPos(), musicBean.getSrcDestLen(),
                    musicBean.getMixPresent());
        } else{
            result = BGMUtil.setBackgroundMusic(engine, qStoryboard, musicBean.getFilePath(),
                    musicBean.getStartPos(), musicBean.getDestLen(),
                    musicBean.getSrcStartPos(), musicBean.getSrcDestLen(), musicBean.getMixPresent(),
                    musicBean.getLrcFilePath(), musicBean.getLrcTemplateId());
        }
        // Any non-zero result counts as failure; by then the old music has already been cleared,
        // so the track is left empty.
        if (result != 0 ){
            if (listener != null){
                listener.onFailed("setBackgroundMusic failed");
            }
            return;
        }

        BGMUtil.adjustBGMRange(qStoryboard);

        // The new effect is fetched after adjustBGMRange so the player is refreshed with the
        // effect as it stands after that adjustment.
        QEffect musicEffect = qStoryboard.getDataClip().getEffectByGroup(3,
                1,0);
        request.getIPlayerApi().getEngineWork().refreshEffect(request.getQStoryboard().getDataClip(),
                2,musicEffect);
        request.getIPlayerApi().getEngineWork().refreshDisplay();
        // Playback is moved back to position 0 after the display refresh.
        request.getIPlayerApi().getPlayerControl().seek(0);

        // The listener's onSuccess runs while this is still the caller's bean; the load call below
        // then replaces it with values read back from the engine.
        this.musicBean = musicBean;

        if (listener != null){
            listener.onSuccess(musicEffect);
        }

        appContext.setProjectModified(true);

        //reload
        load();
    }

    @Override
    public String getBgmPath() {
        // Returns null when context or storyboard is missing, which callers can tell apart from
        // whatever UtilFuncs returns for an empty track.
        QStoryboard qStoryboard = request.getQStoryboard();
        if ( request.getAppContext() == null || qStoryboard == null){
            return null;
        }

        return UtilFuncs.getCurBGMusicPath(qStoryboard);
    }

    @Override
    public void updateBGMPresent(int mixPresent) {


        QStoryboard qStoryboard = request.getQStoryboard();
        AppContext appContext = request.getAppContext();
        if ( appContext == null || qStoryboard == null){
            return;
        }

        QClip qClip = qStoryboard.getDataClip();
        // With zero effects the loop is skipped and the cached mix is left unchanged, but the
        // report and modified flag below still run.
        int audioEffectCount = getClipAudioEffectCount(qClip, 1);
        if (audioEffectCount > 0){
            for (int i = 0; i < audioEffectCount; i++) {
                // The boolean result of each update is ignored, so a failed setProperty on one
                // effect does not stop the others or the cache update.
                updateBGMEffectVolMixPersent(qStoryboard,i,mixPresent);
            }
            musicBean.setMixPresent(mixPresent);
        }

        InfoHelper.getInstance().report(InfoHelper.Key.MusicPresent,mixPresent);

        appContext.setProjectModified(true);
    }


    /**
     * Returns "" when there is no effect at index 0 or it has no media source, since getAudioPath
     * falls back to "".
     */
    private static  String getCurBGMusicPath(QStoryboard qStoryboard) {
        QEffect qEffect = getCurBGMMusicEffect(qStoryboard);
        return getAudioPath(qEffect);
    }
    private static QEffect getCurBGMMusicEffect(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return null;
        }
        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return null;
        }

        Integer count = getClipAudioEffectCount(qClip, 1);
        if (count.intValue() > 0) {
            QEffect qEffect = getClipAudioEffect(qClip,1,new Integer(0));
            if (qEffect != null) {
                return qEffect;
            }
        }

        return null;
    }
    private static String getAudioPath(QEffect qEffect) {
        QMediaSource object = null;
        if (qEffect != null) {
            // Property 4111 is read as the effect's media source, the same property load uses for
            // the file path.
            if ((object = (QMediaSource) qEffect.getProperty(4111)) != null) {

                return (String) object.getSource();
            }
        }
        return "";
    }

    /**
     * True when group 3, track 1 holds at least one effect; a null storyboard or data clip counts
     * as no music.
     */
    private static boolean isBGMusicSetted(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return false;
        }
        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return false;
        }
        Integer count = getClipAudioEffectCount(qClip,1);
        if (count.intValue() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Always returns true, including for a null storyboard or clip, so the result carries no
     * failure information.
     */
    private static boolean clearStoryBoardBGM(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return true;
        }
        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return true;
        }

        int nCount = qClip.getEffectCountByGroup(3,1);
        if (nCount > 0) {
            // Walks from the last index to the first so that removing an effect never shifts the
            // index of an effect not yet visited; for three effects it removes 2, then 1, then 0.
            for (int i = nCount - 1; i >= 0; i--) {
                QEffect qEffect = qClip.getEffectByGroup(3,
                        1,i);
                // The effect is destroyed only when removeEffect returns 0; an effect that could
                // not be removed is left intact.
                if (qEffect != null && qClip.removeEffect(qEffect) == 0) {
                    qEffect.destory();
                }
            }
        }
        return true;
    }


    /**
     * Returns false only when the effect exists and setProperty(4114) returns non-zero; a missing
     * clip, a missing effect or an out-of-range index all return true.
     */
    private static boolean updateBGMEffectVolMixPersent(QStoryboard qStoryboard,int effectIndex,int mixPresent) {
        if (qStoryboard == null) {
            return true;
        }

        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return true;
        }

        Integer audioEffectCount = getClipAudioEffectCount(qClip, 1);
        // Rejects indexes outside 0 to count-1, so with two effects index 2 or -1 becomes a no-op
        // that returns true.
        if (audioEffectCount.intValue() > 0 && effectIndex >= 0 && effectIndex < audioEffectCount.intValue()) {
            QEffect qEffect = getClipAudioEffect(qClip,1,new Integer(effectIndex));
            if (qEffect == null
                    || qEffect.setProperty(4114, new Integer(mixPresent)) == 0) {
                return true;
            }
            return false;
        }

        return true;
    }



    private static int getClipAudioEffectCount(QClip qClip,int trackID) {
        // Counts effects in group 3 for the given track, treating a null clip as 0.
        return (qClip != null
                ? qClip.getEffectCountByGroup(3, trackID) : 0);
    }

    private static QEffect getClipAudioEffect(QClip qClip,int trackID,int index) {
        // A null clip or negative index returns null without reaching the engine; an index above
        // range is passed on unchecked.
        if (qClip == null || index < 0) {
            return null;
        }

        return qClip.getEffectByGroup(3, trackID, index);
    }
}
