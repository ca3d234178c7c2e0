/*
 * Reports the chosen music item, optionally with clip start and end positions and a lyric path.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface MusicSelectListener {
    void onSelectMusic(MediaItem mediaItem);

    void onSelectMusic(MediaItem mediaItem, int startPosition, int endPosition, String lrcPath);
}
