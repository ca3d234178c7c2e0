/*
 * Exports a slide-show project through the shared export base class. exportProject gives
 * startExport the session's own storyboard, or null when the session is null. The load target
 * handed to the base class owns a fresh slide-show session: init sets it up on the app context's
 * engine and binds it to the ProjectModule only when that returns 0. getStoryboard returns the
 * session's storyboard.
 */
package com.lorlavia.mobile.project.project;

import com.lorlavia.mobile.project.common.AppContext;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Exports a slide-show project: the storyboard its session makes.
 */
public class SlideProjectExportUtils extends AbstractExportUtil {

    public SlideProjectExportUtils(AppContext appContext) {
        super(appContext);
    }

    public int exportProject(String prjUrl, QSlideShowSession session, VideoExportParamsModel params) {
        return startExport(prjUrl, session == null ? null : session.GetStoryboard(), params);
    }

    @Override
    protected LoadTarget newLoadTarget() {
        return new LoadTarget() {
            private final QSlideShowSession mSession = new QSlideShowSession();

            @Override
            public int init(ProjectModule module, OnProjectListener listener) {
                int ret = mSession.init(mAppContext.getmVEEngine(), null);
                return ret != 0 ? ret : module.init(listener, mSession);
            }

            @Override
            public QStoryboard getStoryboard() {
                return mSession.GetStoryboard();
            }
        };
    }
}
