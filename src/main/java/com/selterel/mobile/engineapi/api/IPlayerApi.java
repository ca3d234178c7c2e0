/*
 * Player contract split into three parts: display control (rect and rotation), playback control
 * (play, pause, seek, play range, current time) and engine work (display and effect refresh). It
 * also covers listener registration and player reset, release and rebuild. Mode names the three
 * sources a player can be built for: a project, a file or a slide-show project.
 */
package com.selterel.mobile.engineapi.api;

import android.graphics.Rect;

import com.dordeno.xiaoying.common.model.Range;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

public interface IPlayerApi {
    enum Mode {
        Project,
        File,
        SlidePrj
    }

    DisplayControl getDisplayControl();

    Control getPlayerControl();

    EngineWork getEngineWork();

    void setPlayerStatusListener(EditPlayerStatusListener playerStatusListener);

    void setPlayerViewSizeListener(EditPlayerViewSizeListener sizeListener);

    void resetPlayer();

    void releaseStream();

    /**
     * Returns a boolean outcome and takes the position to start from after rebuilding.
     */
    boolean rebuildPlayer(int startPos);

    interface DisplayControl {
        void setDisplayRect(Rect rect);

        void postDisplayRect(Rect rect);

        void rotate(int degree);
    }

    interface Control {

        void play();

        void pause();

        void playOrPause();

        boolean isPlaying();

        /**
         * The two-argument form also chooses whether effects are cleared while seeking.
         */
        void seek(int pos, boolean clearFx);

        void seek(int pos);

        void setPlayRange(Range range);

        /**
         * Equivalent range given as a start and a length instead of a Range object.
         */
        void setPlayRange(int start, int length);

        Range getPlayerRange();

        int getCurrentPlayerTime();
    }

    interface EngineWork {


        void refreshDisplay();

        /**
         * Works on one clip and one effect, selected by an int type, and reports the result as a
         * boolean.
         */
        boolean refreshEffect(QClip qClip, int type, QEffect qEffect);
    }

}
