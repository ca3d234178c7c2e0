/*
 * Video cache contract keyed by source URL: callers ask whether a URL is fully cached or still
 * caching, get a proxy address to play it through, and register CacheListener progress callbacks
 * per URL. It also exposes the failed-URL tracker and the per-URL download listener registry
 * declared alongside it.
 */
package com.lorlavia.mobile.common.service.cacheserver;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.common.service.cacheserver.listener.CacheForDownloadListener;
import com.lorlavia.mobile.common.service.cacheserver.listener.CacheListener;
import com.lorlavia.mobile.common.service.cacheserver.listener.RecordErrorCacheListener;

public interface IVideoCacheServer extends IBaseKeepProguardService {
    void shutDown(String url);

    /**
     * 视频是否缓存
     */
    boolean isExistFile(String url);

    /**
     * 视频是否正在缓存
     */
    boolean isLoadingCache(String url);

    /**
     * 获取缓存代理地址
     */
    String getProxyUrl(String url);

    /**
     * 注册监听
     */
    void registerCacheListener(CacheListener cacheListener, String url);

    /**
     * 取消注册监听
     */
    void unregisterCacheListener(CacheListener cacheListener);

    RecordErrorCacheListener getRecordErrorCacheListener();

    CacheForDownloadListener getCacheForDownloadListener();
}
