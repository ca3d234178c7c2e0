package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;

/**
 * Makes and ends image workers.
 */
public class ImageWorkerFactory {

    private static final int DEFAULT_MEMORY_COUNT = 30;

    /**
     * @param loadingImageId drawable shown while loading (0: none)
     */
    public static ImageFetcherWithListener CreateImageWorker(Context context, int width, int height, String cacheName, int loadingImageId) {
        return CreateImageWorker(context, width, height, cacheName, loadingImageId, DEFAULT_MEMORY_COUNT);
    }

    /**
     * @param loadingImageId drawable shown while loading (0: none)
     * @param maxMemoryCount how many bitmaps stay in memory
     */
    public static ImageFetcherWithListener CreateImageWorker(Context context, int width, int height, String cacheName, int loadingImageId, int maxMemoryCount) {
        return new ImageFetcherWithListener(context, width, height, cacheName, maxMemoryCount);
    }

    public static void DestroyImageWorker(ImageFetcherWithListener worker) {
        if (worker != null) {
            worker.setGlobalImageWorker(null);
            worker.release();
        }
    }
}
