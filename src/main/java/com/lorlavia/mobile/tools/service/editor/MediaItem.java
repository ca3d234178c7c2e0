/*
 * Local media entry, such as a music track, that carries path, ids, titles, artist, date and
 * duration. It can cross process or component boundaries as a Parcelable. As an IMusicLibraryBean
 * it always reports itself as a downloaded, non-network entry that is its own MediaItem.
 */
package com.lorlavia.mobile.tools.service.editor;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable, IMusicLibraryBean {

    public String path;

    public String mediaId;

    public String title;

    public String artist;

    public long date;

    public long duration;

    public String displayTitle;

    public MediaItem() {
    }

    /**
     * Copies all seven fields by reference. A null source leaves every field at its default (null
     * or 0).
     */
    public MediaItem(MediaItem item) {
        if (item == null) return;

        this.mediaId = item.mediaId;
        this.title = item.title;
        this.displayTitle = item.displayTitle;
        this.path = item.path;
        this.duration = item.duration;
        this.date = item.date;
        this.artist = item.artist;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: mediaId, title, displayTitle,
     * path, duration, date, artist. Reordering either side shifts values into the wrong fields.
     */
    private MediaItem(Parcel in) {
        mediaId = in.readString();
        title = in.readString();
        displayTitle = in.readString();
        path = in.readString();
        duration = in.readLong();
        date = in.readLong();
        artist = in.readString();
    }

    @Override
    public boolean isNetBean() {
        return false;
    }

    @Override
    public MediaItem getMediaItem() {
        return this;
    }

    @Override
    public boolean hasDownload() {
        return true;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(mediaId);
        dest.writeString(title);
        dest.writeString(displayTitle);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(date);
        dest.writeString(artist);
    }

    /**
     * Android looks up this static CREATOR to rebuild items and arrays from a Parcel, and it
     * delegates to the private Parcel constructor.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

}
