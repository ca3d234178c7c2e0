/*
 * Implements the tools framework service over the global framework context. initToolsFramework
 * builds and starts the app framework, with the package name as product name and the app label as
 * application name, and logs any failure instead of rethrowing it. deleteCurPrj looks up a project
 * by id, hands its export path to the folder manager, then deletes the project row.
 */
package com.selterel.tool.framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.AppConstant;
import com.dordeno.elnerex.common.manager.FolderMgr;
import com.dordeno.wecycle.module.db.manager.ProjectDBManager;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.mobile.log.VivaLog;

public class ToolsFrameworkServiceImpl implements IToolsFrameworkService {
    private static final String TAG = "ToolsFrameworkServiceImpl";

    @Override
    public void initToolsFramework() {
        String packageName = FrameworkUtil.getContext().getPackageName();
        try {
            // The release flag is the inverse of AppConstant.IS_QA, so QA builds start the
            // framework as non-release.
            VivaAppFramework.makeInstance((Application) FrameworkUtil.getContext(), packageName, getApplicationName(), !AppConstant.IS_QA).onCreate();
        } catch (Throwable e) {
            VivaLog.e(TAG, "initToolsFramework", e);
        }
    }

    /**
     * Reads the label the package manager reports for this app's own package.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = FrameworkUtil.getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo((FrameworkUtil.getContext().getPackageName()), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void deleteCurPrj(String prjId) {
        // Empty or null ids return without touching the database.
        if (TextUtils.isEmpty(prjId)) {
            return;
        }
        String exportPath = null;
        // A missing manager or an unknown id returns here, so nothing is deleted.
        if (ProjectDBManager.getInstance() != null && ProjectDBManager.getInstance().getProject(prjId) != null) {
            exportPath = ProjectDBManager.getInstance().getProject(prjId).getExportUrl();
        } else {
            return;
        }

        // Works from the export path read above; the database row is removed only after this call.
        FolderMgr.updateFileFromDatabase(FrameworkUtil.getContext(), exportPath);
        ProjectDBManager.getInstance().deleteByKey(prjId);
    }

    @Override
    public void onRelease() {

    }
}
