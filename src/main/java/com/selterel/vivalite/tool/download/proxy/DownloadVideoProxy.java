/*
 * Wraps another IDownloadListener with UI. Construction adds a progress dialog to the activity,
 * progress callbacks update it, and completion or failure dismisses it. Each callback is then
 * passed on to the wrapped listener when one is set. On completion it also shows downloadedStr as
 * a toast. It also reports how long the download took, timed from the first progress callback, as
 * a bucketed analytics event.
 */
package com.selterel.vivalite.tool.download.proxy;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.tool.download.CustomDownloadDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class DownloadVideoProxy implements IDownloadListener {
    private static final String TAG = DownloadVideoProxy.class.getName();
    private CustomDownloadDialogFragment downloadDialog;
    private IDownloadListener iDownloadListener;

    private long startDownloadTime;
    private String downloadedStr;

    public DownloadVideoProxy(FragmentActivity activity, IDownloadListener downloadListener, String cancelStr, String downloadedStr) {
        this.downloadedStr = downloadedStr;
        this.iDownloadListener = downloadListener;
        downloadDialog = new CustomDownloadDialogFragment();
        downloadDialog.setCancleStr(cancelStr);
        // The dialog is given the wrapped listener directly rather than this proxy.
        downloadDialog.setDialogDownloadListener(iDownloadListener);
        downloadDialog.setProgress(0);
        // A max of 100 means progress values are treated as percentages; onDownloadProgress casts
        // them to int.
        downloadDialog.setMax(100);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(downloadDialog, CustomDownloadDialogFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDownloadProgress(String url, long progress) {
        // Timing restarts whenever progress is 0; otherwise it starts at the first callback,
        // because startDownloadTime is 0 until then.
        if (progress == 0 || startDownloadTime == 0) {
            startDownloadTime = System.currentTimeMillis();
        }
        downloadDialog.setProgress((int) progress);
        if (iDownloadListener != null) {
            iDownloadListener.onDownloadProgress(url, progress);
        }
    }

    @Override
    public void onDownloadComplete(String url, String fullPath, String fileName, long size) {
        // If no progress was ever reported, startDownloadTime is still 0, so the elapsed value
        // equals the current epoch milliseconds and lands in the "60s +" bucket.
        analyVideoCacheTime(System.currentTimeMillis() - startDownloadTime);
        downloadDialog.dismissAllowingStateLoss();
        ToastUtils.show(FrameworkUtil.getContext(), downloadedStr, Toast.LENGTH_SHORT);
        if (iDownloadListener != null) {
            iDownloadListener.onDownloadComplete(url, fullPath, fileName, size);
        }
    }

    /**
     * Pause only passes the call on; the dialog stays open.
     */
    @Override
    public void onDownloadPause() {
        if (iDownloadListener != null) {
            iDownloadListener.onDownloadPause();
        }
    }

    @Override
    public void onDownloadFailed(String url, int errorCode, String message) {
        // Failure closes the dialog but, unlike completion, shows no toast and records no timing.
        downloadDialog.dismissAllowingStateLoss();
        if (iDownloadListener != null) {
            iDownloadListener.onDownloadFailed(url, errorCode, message);
        }
    }

    /**
     * Upper bounds are inclusive: 10000 ms maps to "0 ~ 10s" and 10001 ms to "10 ~ 20s". A zero or
     * negative time keeps "unknow".
     */
    private void analyVideoCacheTime(long time) {
        String cacheTime = "unknow";
        Map<String, String> map = new HashMap<>();
        if (time > 0 && time <= 10 * 1000) {
            cacheTime = "0 ~ 10s";
        } else if (time > 10 * 1000 && time <= 20 * 1000) {
            cacheTime = "10 ~ 20s";
        } else if (time > 20 * 1000 && time <= 30 * 1000) {
            cacheTime = "20 ~ 30s";
        } else if (time > 30 * 1000 && time <= 60 * 1000) {
            cacheTime = "30 ~ 60s";
        } else if (time > 60 * 1000) {
            cacheTime = "60s +";
        }
        map.put("VDcost", cacheTime);
        VivaLog.d(TAG, "VDcost:" + cacheTime);
        XYUserBehaviorService service = ModuleServiceMgr.getService(XYUserBehaviorService.class);
        // When no behavior service is registered, the bucket is only logged.
        if (service != null){
            service.onKVEvent(FrameworkUtil.getContext(), "Dev_Video_Download_Cost_V1_9_2", map);
        }
    }
}
