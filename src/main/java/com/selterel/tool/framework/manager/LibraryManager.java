/*
 * Loads the app's native libraries on a background thread and then configures the engine monitor
 * on the main thread. load starts a thread that hands LoadLibraryMgr the application's assets and
 * context, loads libraries, initialises QStreamAssets, loads one more library set, posts the
 * monitor setup to the main looper and caches hardware parameters. The only state shared between
 * steps is what is handed to LoadLibraryMgr and QStreamAssets. Any Throwable in the thread is
 * logged and ends the remaining steps, but it is not rethrown.
 */
package com.selterel.tool.framework.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.xiaoying.common.LoadLibraryMgr;
import com.lorlavia.mobile.project.common.LorlaViaSDKUtil;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.base.monitor.IQMonitorListener;
import xiaoying.engine.base.monitor.QMonitor;
import xiaoying.utils.QStreamAssets;

public class LibraryManager {

    private static final String TAG = "LibraryManager";

    private LibraryManager() {
    }

    /**
     * The class lock is held only while the thread is created and started, so each call starts its
     * own loader thread.
     */
    public static synchronized void load(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startLoadLibraryTime = System.currentTimeMillis();
                try {
                    // On Android a lower value means a higher priority, so -1 runs this thread
                    // slightly above the default of 0.
                    android.os.Process.setThreadPriority(-1);
                    Context context = application.getApplicationContext();
                    // Assets and context are handed over before any loadLibrary call in this
                    // method.
                    LoadLibraryMgr.setAssets(application.getAssets());
                    LoadLibraryMgr.setContext(context);

                    syncLoadAppLibraries();

                    // The cost covers only the setup and the load at 36, not the steps that
                    // follow.
                    long loadLibraryCost = System.currentTimeMillis() - startLoadLibraryTime;
                    VivaLog.e(TAG, "loadLibraries, cost:" + loadLibraryCost);
                    // A failure here is logged inside initQStreamAssets, so loading continues with
                    // addDatabaseProtected.
                    initQStreamAssets(application.getAssets());
                    addDatabaseProtected(context);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadLibraryMgr.loadLibrary(65535);
                            try {
                                // Configure engine monitor logging and route its output to VivaLog
                                QMonitor qMonitor = QMonitor.createInstance();
                                int value = 7;
                                // Only this return value is logged; the results of the setProp
                                // calls at 52 and 53 are not checked.
                                int ret = qMonitor.setProp(1, value);
                                qMonitor.setProp(3, true);
                                qMonitor.setProp(4, -9223372036854759425L);
                                VivaLog.d(TAG, "iSetPropLog:" + ret);
                                // Every line the engine prints through this listener is forwarded
                                // to VivaLog under the "EngineLog" tag.
                                int retExt = qMonitor.setProp(2, new IQMonitorListener() {
                                    @Override
                                    public void printLog(String s) {
                                        VivaLog.d("EngineLog", s);
                                    }
                                });
                                VivaLog.d(TAG, "setExternalRes:" + retExt);
                            } catch (Throwable throwable) {
                                // Errors from the monitor setup are logged under their own tag,
                                // separate from the loader thread's errors.
                                VivaLog.e("RouterEngineMetaInfo", "Exception", throwable);
                            }
                        }
                    });

                    LorlaViaSDKUtil.cacheHWParams(false);
                } catch (Throwable throwable) {
                    // Catching Throwable also covers Errors such as UnsatisfiedLinkError, so a
                    // failed load ends here instead of crashing the thread.
                    VivaLog.e(TAG, "load exception", throwable);
                }
            }
        }).start();
    }

    private static boolean syncLoadAppLibraries() {
        return LoadLibraryMgr.loadLibrary(55);
    }

    /**
     * Shares the class lock with load. The static field is set first, so native_Init receives the
     * same AssetManager that is stored on QStreamAssets.
     */
    private static synchronized void initQStreamAssets(AssetManager assets) {
        QStreamAssets.mAssetManager = assets;
        try {
            QStreamAssets.native_Init("assets_android://", QStreamAssets.mAssetManager);
        } catch (Throwable throwable) {
            VivaLog.e(TAG, " QStreamAssets.native_Init exception:" + throwable.getMessage());
        }
    }

    private static void addDatabaseProtected(Context context) {
        Context applicationContext = context.getApplicationContext();
        LoadLibraryMgr.setContext(applicationContext);
        LoadLibraryMgr.loadLibrary(1);
    }

}
