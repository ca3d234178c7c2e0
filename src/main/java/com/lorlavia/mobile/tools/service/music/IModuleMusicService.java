/*
 * Starts the music upload screen from the given activity.
 */
package com.lorlavia.mobile.tools.service.music;

import android.app.Activity;

public interface IModuleMusicService {

    void startMusicUploadActivity(Activity activity);
}
