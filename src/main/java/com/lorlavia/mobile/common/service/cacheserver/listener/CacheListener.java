/*
 * Callback reporting the cache file and percent available for a URL.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

import java.io.File;

public interface CacheListener {
    /**
     * 监听URL下载进度
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
