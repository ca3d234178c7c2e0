package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;

/**
 * An ImageFetcher that may share another worker's caches: with a global worker set, removals reach
 * its caches too.
 */
public class ImageFetcherWithListener extends ImageFetcher {

    private ImageWorker mGlobalImageWorker;

    ImageFetcherWithListener(Context context, int imageWidth, int imageHeight, String cacheName, int maxMemoryCount) {
        super(context, imageWidth, imageHeight, cacheName, maxMemoryCount);
    }

    public void setGlobalImageWorker(ImageWorker worker) {
        mGlobalImageWorker = worker;
    }

    @Override
    public void removeBitmapFromCache(String key, boolean alsoDisk) {
        super.removeBitmapFromCache(key, alsoDisk);
        if (mGlobalImageWorker != null && mGlobalImageWorker != this) {
            mGlobalImageWorker.removeBitmapFromCache(key, alsoDisk);
        }
    }
}
