package com.fenvemex.video;

import android.app.Application;

import java.util.Locale;

import com.dordeno.vivashow.router.FineRouter;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.fenvemex.video.lifecycle.AppActivityLifecycleManage;
import com.fenvemex.video.setting.language.LanguageMgr;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selterel.tool.framework.VivaAppFramework;
import com.selterel.grow.remoteconfig.RemoteConfigMgr;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.retrofit.CamdyRetrofitClient;

/**
 * The app's Application: sets up what the screens and services rely on, in start order.
 */
public class VideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkUtil.setContext(this);
        // Debug logging (and with it the event viewer) is on with -Dvivalog.debug=true.
        VivaLog.setEnableLogDebug(Boolean.getBoolean("vivalog.debug"));
        RemoteConfigMgr.getInstance().init(this);
        RemoteConfigMgr.getInstance().fetchConfig(null);
        FineRouter.initBundlesTree(this);
        DBUtils.initTemplateDB(this);
        // The HTTP client: app key, device id and the server address (README, server_base_url).
        VivaAppFramework.initClientConfig(this);
        CamdyRetrofitClient.initRetrofit(CamdyRetrofitClient.updateClientConfig());
        VivaAppFramework.initFresco(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The device's language, kept before any screen applies the chosen one (LanguageMgr).
        SharePreferenceUtils.putString(this, LanguageMgr.SP_KEY_SYSTEM_LANGUAGE, Locale.getDefault().getLanguage());
        registerActivityLifecycleCallbacks(AppActivityLifecycleManage.getINSTANCE());
    }
}
