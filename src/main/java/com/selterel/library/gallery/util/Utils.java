/*
 * Gathers gallery helpers: collection filtering, file-name and extension checks, a screen size
 * lookup with fallbacks, video dimensions, duration formatting, and a MediaStore query that maps
 * the newest matching video to an ExtMediaItem. getVideoInfo drives that query:
 * getMediaStoreCursor builds the selection with formatMimeTypeQuery, getMediaItem reads the first
 * row by column position, and the cursor is closed afterwards. MediaItem and its subclass can also
 * be copied and converted to and from JSON.
 */
package com.selterel.library.gallery.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.internal.util.Predicate;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = "Gallery_Utils_LOG";

    /**
     * filter collection based on predicate
     *
     * @param collection collection to filter with predicate
     * @param predicate  to filter
     */
    public static <T> Collection<T> filter(Collection<T> collection, Predicate<T> predicate) {
        // Builds a new list in the input's iteration order and leaves the input untouched; an
        // empty collection gives an empty list.
        Collection<T> output = new ArrayList<>();
        for (T item : collection) {
            if (predicate.apply(item))
                output.add(item);
        }
        return output;
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        try {
            // lastIndexOf gives -1 when there is no dot, so the whole name is returned: clip.mp4
            // gives mp4, README gives README, and archive.tar.gz gives gz.
            return name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean contains(String[] extensions, String name) {
        for (String ext : extensions) {
            // Only the name is lower-cased, so extensions must be given in lower case to match:
            // A.MP4 matches mp4 but not MP4. An empty array returns false.
            if (name.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static int[] getScreenSize(Context context) {
        int[] size = {0, 0};

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point outSize = new Point();
        display.getSize(outSize);
        size[0] = outSize.x;
        size[1] = outSize.y;

        // Each fallback runs only while width or height is still zero, and the result stays {0, 0}
        // if all three sources report zero; index 0 is width and index 1 is height.
        if (!isScreenSizeRetrieved(size)) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
        }

        if (!isScreenSizeRetrieved(size)) {
            size[0] = display.getWidth();  // deprecated
            size[1] = display.getHeight();  // deprecated
        }

        return size;
    }

    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    private static boolean isScreenSizeRetrieved(int[] screenSize) {
        return screenSize[WIDTH_INDEX] != 0 && screenSize[HEIGHT_INDEX] != 0;
    }

    /**
     * 获取视频的宽高
     */
    public static PointF getVideoHW(String videoPath) throws IOException {
        // Returns width and height as x and y. It returns null for an empty path, an unreadable
        // source or a missing dimension, because Float.valueOf then throws and the catch falls
        // through; release runs in finally on every path.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                float width = Float.valueOf(mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                float height = Float.valueOf(mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                return new PointF(width,height);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mmr.release();
            }
        }
        return null;
    }

    private boolean isNiceMedia(Uri contentUri,String url) throws IOException {
        boolean bRet = false;

        // 由于视频的获取需要自己处理,所以如果不是视频对应类型的,直接合法就行了
        if(contentUri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
            if(!TextUtils.isEmpty(url)) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(url);
                    float width = Float.valueOf(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    float height = Float.valueOf(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                    // Accepts frames up to 1080 wide and 1920 tall, so a 1080x1920 portrait clip
                    // passes while a 1920x1080 landscape one fails; a read failure leaves false.
                    if(width <= 1080 && height <= 1920) {
                        bRet = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mmr.release();
                }
            }
        }
        else if(contentUri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
            bRet = true;
        }
        else if(contentUri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
            bRet = true;
        }

        return bRet;
    }

    private static String formatMimeTypeQuery(String[] mimeTypes) {
        StringBuffer buf = new StringBuffer();
        buf.append("(");

        for (String type : mimeTypes) {
            // No OR before the first entry
            if (buf.length() > 1) {
                buf.append(" OR ");
            }
            buf.append(MediaStore.Files.FileColumns.MIME_TYPE);
            buf.append(" = ");
            buf.append("'" + type + "'");
        }

        return buf.append(")").toString();
    }

    public static ExtMediaItem getVideoInfo(Context context, String path){
        Cursor cursor = getMediaStoreCursor(context, path);
        try {
            // The finally block closes the cursor even when reading throws; null comes back when
            // the query fails or matches nothing.
            return getMediaItem(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static ExtMediaItem getMediaItem(final Cursor c) {
        if (c == null || !c.moveToFirst()) {
            return null;
        }

        final ExtMediaItem item = new ExtMediaItem();

        // Columns 0 to 3 are read by position and depend on the projection order in
        // getMediaStoreCursor: id, title, data path and modification date.
        item.mediaId = c.getInt(0);
        item.title = item.displayTitle = c.getString(1);
        item.path = c.getString(2);
        item.date = c.getLong(3);

        String timeStamp = String.valueOf(item.date);
        // Values of ten digits or fewer are taken as seconds and scaled to milliseconds, so
        // 123456789 becomes 123456789000; longer values are kept as milliseconds.
        if(timeStamp.length() <= 10) {
            // now add milli second
            item.date *= 1000;
        }

        // getColumnIndex returns -1 for a column the cursor lacks, and the field then keeps its
        // default. Of these columns, the projection in getMediaStoreCursor includes only duration,
        // so artist, flag, from_type and misc stay unset.
        int col = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
        if(col < 0){
        }
        else{
            item.duration = c.getLong(col);
        }

        col = c.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST);
        if(col < 0){
        }
        else{
            item.artist = c.getString(col);
        }

        col = c.getColumnIndex("flag");
        if(col < 0){
        }
        else{
            item.lFlag = c.getInt(col);
        }

        col = c.getColumnIndex("from_type");
        if(col < 0){
        }
        else{
            item.nFromtype = c.getInt(col);
        }

        col = c.getColumnIndex("misc");
        if(col < 0){
        }
        else{
            item.strMisc = c.getString(col);
        }

        return item;
    }

    private static Cursor getMediaStoreCursor(Context context, String localPath) {
        if (context == null) {
            return null;
        }

        final String[] projection = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION};

        final String selection;
        final String[] selectionArgs;

        String mimeTypeStr = formatMimeTypeQuery(
                new String[]{
                        "video/mp4",
                        "video/mpeg",
                        "video/3gpp",
                        "video/3gpp2",
                        "video/x-m4v",
                        "video/x-mpeg"});

        // filter的时候增加判断媒体类型为视频
        if (!TextUtils.isEmpty(mimeTypeStr)) {
            // formatMimeTypeQuery already wraps its clauses, so this adds a second pair of
            // parentheses.
            mimeTypeStr = "(" + mimeTypeStr + ")";
        }

        if(localPath == null) {
            // Without a path, only MP4 entries are selected and no arguments are bound.
            selection = " mime_type = 'video/mp4'";

            selectionArgs = null;
        }
        else {
            selection = "(" + MediaStore.Video.VideoColumns.DATA + " like ? ) AND " + mimeTypeStr;
            // The path is bound as a LIKE prefix, so /sdcard/DCIM matches every file path starting
            // with those characters, and only the listed video MIME types are kept.
            selectionArgs = new String[]{localPath + "%"};
        }

        // Newest modification comes first, so the first row that getMediaItem reads is the most
        // recently modified match.
        final String orderBy = MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection, selectionArgs, orderBy);
        } catch (Exception e) {
            // A failing query is logged and reported as a null cursor instead of being thrown.
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    public static String getFormatDuration(int nDuration){
        String result = "";

        if(nDuration < 0){
            nDuration = 0;
        }

        // Input is in milliseconds and is rounded to the nearest second by adding 500 before
        // dividing; negatives were clamped to 0 above.
        int nTmpDuration = nDuration + 500;
        nDuration = nTmpDuration / 1000;

        try {
            // From an hour up the form is HH:MM:SS: 3725400 ms becomes 3725 s, giving 01:02:05.
            // Below an hour, minutes are space-padded and then trimmed: 65499 ms becomes 65 s,
            // giving 1:05.
            if(nDuration >= 3600){
                int nHour = nDuration / 3600;
                int nMinute = (nDuration % 3600) / 60;
                int nSec = nDuration % 60;

                result = String.format(Locale.US, "%02d:%02d:%02d", nHour, nMinute, nSec);
            }
            else{
                int nMinute = (nDuration % 3600) / 60;
                int nSec = nDuration % 60;

                result = String.format(Locale.US, "%2d:%02d", nMinute, nSec);
            }
        } catch (Exception e) {
            // A formatting failure is logged and the empty string is returned.
            VivaLog.e(TAG, "ex:" + e.getMessage());
        }

        return result.trim();
    }

    /**
     * Adds the fields read from the optional flag, from_type and misc columns, plus a group key.
     * The copy constructor copies these after the base fields and leaves defaults for a null
     * source.
     */
    public static class ExtMediaItem extends MediaItem{
        public long		 					lFlag;
        public long 						lGroupKey;
        public int			 				nFromtype;
        public String			 			strMisc;

        public ExtMediaItem(){

        }

        public ExtMediaItem(final ExtMediaItem item) {
            super(item);
            if (item == null) {
                return;
            }

            this.lFlag = item.lFlag;
            this.lGroupKey = item.lGroupKey;
            this.nFromtype = item.nFromtype;
            this.strMisc = item.strMisc;
        }
    }

    public static class MediaItem {

        public int mediaId;
        public String title;
        public String displayTitle;
        public String path;
        public long duration;
        public String resolution;
        public long date;
        public String artist;
        public String album;
        public String address;
        public int leftTimeStamp;
        public int rightTimeStamp;
        public String mThumb ;

        public boolean isFromDownloaded = false;

        public long		 					lTemplateId = 0;

        public MediaItem() {
        }

        /**
         * Copies every field one by one; strings are shared references, and a null source leaves
         * all defaults.
         */
        public MediaItem(final MediaItem item) {
            if (item == null) {
                return;
            }

            this.mediaId = item.mediaId;
            this.title = item.title;
            this.displayTitle = item.displayTitle;
            this.path = item.path;
            this.duration = item.duration;
            this.resolution = item.resolution;
            this.date = item.date;
            this.artist = item.artist;
            this.album = item.album;
            this.address = item.address;
            this.leftTimeStamp = item.leftTimeStamp;
            this.rightTimeStamp = item.rightTimeStamp;
            this.mThumb = item.mThumb;
            this.isFromDownloaded = item.isFromDownloaded;
            this.lTemplateId = item.lTemplateId;
        }

        public MediaItem(String strJsonString) {
            fromJSONString(strJsonString);
        }

        public void fromJSONString(String strJsonString) {
            try {
                // Only this constructor can throw, and a failure is swallowed before any field is
                // assigned, so invalid input leaves the object unchanged.
                JSONObject obj = new JSONObject(strJsonString);

                // optString yields an empty string for a missing key, so string fields come back
                // empty rather than null. leftTimeStamp, rightTimeStamp, mThumb, isFromDownloaded
                // and lTemplateId are not read.
                this.title = obj.optString("title");
                this.displayTitle = obj.optString("displayTitle");
                this.path = obj.optString("path");
                this.resolution = obj.optString("resolution");
                this.artist = obj.optString("artist");
                this.album = obj.optString("album");
                this.address = obj.optString("address");
                this.mediaId = obj.optInt("mediaId",0);
                this.duration = obj.optLong("duration", 0);
                this.date = obj.optLong("date", 0);
            } catch (Exception ex) {
            }
        }

        public String toJSONString() {
            JSONObject obj = new JSONObject();

            try {

                // Null strings are left out, while mediaId, duration and date are always written;
                // parsing the result back turns the omitted strings into empty strings.
                if (this.title != null) {
                    obj.put("title", this.title);
                }

                if (this.displayTitle != null) {
                    obj.put("displayTitle", this.displayTitle);
                }

                if (this.path != null) {
                    obj.put("path", this.path);
                }

                if (this.resolution != null) {
                    obj.put("resolution", this.resolution);
                }

                if (this.artist != null) {
                    obj.put("artist", this.artist);
                }

                if (this.album != null) {
                    obj.put("album", this.album);
                }

                if (this.address != null) {
                    obj.put("address", this.address);
                }
                obj.put("mediaId", this.mediaId);
                obj.put("duration", this.duration);
                obj.put("date", this.date);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }
}
