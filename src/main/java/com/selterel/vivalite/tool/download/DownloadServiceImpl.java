/*
 * Saves remote videos as local files and reports progress, completion and failure to an
 * IDownloadListener. The params overload chooses a path. If the video cache server already holds
 * the URL, the cached file is copied, and progress may be faked with an animation. Otherwise a
 * FileDownloader task is started, optionally behind a proxy listener that shows the default
 * dialog. File names come from an MD5 hash of the URL plus its extension. Each network task sits
 * in listenerMap under its URL with a start time, so cancel calls can pause and detach it and
 * completion can report elapsed milliseconds. Finished files are scanned into the media store.
 */
package com.selterel.vivalite.tool.download;

import android.animation.ValueAnimator;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dordeno.vivashow.library.commonutils.EncryptUtils;
import com.dordeno.vivashow.library.commonutils.NetworkCommonUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.xiaoying.common.FileUtils;
import com.lorlavia.mobile.common.service.cacheserver.IVideoCacheServer;
import com.lorlavia.mobile.common.service.download.DownloadTask;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.tool.download.proxy.DownloadVideoProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DownloadServiceImpl implements IDownloadService {

    private static final String TAG = "DownloadServiceImpl";

    /**
     * Default folder used only by getLocalVideoPath lookups; setVideoDownloadPath replaces it.
     * Downloads write to the caller's savePath instead.
     */
    private String mVideoDownloadFolder = Environment.getExternalStorageDirectory().getPath();

    private static final String FILE_PREFIX = "LorlaVia_";
    private static final String FILE_SUFFIX_VIDEO = "mp4";

    /**
     * One entry per URL of a network download in progress. Entries are removed on completion,
     * error or cancel.
     */
    private Map<String, DownloadBean> listenerMap = new HashMap<>();
    private IVideoCacheServer iVideoCacheServer;

    public DownloadServiceImpl() {
        // Looked up once. When it is null, cached copies are never made and every download goes to
        // the network.
        iVideoCacheServer = ModuleServiceMgr.getService(IVideoCacheServer.class);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void setVideoDownloadPath(String folderPath) {
        mVideoDownloadFolder = folderPath;
    }

    @Override
    public void setDownloadPath(String path) {

    }

    private String generateLocalVideoPath(String originUrl) {
        return mVideoDownloadFolder + "/" + generateVideoName(originUrl);
    }

    public static String getFileExtensionFromUrl(String url) {
        String fileExtension = "mp4";
        if (!TextUtils.isEmpty(url)) {
            int fragIndex = url.lastIndexOf('#');
            String filenameWithoutFragment;

            if (fragIndex > 0) {
                filenameWithoutFragment = url.substring(0, fragIndex);
            } else {
                filenameWithoutFragment = url;
            }

            int qIndex = filenameWithoutFragment.lastIndexOf('?');
            String filenameWithoutQueryParams;

            if (qIndex > 0) {
                filenameWithoutQueryParams = filenameWithoutFragment.substring(0, qIndex);
            } else {
                filenameWithoutQueryParams = filenameWithoutFragment;
            }

            int slashIndex = filenameWithoutQueryParams.lastIndexOf('/');
            String filename;
            if (slashIndex >= 0) {
                filename = filenameWithoutQueryParams.substring(slashIndex + 1);
            } else {
                filename = filenameWithoutQueryParams;
            }

            // Only names made of letters, digits, '_', '.', '-', '(', ')' and '%' can supply an
            // extension. A name with any other character, such as a space, or with no dot keeps
            // "mp4"; a trailing dot gives an empty extension.
            if (!filename.isEmpty() && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", filename)) {
                int dotIndex = filename.lastIndexOf('.');
                if (dotIndex >= 0) {
                    fileExtension = filename.substring(dotIndex + 1);
                }
            }
        }
        return fileExtension;
    }

    /**
     * Gives "LorlaVia_<hash>.<ext>". The same URL always maps to the same file; a changed query
     * gives a different name.
     */
    private String generateVideoName(String originUrl) {
        return FILE_PREFIX + EncryptUtils.encryptMD5ToString(originUrl)
                + "." + getFileExtensionFromUrl(originUrl);
    }

    @Override
    public String getLocalVideoPath(String originUrl) {
        String savePath = generateLocalVideoPath(originUrl);
        // Returns null when the file is not on disk yet, so the result doubles as an
        // already-downloaded check.
        return !FileUtils.isFileExisted(savePath) ? null : savePath;
    }

    @Override
    public void copyDownloadedVideoWithCachedUrl(final String url, String saveDir, final IDownloadListener downloadListener,boolean isShowFakeDialog) {
        // 将缓存好的视频数据直接copy为下载好的文件
        if (iVideoCacheServer == null) {
            VivaLog.e(TAG, "暂不支持 从缓存中 copy");
            return;
        }
        final String videoName = generateVideoName(url);
        String copyPath = iVideoCacheServer.getProxyUrl(url);
        copyPath = copyPath.substring("file://".length(), copyPath.length());
        // Built the same way as the network download path, so a copied file and a downloaded one
        // get the same name in the same folder.
        final String filePath = saveDir + "/" + videoName;
        FileUtils.copyFile(copyPath, filePath, new FileUtils.CopyFileListener() {
            @Override
            public void onCacheAvailable(double percentsAvailable) {

                VivaLog.d(TAG,"url:"+url+" percentsAvailable:"+percentsAvailable);
                // Only the 0 percent point reaches the listener; other percentages are only
                // logged. With isShowFakeDialog set, visible progress comes from the animation in
                // copyComplete.
                if (percentsAvailable == 0 && downloadListener != null) {
                    downloadListener.onDownloadProgress(url, 0);
                }

            }

            @Override
            public void copyFail(String msg) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(url, 0, msg);
                }
            }

            @Override
            public void copyComplete() {
                if (FileUtils.isFileExisted(filePath)) {
                    DownloadUtils.scanFile2MediaStore(FrameworkUtil.getContext(), new String[]{filePath}, null, null);
                }
                if(isShowFakeDialog && downloadListener != null){
                    // Fakes progress from 0 to 100 over 1000 ms on an accelerate-decelerate curve.
                    // The update that reaches 100 also reports completion, with 0 as the elapsed
                    // time.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0,100);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.setDuration(1000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentPercent = (int) animation.getAnimatedValue();
                            downloadListener.onDownloadProgress(url, currentPercent);
                            if(currentPercent>=100){
                                downloadListener.onDownloadComplete(url, url, filePath, 0);
                            }
                        }
                    });
                    valueAnimator.start();
                }else if (downloadListener != null){
                    // Without the fake progress, completion is reported immediately after the
                    // copy.
                    downloadListener.onDownloadComplete(url, url, filePath, 0);

                }
            }
        });
    }

    @Override
    public void downloadFile(final IDownloadService.DownloadFileParams params) {
        // A null or empty URL returns silently, with no listener callback.
        if (params == null || params.url == null || params.url.isEmpty()) {
            return;
        }

        final String videoName = generateVideoName(params.url);

        // The cached path always fakes progress and passes the caller's own listener;
        // isUseDefaultDialog is not consulted there.
        if (iVideoCacheServer != null && iVideoCacheServer.isExistFile(params.url)) {
            // copy一份
            copyDownloadedVideoWithCachedUrl(params.url, params.savePath, params.iDownloadListener,true);

        } else {

            IDownloadListener downloadListener;
            // The default dialog is used only when an activity is available to host it; the proxy
            // wraps the caller's listener.
            if (params.isUseDefaultDialog && params.activity != null) {
                downloadListener = new DownloadVideoProxy(params.activity, params.iDownloadListener, params.cancelStr, params.successStr);
            } else {
                downloadListener = params.iDownloadListener;
            }
            // The separator is added here because the four-argument overload joins savePath and
            // saveName directly.
            downloadFile(params.url, videoName, params.savePath + "/", downloadListener);
        }

    }

    @Override
    public void downloadFile(String url, String saveName, final String savePath, final IDownloadListener downloadListener) {
        if (TextUtils.isEmpty(url)) return;
        // Offline, the listener gets failure code -1 and a toast is shown. No task is created and
        // nothing enters listenerMap.
        if (!NetworkCommonUtils.isNetworkAvaliable(FrameworkUtil.getContext())) {
            if (downloadListener != null) {
                downloadListener.onDownloadFailed(url, -1, "not netWork");
            }

            ToastUtils.show(FrameworkUtil.getContext(), FrameworkUtil.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT);
            return;
        }

        final String originUrl = url;
        // The task writes to savePath + saveName, so savePath must already end with a separator.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(savePath + saveName)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Progress is reported only when the total size is known.
                        if (downloadListener != null && totalBytes > 0) {
                            // Float percentage, so 512 of 2048 bytes gives 25. Nothing is
                            // reported while totalBytes is unknown (zero or negative).
                            downloadListener.onDownloadProgress(originUrl, (long) (((float) soFarBytes / totalBytes) * 100));
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        VivaLog.d("DownloadServiceImpl", "download progress soFarBytes:" + soFarBytes + " totalBytes：" + totalBytes);
                        if (downloadListener != null && totalBytes > 0) {
                            // Uses the same float percentage as pending.
                            downloadListener.onDownloadProgress(originUrl, (long) (((float) soFarBytes / totalBytes) * 100));
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        VivaLog.d("DownloadServiceImpl", "download pause:" + task.getCallbackProgressTimes());
                        if (downloadListener != null) {
                            downloadListener.onDownloadPause();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        VivaLog.d("DownloadServiceImpl", "download completed:" + task.getCallbackProgressTimes());
                        // The file is checked on disk before success is reported; a missing file
                        // is reported as failure code -1.
                        String filePath = savePath + saveName;
                        if (FileUtils.isFileExisted(filePath)) {
                            DownloadUtils.scanFile2MediaStore(FrameworkUtil.getContext(), new String[]{filePath}, null, null);
                            if (downloadListener != null) {
                                // Reports milliseconds since the DownloadBean was created, and the
                                // ternary removes the entry. With no entry, 0 is subtracted
                                // instead.
                                downloadListener.onDownloadComplete(originUrl, originUrl, savePath + saveName,
                                        System.currentTimeMillis() - (listenerMap != null && listenerMap.containsKey(originUrl) ? listenerMap.remove(originUrl).createTime : 0L));
                            }
                        } else {
                            if (downloadListener != null) {
                                downloadListener.onDownloadFailed(originUrl, -1, "not file");
                            }
                        }
                        // Runs on both branches, so the entry is removed even when the file was
                        // missing or no listener was set.
                        listenerMap.remove(originUrl);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors are reported with code 0 and the exception's message.
                        listenerMap.remove(originUrl);
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed(originUrl, 0, e.getMessage());
                        }
                    }
                });
        // The bean is created just before start, so createTime marks the start of the download.
        DownloadBean bean = new DownloadBean(downloadListener, task);
        // A second download of the same URL replaces the map entry, and cancelDownload then
        // reaches only the newest task.
        if (listenerMap.get(originUrl) != null) {
            listenerMap.remove(originUrl);
        }
        listenerMap.put(originUrl, bean);
        // The task is registered before it starts, so cancelDownload can find it as soon as it is
        // running.
        task.start();
    }

    @Override
    public void downloadFiles(List<DownloadTask> tasks, IDownloadListener downloadListener) {

    }

    @Override
    public void cancelDownload(String originUrl) {
        // Once the entry is removed, a later completion finds no bean. Detaching the listener
        // after pausing stops further callbacks from reaching the caller.
        DownloadBean bean = listenerMap.remove(originUrl);
        if (bean != null) {
            if (bean.baseDownloadTask != null) {
                bean.baseDownloadTask.pause();
                bean.baseDownloadTask.setListener(null);
            }

            bean.iDownloadListener = null;
        }
    }

    @Override
    public void cancelAllDownload() {
        for (String str : listenerMap.keySet()) {
            DownloadBean bean = listenerMap.get(str);
            if (bean != null) {
                // Each task is paused and detached inside the loop; the map is cleared in one step
                // afterwards, so it is not changed while being iterated.
                bean.baseDownloadTask.pause();
                bean.baseDownloadTask.setListener(null);
            }
        }
        listenerMap.clear();
    }


    /**
     * Pairs a running task with its listener and creation time; completion uses the time for the
     * elapsed value.
     */
    static class DownloadBean {
        IDownloadListener iDownloadListener;
        BaseDownloadTask baseDownloadTask;
        long createTime;

        DownloadBean(IDownloadListener iDownloadListener, BaseDownloadTask baseDownloadTask) {
            this.iDownloadListener = iDownloadListener;
            this.baseDownloadTask = baseDownloadTask;
            createTime = System.currentTimeMillis();
        }
    }
}
