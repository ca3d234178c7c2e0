/*
 * Download callbacks: progress per URL, completion with path, name and size, pause, and failure
 * with error type and message.
 */
package com.lorlavia.mobile.common.service.download;

public interface IDownloadListener {
    void onDownloadProgress(String taskUrl, long downloadProgress);
    void onDownloadComplete(String taskUrl, String taskFilePath, String taskFileName,long taskFileSize);
    void onDownloadPause();
    void onDownloadFailed(String taskUrl, int errorType, String errorMsg);
}
