package com.dordeno.xiaoying.common.bitmapfun.util;

import android.content.Context;

import com.dordeno.xiaoying.common.ResultListener;

/**
 * An ImageWorker for local files; errors of all fetchers go to one ResultListener.
 */
public class ImageFetcher extends ImageWorker {

    protected static ResultListener sResultListener;

    protected ImageFetcher(Context context, int imageWidth, int imageHeight, String cacheName, int maxMemoryCount) {
        super(context, imageWidth, imageHeight, cacheName, maxMemoryCount);
    }

    public static void setOnResultListener(ResultListener listener) {
        sResultListener = listener;
    }
}
