/*
 * Starts Android support LoaderManager loaders on the given activity that look up media
 * directories, giving each loader a PhotoDirLoaderCallbacks that reports PhotoDirectory results to
 * the caller's FileResultCallback. Every entry point starts its loader under a fresh random id.
 * The public methods are synchronized on the class, so concurrent starts do not interleave.
 */
package com.selterel.library.gallery.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.callback.FileResultCallback;
import com.selterel.library.gallery.callback.PhotoDirLoaderCallbacks;

import java.util.List;
import java.util.Random;

/**
 * @des 多媒体信息获取的辅助类;
 */
public class MediaStoreHelper {

    public static synchronized void getPhotoDirs(FragmentActivity activity, Bundle args, FileResultCallback<PhotoDirectory> callback) {
        // Both branches below make the same call, so the lookup of an existing loader does not
        // change the outcome: a loader is always started under a new random id with new callbacks.
        Loader loader = activity.getSupportLoaderManager().getLoader(1);
        if (loader != null) {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        } else {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        }
    }

    public static synchronized void getVideoDirs(FragmentActivity activity, Bundle args, FileResultCallback<PhotoDirectory> callback) {
        Loader loader = activity.getSupportLoaderManager().getLoader(3);
        if (loader != null) {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        } else {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        }
    }

    /**
     * Each call draws the next int from one shared Random, which can be any int, negative
     * included.
     */
    private static final Random RANDOM = new Random();

    private static int getRandomIntValue() {
        // initLoader reuses a loader whose id is already registered, so a new random id on each
        // call normally makes the manager create a fresh loader rather than redeliver an earlier
        // result.
        return RANDOM.nextInt();
    }

    public static synchronized void getPhotoAndVideoDirs(FragmentActivity activity, Bundle args, FileResultCallback<PhotoDirectory> callback) {
        Loader loader = activity.getSupportLoaderManager().getLoader(3);
        if (loader != null) {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        } else {
            activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback));
        }
    }

    public static List<PhotoDirLoaderCallbacks> todoList;

    /**
     * Puts the bucket id under the EXTRA_BUCKET_ID key and the media type under the MediaType
     * class name. It then starts a loader whose callbacks also carry isFirst and the directory
     * name and path.
     */
    public static synchronized void getDirs(FragmentActivity activity, String type, FilePickerConst.MediaType mediaType, FileResultCallback<PhotoDirectory> callback, boolean isFirst,String mDirName,String mDirPath) {
        Bundle args = new Bundle();
        args.putString("EXTRA_BUCKET_ID", type);
        args.putSerializable(FilePickerConst.MediaType.class.getName(), mediaType);
        activity.getSupportLoaderManager().initLoader(getRandomIntValue(), args, new PhotoDirLoaderCallbacks(activity,callback,isFirst,mDirName,mDirPath));

    }
}
