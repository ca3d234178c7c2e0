/*
 * Tracks URLs whose download failed: record a URL, query it, and release the tracked state.
 */
package com.lorlavia.mobile.common.service.cacheserver.listener;

public interface RecordErrorCacheListener {

    /**
     * 检测该URL是否下载失败
     */
    boolean isError(String mUrl);

    /**
     * 记录URL是下载失败
     */
    void recordErrorUrl(String url);

    /**
     * 销毁下载错误的对象
     */
    void onRelease();
}
