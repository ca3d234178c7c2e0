/*
 * Registry from a URL to one CacheListener: register, look up and remove by URL, with removal also
 * returning a CacheListener.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

public interface CacheForDownloadListener {

    /**
     * 通过url获取监听queue 的监听
     */
    CacheListener getVideoCacheForDownloadListener(String url);

    /**
     * 注册 url 的监听
     */
    void registerVideoCacheForDownloadListener(String url, CacheListener cacheListener);

    /**
     * 移除 url 的监听
     */
    CacheListener removeVideoCacheForDownloadListener(String url);

}
