/*
 * Finds the MediaStore content URI of a video from its file path. It queries external video rows
 * whose DATA column equals the path and appends the first match's _ID to the collection URI. It
 * returns null when the resolver gives no cursor, when nothing matches, or when anything throws,
 * and the finally block closes the cursor on every one of those paths.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class VideoUtils {

    public static Uri getURIFromRealVideoPath(String filepath, Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, new String[]{
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media._ID},
                            MediaStore.Video.Media.DATA +
                                    " = ?",
                            new String[]{
                                    filepath},
                            null);
            if (cursor != null) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(columnIndex);
                    // For example, a row with _ID 42 yields EXTERNAL_CONTENT_URI followed by
                    // "/42".
                    return Uri.withAppendedPath(uri, "" + id);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
