/*
 * Keeps one application-wide template module object and a few helpers around it. makeInstance
 * creates the object on its first call and returns that same object afterwards. getInstance
 * returns null until makeInstance has run. The AppContext is static, so every instance shares it.
 * initTemplate hands the Application's context to the template manager on a new thread.
 * createNoMediaFileInPath works on its own without an instance.
 */
package com.selterel.vivalite.template.presenter;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.dordeno.xiaoying.common.FileUtils;
import com.lorlavia.mobile.project.common.AppContext;

import java.io.File;

public class ModuleTemplate
{
    private final static String NO_MEDIA_STRING = ".nomedia";
    private static ModuleTemplate INSTANCE;

    private Application mApplication = null;
    /**
     * Created when the class loads; each constructor call runs init on this shared object again.
     */
    public static AppContext mAppContext = new AppContext();

    public ModuleTemplate(Application application) {
        mApplication = application;
        mAppContext.init();
    }

    public static ModuleTemplate getInstance() {
        return INSTANCE;
    }

    public static synchronized ModuleTemplate makeInstance(Application application) throws Exception {
        if (INSTANCE == null) {
            INSTANCE = new ModuleTemplate(application);
        }

        return INSTANCE;
    }

    public AppContext getmAppContext() {
        return mAppContext;
    }

    public Context getApplicationContext() {
        Context context = null;
        try {
            // Any Throwable, such as one from a null Application, is swallowed and the method
            // returns null.
            context = mApplication.getApplicationContext();
        } catch (Throwable e) {
        }
        return context;
    }

    public static void createNoMediaFileInPath(String path) {
        if (null == path) {
            return;
        }
        // The separator is appended so the marker lands inside the directory: "/sdcard/app"
        // becomes "/sdcard/app/.nomedia".
        if(!path.endsWith(File.separator)){
            path +=File.separator;
        }
        FileUtils.createMultilevelDirectory(path);
        String noMediaPath = path + NO_MEDIA_STRING;
        File noMediapFile = new File(noMediaPath);
        try {
            if (!noMediapFile.exists()) {
                noMediapFile.createNewFile();
            } else if (noMediapFile.isDirectory()) {
                noMediapFile.delete();
                noMediapFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AssetManager getAssetManager() {
        return mApplication.getAssets();
    }

    public void initTemplate() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, so initTemplate returns before the template manager
                // finishes init.
                TemplateMgr.getInstance().init(getApplicationContext());
            }
        }).start();

    }
}
