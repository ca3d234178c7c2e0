/*
 * Download service with the onCreate and onStop lifecycle of IBaseService. A single file is
 * requested either by separate arguments or by a DownloadFileParams bundle, a batch by a list of
 * DownloadTask, and results come back through IDownloadListener. It can also copy a video
 * downloaded through a cached URL, look up a local path for a video URL, and set the general and
 * video download directories.
 */
package com.lorlavia.mobile.common.service.download;

import android.support.v4.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;

import java.util.List;

public interface IDownloadService extends IBaseService {

    class DownloadFileParams {
        public String url;
        public String savePath;
        public IDownloadListener iDownloadListener;
        public boolean isUseDefaultDialog;
        public String successStr;
        public String cancelStr;
        public FragmentActivity activity;
    }

    void downloadFile(String url, String savePath, String saveName, IDownloadListener downloadListener);

    void cancelDownload(String taskId);

    void cancelAllDownload();

    void downloadFile(DownloadFileParams params);

    void downloadFiles(final List<DownloadTask> downloadTaskList, final IDownloadListener downloadListener);

    void copyDownloadedVideoWithCachedUrl(String originUrl, String desFile, IDownloadListener downloadListener, boolean isDeactiveCache);

    String getLocalVideoPath(String videoUrl);

    void setDownloadPath(String path);
    void setVideoDownloadPath(String path);
}
