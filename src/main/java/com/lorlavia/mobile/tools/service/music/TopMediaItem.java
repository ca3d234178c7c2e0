/*
 * Music item for top-list tracks that adds a lyric path, copies its core fields from another
 * MediaItem, and always reports itself as a network bean.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class TopMediaItem extends MediaItem {
    public String lrcPath;
    public TopMediaItem() {
        super();
    }
    /**
     * Copies the id, both titles, path, duration, date and artist; lrcPath is not copied and stays
     * null until assigned.
     */
    public TopMediaItem(MediaItem mediaItem) {
        this.mediaId = mediaItem.mediaId;
        this.title = mediaItem.title;
        this.displayTitle = mediaItem.displayTitle;
        this.path = mediaItem.path;
        this.duration = mediaItem.duration;
        this.date = mediaItem.date;
        this.artist = mediaItem.artist;
    }

    @Override
    public MediaItem getMediaItem() {
        return this;
    }

    @Override
    public boolean isNetBean() {
        return true;
    }
}
