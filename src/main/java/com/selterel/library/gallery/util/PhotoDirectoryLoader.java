/*
 * Builds the whole query in the constructor; CursorLoader runs it later and delivers the cursor.
 * The media type picks both the projection and the media_type value, and a bucket id narrows the
 * selection to one folder.
 */
package com.selterel.library.gallery.util;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

/**
 * Loads the device's images or videos (args: the MediaType under its class name, Image when
 * missing, and "EXTRA_BUCKET_ID", "" for every folder) from MediaStore's files table, newest first.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    private static final String[] IMAGE_PROJECTION = {FileColumns.DATA, FileColumns._ID, "bucket_id",
            "bucket_display_name", MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED, FileColumns.MEDIA_TYPE};

    /**
     * The image columns plus "duration", so the first nine columns sit at the same positions in
     * both projections.
     */
    private static final String[] VIDEO_PROJECTION = {FileColumns.DATA, FileColumns._ID, "bucket_id",
            "bucket_display_name", MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED, FileColumns.MEDIA_TYPE, "duration"};

    public PhotoDirectoryLoader(Context context, Bundle args) {
        super(context);
        // args must not be null; a missing entry gives null, which is not Video, so the image
        // query is used.
        FilePickerConst.MediaType type = (FilePickerConst.MediaType) args.getSerializable(FilePickerConst.MediaType.class.getName());
        boolean video = type == FilePickerConst.MediaType.Video;
        String bucketId = args.getString("EXTRA_BUCKET_ID");
        String selection = FileColumns.MEDIA_TYPE + "=?";
        // Selection arguments are strings, so the int media-type constant is turned into text.
        String mediaType = String.valueOf(video ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_IMAGE);
        // isEmpty is true for both null and "", so a missing key and an empty id both list every
        // folder.
        if (TextUtils.isEmpty(bucketId)) {
            setSelectionArgs(new String[]{mediaType});
        } else {
            selection += " AND bucket_id=?";
            // e.g. video in bucket "123" gives selection "media_type=? AND bucket_id=?" with the
            // video type value and "123" as its two arguments.
            setSelectionArgs(new String[]{mediaType, bucketId});
        }
        setUri(MediaStore.Files.getContentUri("external"));
        setProjection(video ? VIDEO_PROJECTION : IMAGE_PROJECTION);
        setSelection(selection);
        // DATE_ADDED is when MediaStore added the file, so the order is by arrival, not by
        // modification time.
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
