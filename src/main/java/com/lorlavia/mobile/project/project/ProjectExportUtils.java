/*
 * Exports a storyboard project through the shared export base class, and gives that base class a
 * load target built on a fresh storyboard. The target's init first sets up its own storyboard on
 * the app context's engine and binds it to the given ProjectModule only when that returns 0.
 * getStoryboard then hands back that same storyboard.
 */
package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.common.AppContext;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Exports a clip project (a storyboard).
 */
public class ProjectExportUtils extends AbstractExportUtil {

    public ProjectExportUtils(AppContext appContext) {
        super(appContext);
    }

    public int exportProject(String prjUrl, QStoryboard storyboard, VideoExportParamsModel params) {
        return startExport(prjUrl, storyboard, params);
    }

    @Override
    protected LoadTarget newLoadTarget() {
        return new LoadTarget() {
            private final QStoryboard mStoryboard = new QStoryboard();

            @Override
            public int init(ProjectModule module, OnProjectListener listener) {
                int ret = mStoryboard.init(mAppContext.getmVEEngine(), null);
                // A nonzero engine code is returned as it is, and the module is not bound.
                return ret != 0 ? ret : module.init(listener, mStoryboard);
            }

            @Override
            public QStoryboard getStoryboard() {
                return mStoryboard;
            }
        };
    }
}
