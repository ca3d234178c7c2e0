/*
 * Asks the media scanner to index the given paths. As each path finishes, it corrects that path's
 * video date columns in MediaStore and passes the callback on to the caller's listener. It then
 * inserts an extra video row for each matching regular file through addGallery and broadcasts a
 * scan intent. addGallery builds its row with getVideoContentValues and then overwrites the two
 * date columns in seconds. All MediaStore work uses the external video table and matches rows by
 * the _data column.
 */
package com.selterel.vivalite.tool.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;

import java.io.File;

public class DownloadUtils {
    /**
     * Does nothing when ctx is null or strPaths is null or empty; mimeTypes and a null listener
     * are passed through unchanged. The inner callback runs once per scanned path, and all the
     * work below happens inside it.
     */
    public static void scanFile2MediaStore(final Context ctx, final String[] strPaths, String[] mimeTypes, final MediaScannerConnection.OnScanCompletedListener listener) {

        if (ctx != null && strPaths != null && strPaths.length != 0) {
            final Uri uriBase = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final ContentResolver resolver = ctx.getContentResolver();
            final String[] projects = new String[]{MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DATE_MODIFIED};

            MediaScannerConnection.scanFile(ctx, strPaths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The current time in seconds serves two checks: spotting dates stored in
                    // milliseconds, and the one-day drift check.
                    long timeSecond = System.currentTimeMillis() / 1000L;
                    Cursor cursor = resolver.query(uriBase, projects, "_data = ?", new String[]{path}, (String) null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            long dateAdded = cursor.getLong(0);
                            long dateModified = cursor.getLong(1);
                            long timeMultiple = 1L;
                            String valueAdded = String.valueOf(dateAdded);
                            String valueModified = String.valueOf(dateModified);
                            String valueTime = String.valueOf(timeSecond);
                            // Stored dates with more digits than the current seconds value are in milliseconds
                            if (valueAdded.length() > 1 && valueAdded.length() - valueTime.length() >= 2 || valueModified.length() > 1 && valueModified.length() - valueTime.length() >= 2) {
                                // Example: if the current seconds value has 10 digits and
                                // date_added holds a 13-digit value, the gap is 3, so new dates
                                // are written in milliseconds. A stored 0 has length 1 and keeps
                                // the multiple at 1.
                                timeMultiple = 1000L;
                            }

                            ContentValues values = new ContentValues();
                            // 86400 is one day in seconds. The check compares against seconds even
                            // when the column holds milliseconds, so such a value falls far
                            // outside the window and is rewritten as timeSecond * 1000.
                            if (Math.abs(dateAdded - timeSecond) > 86400L) {
                                values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(timeSecond * timeMultiple));
                            }

                            if (Math.abs(dateModified - timeSecond) > 86400L) {
                                values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(timeSecond * timeMultiple));
                            }

                            // Updates only when at least one column has drifted; dates within a
                            // day of now are left as stored.
                            if (values.size() > 0) {
                                resolver.update(uriBase, values, "_data = ?", new String[]{path});
                            }
                        }

                        // Closed whether or not a row matched.
                        cursor.close();
                    }

                    if (listener != null) {
                        listener.onScanCompleted(path, uri);
                    }

                    if (strPaths.length > 0) {
                        for (String strPath : strPaths) {
                            // Runs for every entry equal to the scanned path, so a path listed
                            // twice in strPaths triggers addGallery twice. Paths that are not
                            // regular files, such as directories, are skipped.
                            if (!TextUtils.isEmpty(strPath) && strPath.equals(path)) {
                                File mediaFile = new File(strPath);
                                if (mediaFile.isFile()) {
                                    addGallery(ctx, mediaFile);
                                }
                            }
                        }
                    }

                    // The scanned path is broadcast once, as a file URI.
                    FrameworkUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                }
            });
        }
    }


    /**
     * Inserts a new row stamped with the current time, taken in milliseconds and added/modified in
     * seconds. Only existing regular files
     * reach here.
     */
    private static void addGallery(Context context, File file) {
        ContentResolver contentResolver = context.getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues contentValues = getVideoContentValues(file, now);
        contentValues.put("date_modified", Long.valueOf(now / 1000L));
        contentValues.put("date_added", Long.valueOf(now / 1000L));
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * All three date columns receive paramLong unchanged, so the caller chooses the unit. The size
     * comes from file.length(), and the MIME type is fixed whatever the file's format.
     */
    public static ContentValues getVideoContentValues(File file, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", file.getName());
        localContentValues.put("_display_name", file.getName());
        localContentValues.put("mime_type", "video/3gp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", file.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(file.length()));
        return localContentValues;
    }
}
