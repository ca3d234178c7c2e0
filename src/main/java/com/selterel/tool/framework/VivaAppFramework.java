/*
 * Builds the app-wide framework object and wires shared libraries to the Application. makeInstance
 * checks the product name and configures CommonConfigure. It then constructs a new instance, which
 * stores the release flag statically and runs initApp (storage, resources, preferences, result
 * listeners, log settings, crash folder) followed by runOnce (global data, crash handler, display
 * constants, app context, native libraries, global components). The static initFresco and
 * initClientConfig are called separately. initClientConfig reads the static release flag, which
 * stays false until a constructor sets it.
 */
package com.selterel.tool.framework;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.xiaoying.common.AppPreferencesSetting;
import com.dordeno.xiaoying.common.CommonConfigure;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.LoadLibraryMgr;
import com.dordeno.xiaoying.common.LogUtils;
import com.dordeno.xiaoying.common.ResourceUtils;
import com.dordeno.xiaoying.common.ResultListener;
import com.dordeno.xiaoying.common.StorageInfo;
import com.dordeno.xiaoying.common.UpgradeManager;
import com.dordeno.xiaoying.common.Utils;
import com.dordeno.xiaoying.common.bitmapfun.util.ImageFetcher;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.common.AppContext;
import com.selterel.mobile.log.VivaLog;
import com.selterel.tool.framework.base.VivaBaseFramework;
import com.selterel.tool.framework.manager.CrashHandlerManager;
import com.selterel.tool.framework.manager.GlobalComponentsManager;
import com.selterel.tool.framework.manager.GlobalDataManager;
import com.selterel.tool.framework.manager.LibraryManager;
import com.selterel.vivalite.retrofit.CamdyRetrofitClient;

import java.util.HashSet;
import java.util.Set;

public class VivaAppFramework extends VivaBaseFramework {

    private static final String TAG = "VivaAppFramework";

    private static final boolean LOG_ENABLE = true;
    /**
     * Static and writable: each construction overwrites it, and initClientConfig reads whatever
     * value it holds at that moment.
     */
    private static boolean REALEASE_VERSION = false;

    private static final String PRODUCT_NAME = "vivasam";

    private static final String PRODUCT_AUTHCODE = "YOUR_PRODUCT_AUTHCODE";

    /**
     * Replaced on every makeInstance call; getInstance returns null before the first one.
     */
    private static VivaAppFramework INSTANCE;
    private Application application;

    /**
     * Manifest meta-data keys read by initClientConfig.
     */
    private static final String XIAOYING_APP_KEY = "XiaoYing_AppKey";
    private static final String SERVER_BASE_URL = "server_base_url";

    private VivaAppFramework(Application context, boolean isReleaseVersion) {
        super(context);
        REALEASE_VERSION = isReleaseVersion;
        application = context;
        // initApp runs first, so storage, resources and preferences are already set when the
        // managers in runOnce initialize.
        initApp();
        runOnce(application.getApplicationContext());
    }

    /**
     * Runs once per constructed instance, so each makeInstance call repeats all of these steps.
     */
    private void runOnce(Context context) {
        GlobalDataManager.init(application.getApplicationContext());

        CrashHandlerManager.init(context);

        // Density and locale are captured at construction and are not refreshed here when the
        // configuration changes.
        Constants.mDeviceDensity = context.getResources().getDisplayMetrics().density;
        Constants.mLocale = context.getResources().getConfiguration().locale;

        mAppContext.init();

        PerfBenchmark.startBenchmark("app_bgk_task_done");

        LibraryManager.load(application);

        // Set context
        LoadLibraryMgr.setContext(application.getApplicationContext());

        GlobalComponentsManager.init(context);

    }

    public AppContext getmAppContext() {
        return mAppContext;
    }

    /**
     * Throws a plain Throwable when productName is null or empty. Otherwise it configures
     * CommonConfigure and builds a fresh instance on every call, replacing INSTANCE.
     */
    public static synchronized VivaAppFramework makeInstance(Application context, String productName, String applicationName, boolean isReleaseVersion) throws Throwable {
        if (TextUtils.isEmpty(productName)) {
            throw new Throwable("Please call XiaoYingApp.makeInstance() in your application construct function");
        }
        CommonConfigure.init(productName, applicationName);
        INSTANCE = new VivaAppFramework(context, isReleaseVersion);
        return INSTANCE;
    }

    public static VivaAppFramework getInstance() {
        return INSTANCE;
    }

    private void initApp() {
        Context context = application.getApplicationContext();
        // Set storage context
        StorageInfo.setApplicationContext(context);
        // Set resource utils
        ResourceUtils.setContext(application.getAssets());
        // initialize Preference wrap
        AppPreferencesSetting.getInstance().init(context);

        // Set unconditionally on every construction.
        CommonConfigure.EN_APP_KILL_PROCESS = true;

        // One listener shared by ImageFetcher and UpgradeManager; success is ignored, and only a
        // non-null error is logged.
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(Throwable error) {
                if (null != error) {
                    VivaLog.e(TAG, "Result Listener " + error.getMessage());
                }
            }
        };
        ImageFetcher.setOnResultListener(resultListener);
        UpgradeManager.setOnResultListener(resultListener);

        // Log level, performance logging and upgrade debug mode are all set regardless of the
        // release flag.
        LogUtils.mlogLevel = 31;
        LogUtils.PERFORMANCE_LOG_OPEN = true;
        UpgradeManager.setDebugMode(true);

        // Because this is set true just above, the crash directory below is always created.
        CommonConfigure.IS_CRASH_LOG_UPLOAD = true;

        PerfBenchmark.startBenchmark("app_enter");

        if (CommonConfigure.IS_CRASH_LOG_UPLOAD) {
            // create crash file path
            FileUtils.createMultilevelDirectory(CommonConfigure.APP_CRASH_PATH);
        }
    }

    /**
     * Fresco with downsampling, WebP support and a logging listener for every image request.
     * Static, so the Application can run it at start, before any screen shows an image.
     */
    public static void initFresco(Application application) {
        // Every image request is reported to the logging listener through this set.
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .experiment().setWebpSupportEnabled(true)
                .setRequestListeners(listeners)
                .build();
        Fresco.initialize(application.getApplicationContext(), config);
    }

    /**
     * The HTTP client's settings, given at the app's start (VideoApplication) before
     * CamdyRetrofitClient.initRetrofit. The server address is the manifest meta-data
     * server_base_url; without it the config's own addresses stay.
     */
    public static void initClientConfig(Context context) {
        // Null when the manifest has no such meta-data entry.
        String appKey = Utils.getMetaDataValue(context, XIAOYING_APP_KEY, null);
        String deviceId = SharePreferenceUtils.getString(context, "device_id", "");
        VivaLog.e("===xiaoyingapp", appKey);
        // Non-release gives the fixed key "10000000"; release gives the manifest key, possibly
        // null.
        String strAppKey = !REALEASE_VERSION ? "10000000" : appKey;
        // User id and token start as null; only the device id comes from stored preferences, empty
        // if unset.
        CamdyRetrofitClient.updateClientConfig()
                .setReleaseVersion(REALEASE_VERSION)
                .setLogEnable(true)
                .setStrAppKey(strAppKey)
                .setUserId(null)
                .setUserToken(null)
                .setDeviceId(deviceId);
        String serverUrl = Utils.getMetaDataValue(context, SERVER_BASE_URL, null);
        // A missing or empty value keeps the config's existing addresses.
        if (!TextUtils.isEmpty(serverUrl)) {
            // One address serves base, template and support for both release and debug, but middle
            // is set only for release.
            CamdyRetrofitClient.updateClientConfig()
                    .setBaseUrlRelease(serverUrl).setBaseUrlDebug(serverUrl)
                    .setTemplateUrlRelease(serverUrl).setTemplateUrlDebug(serverUrl)
                    .setSupportUrlRelease(serverUrl).setSupportUrlDebug(serverUrl)
                    .setMiddleUrlRelease(serverUrl);
        }
    }
}
