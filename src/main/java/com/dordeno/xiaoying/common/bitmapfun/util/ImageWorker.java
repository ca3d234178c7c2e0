package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps decoded thumbnails of one size in a memory cache and in a disk cache folder
 * (DiskLruCache, under the external cache's ".thumbnail/<cacheName>").
 */
public class ImageWorker {

    private static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;

    protected final Context mContext;
    protected final int mImageWidth;
    protected final int mImageHeight;
    protected final LruCache<String, Bitmap> mMemoryCache;
    protected final DiskLruCache mDiskCache;
    protected int mFadeInTime;

    /**
     * @param maxMemoryCount how many bitmaps the memory cache holds (at least 1)
     */
    protected ImageWorker(Context context, int imageWidth, int imageHeight, String cacheName, int maxMemoryCount) {
        mContext = context.getApplicationContext();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMemoryCache = new LruCache<>(Math.max(1, maxMemoryCount));
        mDiskCache = DiskLruCache.openCache(mContext, DiskLruCache.getDiskCacheDir(mContext, cacheName), DISK_CACHE_SIZE);
    }

    /**
     * How a loaded image shows: 0 at once, n > 0 fading in over n x 100 ms.
     */
    public void setImageFadeIn(int fadeIn) {
        mFadeInTime = fadeIn;
    }

    /**
     * Drops the image of key from memory and, when alsoDisk, from the disk cache.
     */
    public void removeBitmapFromCache(String key, boolean alsoDisk) {
        if (key == null) {
            return;
        }
        mMemoryCache.remove(key);
        if (alsoDisk && mDiskCache != null) {
            mDiskCache.remove(key);
        }
    }

    /** Empties the memory cache. */
    void release() {
        mMemoryCache.evictAll();
    }
}
