/*
 * Turns a media cursor from PhotoDirectoryLoader into a list of PhotoDirectory buckets and passes
 * that list to a FileResultCallback. onCreateLoader has to run first, because it stores the
 * requested MediaType that onLoadFinished reads later. When mNeedLoadAll is set, each cursor row
 * whose file still exists is grouped by bucket_id. When both an extra folder path and a name are
 * given, that folder's files are added as one more directory. For videos, a background thread then
 * reads the real duration and size of those extra-folder files, updates the Media objects the
 * callback already received, and posts onDateUpdate to the main thread.
 */
package com.selterel.library.gallery.callback;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.util.FilePickerConst;
import com.selterel.library.gallery.util.PhotoDirectoryLoader;
import com.selterel.library.gallery.util.PickerManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader callbacks that group the loaded media rows into photo directories.
 */
public class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Suffixes accepted when scanning the extra folder for videos. The match is case-sensitive, so
     * "clip.MP4" is not included.
     */
    private static final String[] VIDEO_FORMAT = new String[]{".mp4", ".m4a"};
    /**
     * Image suffixes for the extra-folder scan, matched case-sensitively in the same way.
     */
    private static final String[] IMAGE_FORMAT = new String[]{".jpg", ".jpeg", ".png", ".bmp"};
    /**
     * A weak reference does not keep the Context alive, so get() can return null once the Context
     * is collected. The metadata thread checks for that.
     */
    private WeakReference<Context> context;
    private FileResultCallback<PhotoDirectory> resultCallback;
    /**
     * When false, cursor rows are not read at all, and only the extra folder, if one is set,
     * produces a directory.
     */
    private boolean mNeedLoadAll = true;
    /**
     * The extra-folder scan runs only when this and mDirectoryName both differ from their empty
     * defaults. The path also becomes that directory's bucket id.
     */
    private String mFilePath = "";
    private String mDirectoryName = "";

    /**
     * Uses the defaults: read every cursor row and scan no extra folder.
     */
    public PhotoDirLoaderCallbacks(Context context, FileResultCallback<PhotoDirectory> fileResultCallback) {
        this.context = new WeakReference<>(context);
        this.resultCallback = fileResultCallback;
    }

    public PhotoDirLoaderCallbacks(Context context, FileResultCallback<PhotoDirectory> fileResultCallback, boolean needLoadAll, String filePath, String directoryName) {
        this.context = new WeakReference<>(context);
        this.resultCallback = fileResultCallback;
        this.mNeedLoadAll = needLoadAll;
        this.mFilePath = filePath;
        this.mDirectoryName = directoryName;
    }

    /**
     * Set in onCreateLoader from the args bundle and read in onLoadFinished, so it reflects the
     * most recent loader this instance created.
     */
    private FilePickerConst.MediaType mediaType;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args is dereferenced here, so the bundle must not be null. If the bundle has no
        // MediaType entry, Image is used.
        mediaType = (FilePickerConst.MediaType) args.getSerializable(FilePickerConst.MediaType.class.getName());
        if (mediaType == null) {
            mediaType = FilePickerConst.MediaType.Image;
        }
        if (context==null){
            return null;
        }
        return new PhotoDirectoryLoader(context.get(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // A null or already closed cursor produces no callback. Because the cursor is closed at
        // the end of this block, delivering the same cursor a second time is ignored.
        if(data != null && !data.isClosed()) {


            long t0 = System.currentTimeMillis();
            // Buckets are kept in the order each bucket id first appears in the cursor.
            final List<PhotoDirectory> directories = new ArrayList<>();
            if (mNeedLoadAll){
                while (data.moveToNext()) {
                    String path = data.getString(data.getColumnIndexOrThrow(FileColumns.DATA));
                    File filePhoto = new File(path);
                    // Rows whose file is gone from disk are skipped before any other column is
                    // read.
                    if (!filePhoto.exists()) {
                        continue;
                    }
                    int id = data.getInt(data.getColumnIndexOrThrow(FileColumns._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow("bucket_id"));
                    String name = data.getString(data.getColumnIndexOrThrow("bucket_display_name"));
                    String title = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                    int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                    long date_added = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                    int mMediaType = data.getInt(data.getColumnIndexOrThrow(FileColumns.MEDIA_TYPE));
                    if (mMediaType == FileColumns.MEDIA_TYPE_VIDEO) {
                        // The path is lowercased first, so both "a.3gp" and "a.3GP" are dropped.
                        if (!path.toLowerCase().endsWith("3gp")){
                            long duration=0;
                            //部分视频取不到对应的duration
                            try {
                                // If the duration column is missing, getColumnIndexOrThrow throws
                                // and duration stays 0.
                                duration = data.getLong(data.getColumnIndexOrThrow("duration"));
                            }catch (Exception e){
                            }

                            // DATE_ADDED is in seconds, so it is multiplied by 1000 to get
                            // milliseconds. For example, 1500000000 becomes 1500000000000.
                            Media media = new Media(id, title, path, duration, mMediaType, width, height, date_added * 1000);
                            PhotoDirectory directory = null;
                            // Linear search by bucket id, so grouping costs rows × buckets
                            // comparisons.
                            for (PhotoDirectory dir : directories) {
                                if (dir.getBucketId().equals(bucketId)) {
                                    directory = dir;
                                    break;
                                }
                            }
                            if (directory == null) {
                                directory = new PhotoDirectory();
                                directory.setBucketId(bucketId);
                                directory.setName(name);
                                directories.add(directory);
                            }

                            // gif and webp files are added only when PickerManager turns them on.
                            // The bucket is created before this check, so it can end up holding no
                            // photos.
                            if (path.toLowerCase().endsWith("gif")) {
                                if (PickerManager.getInstance().isShowGif()) {
                                    directory.addPhoto(media);
                                }
                            }else if (path.toLowerCase().endsWith("webp")) {
                                if (PickerManager.getInstance().isShowWebp()) {
                                    directory.addPhoto(media);
                                }
                            }else  {
                                directory.addPhoto(media);
                            }


                        }
                    } else {
                        // Images and every other non-video type follow the same grouping without
                        // the 3gp filter.
                        long duration=0;
                        try {
                            duration = data.getLong(data.getColumnIndexOrThrow("duration"));
                        }catch (Exception e){
                        }

                        //这里一起进行分类
                        Media media = new Media(id, title, path, duration, mMediaType, width, height, date_added * 1000);
                        PhotoDirectory directory = null;
                        for (PhotoDirectory dir : directories) {
                            if (dir.getBucketId().equals(bucketId)) {
                                directory = dir;
                                break;
                            }
                        }

                        if (directory == null) {
                            directory = new PhotoDirectory();
                            directory.setBucketId(bucketId);
                            directory.setName(name);
                            directories.add(directory);
                        }

                        if (path.toLowerCase().endsWith("gif")) {
                            if (PickerManager.getInstance().isShowGif()) {
                                directory.addPhoto(media);
                            }
                        }else if (path.toLowerCase().endsWith("webp")) {
                            if (PickerManager.getInstance().isShowWebp()) {
                                directory.addPhoto(media);
                            }
                        }else  {
                            directory.addPhoto(media);
                        }
                    }

                }
            }

            // The extra folder is scanned only for the Video and Image media types. Any other type
            // leaves the directories from the cursor unchanged.
            if (!"".equals(mFilePath)&&!"".equals(mDirectoryName)){
                long t1 = System.currentTimeMillis();
                if (mediaType== FilePickerConst.MediaType.Video){
                    // addPathVideo has already added the directory. The returned list holds the
                    // same Media objects, so the thread's updates show up in the list the callback
                    // received.
                    final ArrayList<Media> medias=addPathVideo(directories,mDirectoryName);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //获取meidarmetadataretriever信息
                            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                            // If the Context has been collected, the loop is skipped, but the
                            // retriever is still released and onDateUpdate is still posted.
                            Context context1 = context.get();
                            if (context1!=null) {
                                for (Media media : medias) {
                                    boolean isBadFile = false;
                                    try {
                                        // Any failure to open the file marks it bad, and the loop
                                        // moves on to the next file.
                                        metadataRetriever.setDataSource(context1, Uri.fromFile(new File(media.getPath())));
                                    } catch (Exception e) {
                                        isBadFile = true;
                                        media.setBadFile(isBadFile);
                                        continue;
                                    }
                                    // A file without a video track, such as one with only audio,
                                    // is marked bad.
                                    if (!"yes".equals(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                                        isBadFile = true;
                                        media.setBadFile(isBadFile);
                                        continue;
                                    }
                                    int rotation = 0;
                                    int videoWidth;
                                    int videoHeight;
                                    // Rotation metadata is read only on API 17 and higher. On
                                    // older versions it stays 0.
                                    if (Build.VERSION.SDK_INT >= 17) {
                                        String ratation=metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                        if (ratation!=null){
                                            rotation = Integer.parseInt(ratation);
                                        }

                                    }
                                    try {
                                        media.setDuration(Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                        videoWidth = Integer.parseInt(metadataRetriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                        videoHeight = Integer.parseInt(metadataRetriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                        // For 90° or 270°, width and height are swapped. A
                                        // 1920x1080 stream tagged 90 is stored as 1080 wide and
                                        // 1920 high.
                                        media.setWidth(rotation == 90 || rotation == 270 ? videoHeight : videoWidth);
                                        media.setHeight(rotation == 90 || rotation == 270 ? videoWidth : videoHeight);
                                    } catch (NumberFormatException e) {
                                        isBadFile = true;
                                        media.setBadFile(isBadFile);
                                    }
                                }
                                long t2 = System.currentTimeMillis();
                            }

                            try {
                                // release() declares IOException from API 29 on.
                                metadataRetriever.release();
                            } catch (Exception e) {
                            }
                            // Posted to the main looper so that the callback runs on the UI thread
                            // after every file has been probed.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCallback!=null) {
                                        resultCallback.onDateUpdate();
                                    }
                                }
                            });
                        }
                    }).start();

                }else if (mediaType== FilePickerConst.MediaType.Image){
                    // Images need no probing, so they are added before the callback below runs.
                    addPathPics(directories,mDirectoryName);
                }
            }

            // Delivered right away, usually before the video thread finishes. Extra-folder video
            // durations and sizes may still be unset at this point and are filled in before
            // onDateUpdate.
            if(resultCallback != null)
                resultCallback.onResultCallback(directories);

            data.close();

        }
    }

    /**
     * onLoadFinished keeps no reference to the cursor, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public FileResultCallback<PhotoDirectory> getResultCallback() {
        return resultCallback;
    }

    /**
     * Lists mFilePath without recursion and adds the directory only when there is at least one
     * valid video. Media ids come from the hash of the file name, and each modified time comes
     * from lastModified. Returns an empty list when nothing qualifies.
     */
    private ArrayList<Media> addPathVideo(List<PhotoDirectory> directories, String dirName) {
        long t0 = System.currentTimeMillis();
        File fileVideo = new File(mFilePath);

        // listFiles returns null when the path is not a readable directory, and getValidVideo
        // turns that into an empty list.
        ArrayList<File> videoFiles = getValidVideo(fileVideo.listFiles());
        ArrayList<Media> medias=new ArrayList<>();
        if (videoFiles.size() > 0) {
            PhotoDirectory photoDirectory = new PhotoDirectory();
            photoDirectory.setName(dirName);
            photoDirectory.setBucketId(mFilePath);
            directories.add(photoDirectory);

            for (File videoFile : videoFiles) {
                Media media = new Media(videoFile.getName().hashCode(), videoFile.getName(), videoFile.getAbsolutePath(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                media.setModifiedTime(videoFile.lastModified());
                medias.add(media);
                photoDirectory.addPhoto(media);
            }
        }
        long t1 = System.currentTimeMillis();

        return medias;
    }

    /**
     * Works like addPathVideo but tags entries as images and returns nothing, because images need
     * no later metadata pass.
     */
    private void addPathPics(List<PhotoDirectory> directories, String dirName) {
        File filePics = new File(mFilePath);

        ArrayList<File> picsFiles = getValidPics(filePics.listFiles());
        if (picsFiles.size() > 0) {
            PhotoDirectory photoDirectory = new PhotoDirectory();
            photoDirectory.setName(dirName);
            photoDirectory.setBucketId(mFilePath);
            directories.add(photoDirectory);

            for (File videoFile : picsFiles) {
                Media media = new Media(videoFile.getName().hashCode(), videoFile.getName(), videoFile.getAbsolutePath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                media.setModifiedTime(videoFile.lastModified());
                photoDirectory.addPhoto(media);
            }

        }
    }

    /**
     * Keeps regular, non-empty files with a video suffix, in whatever order listFiles returned
     * them. A null array gives an empty list.
     */
    private ArrayList<File> getValidVideo(File[] videoFiles) {
        ArrayList<File> list = new ArrayList<>();
        if(videoFiles == null) {
            return list;
        }

        for(File file : videoFiles) {
            if(file.isFile() && file.exists() && file.length() != 0) {
                if (isVideo(file)) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * The same filter applied to image suffixes.
     */
    private ArrayList<File> getValidPics(File[] videoFiles) {
        ArrayList<File> list = new ArrayList<>();
        if(videoFiles == null) {
            return list;
        }

        for(File file : videoFiles) {
            if(file.isFile() && file.exists() && file.length() != 0) {
                if (isImage(file)) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    private boolean isVideo(File file) {
        for(String ext : VIDEO_FORMAT) {
            if(file.getName().endsWith(ext)){
                return true;
            }
        }
        return false;
    }

    private boolean isImage(File file) {
        for(String ext : IMAGE_FORMAT) {
            if(file.getName().endsWith(ext)){
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as above, on a raw path string.
     */
    private boolean isImage(String path){
        for (String ext:IMAGE_FORMAT){
            if (path.endsWith(ext)){
                return true;
            }
        }
        return false;
    }
}
