/*
 * Music library entry contract that reports whether the entry comes from the network, whether it
 * is downloaded, and its MediaItem.
 */
package com.lorlavia.mobile.tools.service.editor;

public interface IMusicLibraryBean {

    boolean isNetBean();

    boolean hasDownload();

    MediaItem getMediaItem();

}
