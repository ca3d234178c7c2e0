/*
 * Starts the app's modules off the main thread. onCreate hands one task to a single-thread
 * executor, and that task creates ToolBase, sets up the template module and engine, then starts
 * the assets copy thread. Elapsed milliseconds are logged after each step. The template step reads
 * its engine from the AppContext held in mAppContext. attachBaseContext installs MultiDex for the
 * same Application.
 */
package com.selterel.tool.framework.base;

import android.app.Activity;
import android.app.Application;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.ViewGroup;

import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.ToolBase;
import com.selterel.mobile.log.VivaLog;
import com.selterel.tool.framework.manager.AssetsCopyManager;
import com.selterel.vivalite.template.presenter.ModuleTemplate;
import com.selterel.vivalite.template.presenter.TemplateMgr;
import com.selterel.vivalite.template.presenter.TemplatePresenter;

import java.util.concurrent.Executors;

public class VivaBaseFramework {

    private static final String TAG = "VivaBaseFramework";
    private Application app;


    /**
     * This shared context supplies the engine that initModuleTemplate hands to TemplateMgr. It is
     * created together with this object, so it exists before onCreate runs.
     */
    public AppContext mAppContext = new AppContext();


    public VivaBaseFramework(Application app) {
        this.app = app;

    }

    public void onCreate(){

        final long startTime = System.currentTimeMillis();

        // All steps run in order on one background thread. A Throwable from any step skips every
        // step after it, including the assets copy, and is only printed.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                long startTimestamp = System.currentTimeMillis();
                try {
                    ToolBase.makeInstance();
                    VivaLog.e(TAG, "ToolBase.makeInstance timestamp:" + (System.currentTimeMillis() - startTime));
                    initModuleBase();
                    VivaLog.e(TAG, "initModuleBase timestamp:" + (System.currentTimeMillis() - startTime));
                    initModuleAppengine();
                    VivaLog.e(TAG, "initModuleAppengine timestamp:" + (System.currentTimeMillis() - startTime));
                    initModuleCamera();
                    VivaLog.e(TAG, "initModuleCamera timestamp:" + (System.currentTimeMillis() - startTime));
                    // This log and the next one measure from startTimestamp, when the background
                    // task began. The earlier logs measure from startTime, when onCreate was
                    // called.
                    VivaLog.e(TAG, "initDB timestamp:"+(System.currentTimeMillis() - startTimestamp));

                    /*初始化模板部分*/
                    initModuleTemplate();
                    VivaLog.e(TAG, "initModuleTemplate timestamp:"+(System.currentTimeMillis() - startTimestamp));
                    AssetsCopyManager.startCopyTask(app);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
        // This runs right after the task is scheduled, so it measures only the time onCreate spent
        // on the calling thread and none of the background work.
        VivaLog.e(TAG, "Application timestamp:"+(System.currentTimeMillis() - startTime));

    }

    private void initModuleBase() {

    }

    private void initModuleTemplate() {
        try {
            // TemplatePresenter is initialized before ModuleTemplate loads its templates, and the
            // engine is set last. An exception from any of these calls is printed and skips the
            // calls after it.
            TemplatePresenter.init();
            ModuleTemplate.makeInstance(app);
            ModuleTemplate.getInstance().initTemplate();
            TemplateMgr.setEngine(mAppContext.getmVEEngine());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initModuleAppengine() {

        try {
            ModuleTemplate.makeInstance(app);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initModuleCamera() {

    }

    public void attachBaseContext() {

        // MultiDex must be installed before any class from a secondary dex file is loaded, so this
        // call belongs in the Application's attachBaseContext.
        MultiDex.install(app);

    }

    /**
     * Returns the first child of the activity's content frame, which is the view given to
     * setContentView, or null when the frame has no children.
     */
    private static View getRootView(Activity context)
    {
        ViewGroup contentParent = (ViewGroup) context.findViewById(android.R.id.content);
        View contentView = contentParent.getChildAt(0);
        return contentView;
    }

}
