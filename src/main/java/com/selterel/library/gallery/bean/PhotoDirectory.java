/*
 * Groups media under a bucket id and a display name. medias starts as an empty list, so addPhoto
 * works before any setMedias call.
 */
package com.selterel.library.gallery.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the gallery (a MediaStore bucket, or "All") and its media.
 */
public class PhotoDirectory {

    private String bucketId;
    private String name;
    private List<Media> medias = new ArrayList<>();

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        // A null list becomes a new empty one; any other list is stored as given, so later
        // addPhoto calls change the caller's list.
        this.medias = medias == null ? new ArrayList<Media>() : medias;
    }

    public void addPhoto(Media media) {
        medias.add(media);
    }
}
