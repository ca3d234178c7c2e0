/*
 * Single callback asking the host to open music selection.
 */
package com.lorlavia.mobile.tools.service.music;

public interface MusicFragmentListener {

    void toSelectMusic();

}
