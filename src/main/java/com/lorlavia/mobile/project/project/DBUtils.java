/*
 * Registers saved image and video files with the Android MediaStore and removes video rows by file
 * path. A single lazily created instance must get init(context) before insert or delete do
 * anything; until then they return false. The static helpers resolve a content or file Uri to a
 * filesystem path, querying the media provider's _data column for media Uris.
 */
package com.lorlavia.mobile.project.project;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.dordeno.xiaoying.common.MediaFileUtils;

import java.io.File;
import java.util.Locale;

import xiaoying.engine.base.QVideoInfo;

public class DBUtils {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_UNKNOWN = 0;
    /**
     * Created on the first getInstance call and dropped by destroyInstance, after which the next
     * getInstance builds a fresh, uninitialised instance.
     */
    private static DBUtils s_DBUtils;
    private Context mContext = null;
    private ContentResolver mMediaResolver = null;
    private boolean mbInited;
    private Uri m_Uri = null;

    /**
     * Chooses by Uri prefix: file and picasa forms return the Uri path, media Uris go through a
     * provider query, and any other prefix gives null.
     */
    private static String GetFileNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (uri.toString().startsWith("content://file")) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("content://media")) {
            return GetPathByMediaUri(context, uri);
        }
        if (uri.toString().startsWith("file://")) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("content://com.android.gallery3d.provider/picasa")) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the first row and closes the cursor in finally on every path; no
     * row or a null cursor gives null.
     */
    private static String GetPathByMediaUri(Context context, Uri uri) {
        Cursor cursor = null;
        if (uri == null) {
            return null;
        }
        if (!uri.toString().startsWith("content://media")) {
            return null;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                cursor = contentResolver.query(uri, new String[]{"_data"}, null, null, null);
            }
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static DBUtils getInstance() {
        if (s_DBUtils == null) {
            s_DBUtils = new DBUtils();
        }
        return s_DBUtils;
    }

    public static int destroyInstance() {
        if (s_DBUtils != null) {
            s_DBUtils.unInit();
            s_DBUtils = null;
        }
        return 0;
    }

    /**
     * Idempotent: a second call keeps the first context and resolver, even if a different context
     * is passed.
     */
    public int init(Context context) {
        if (this.mbInited) {
            return 0;
        }
        this.mContext = context;
        this.mMediaResolver = this.mContext.getContentResolver();
        this.mbInited = true;
        return 0;
    }

    protected void unInit() {
        if (this.mbInited) {
            this.mMediaResolver = null;
            this.mContext = null;
            this.mbInited = false;
        }
    }

    /**
     * Requires init and a dot in the path. Only files that MediaFileUtils classes as image or
     * video, and that exist as regular files, are inserted. The title is the file name without its
     * last extension.
     */
    public boolean insert(String str, QVideoInfo qVideoInfo) {
        int type;
        if (!this.mbInited || str == null || str.lastIndexOf(".") < 0) {
            return false;
        }
        int mediaType = MediaFileUtils.GetFileMediaType(str);
        if (MediaFileUtils.IsImageFileType(mediaType)) {
            type = 1;
        } else if (MediaFileUtils.IsVideoFileType(mediaType)) {
            type = 3;
        } else {
            return false;
        }
        File file = new File(str);
        if (file.isFile()) {
            String name = file.getName();
            if (name.lastIndexOf(".") < 0) {
                return false;
            }
            String substring = name.substring(0, name.lastIndexOf("."));
            int valueCount = 6;
            if (type == TYPE_IMAGE) {
                ContentValues contentValues = new ContentValues(6);
                contentValues.put("title", substring);
                contentValues.put("_display_name", file.getName());
                contentValues.put("_data", file.getPath());
                // MediaStore expects date_modified in seconds, so the millisecond clock is divided
                // by 1000.
                contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
                contentValues.put("_size", Long.valueOf(file.length()));
                String mimeType = GetMimeTypeByMediaFileName(str);
                if (mimeType == null) {
                    // The format call has no arguments and yields the literal itself; it is used
                    // when the extension has no known MIME type.
                    mimeType = String.format(Locale.US, "image/jpeg", new Object[0]);
                }
                contentValues.put("mime_type", mimeType);
                this.m_Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                this.mMediaResolver.insert(this.m_Uri, contentValues);
                return true;
            } else if (type != TYPE_VIDEO) {
                return true;
            } else {
                // Two more values, duration and resolution, are added when video info is
                // available, so the capacity grows from 6 to 8.
                if (qVideoInfo != null) {
                    valueCount = 8;
                }
                ContentValues contentValues2 = new ContentValues(valueCount);
                contentValues2.put("title", substring);
                contentValues2.put("_display_name", file.getName());
                contentValues2.put("_data", file.getPath());
                contentValues2.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
                contentValues2.put("_size", Long.valueOf(file.length()));
                String mimeType2 = GetMimeTypeByMediaFileName(str);
                if (mimeType2 == null) {
                    mimeType2 = String.format(Locale.US, "video/mp4", new Object[0]);
                }
                contentValues2.put("mime_type", mimeType2);
                if (qVideoInfo != null) {
                    int duration = qVideoInfo.get(5);
                    // Fields 3 and 4 are joined with "x"; values 1280 and 720 give "1280x720".
                    String resolution = qVideoInfo.get(3) + "x" + qVideoInfo.get(4);
                    contentValues2.put("duration", Integer.valueOf(duration));
                    contentValues2.put("resolution", resolution);
                }
                this.m_Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.mMediaResolver.insert(this.m_Uri, contentValues2);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes from the video table only, matching the exact _data path. It returns true once
     * initialised, whatever the number of rows removed.
     */
    public boolean delete(String str) {
        if (!this.mbInited) {
            return false;
        }
        this.mMediaResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{str});
        return true;
    }

    private String GetMimeTypeByMediaFileName(String str) {
        if (str == null) {
            return null;
        }
        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // string is used. For example "clip.MP4" becomes "mp4" before the MimeTypeMap lookup,
        // which returns null for unknown extensions.
        String substring = str.substring(str.lastIndexOf(".") + 1);
        if (substring == null) {
            return null;
        }
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        if (singleton == null) {
            return null;
        }
        return singleton.getMimeTypeFromExtension(substring.toLowerCase(Locale.US));
    }
}
