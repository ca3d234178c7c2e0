package com.lorlavia.mobile.project.slideshow;

import android.os.Handler;

import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.selterel.mobile.log.VivaLog;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Makes a slide show's storyboard from its sources and theme, off the calling thread, and tells
 * the handler 268443659 when it is ready or 268443660 when it can't be made: no theme applied, no
 * source, a source that gives no clip, or nothing to play.
 */
public class SlideShowStoryboardMaker {

    private static final String TAG = "SlideShowStoryboardMaker";
    private static final int MSG_MAKE_OK = 268443659;
    private static final int MSG_MAKE_FAILED = 268443660;

    private Handler mHandler;
    private QSlideShowSession mSession;
    private String mPrjUrl;

    public void init(AppContext appContext, Handler handler, QSlideShowSession session, String prjUrl) {
        mHandler = handler;
        mSession = session;
        mPrjUrl = prjUrl;
    }

    public void makeStoryboard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = make();
                VivaLog.d(TAG, "makeStoryboard " + mPrjUrl + " ok=" + ok);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ok ? MSG_MAKE_OK : MSG_MAKE_FAILED);
                }
            }
        }, TAG).start();
    }

    private boolean make() {
        if (mSession == null || mSession.GetSourceCount() == 0) {
            return false;
        }
        synchronized (mSession) {
            if (mSession.RefreshSourceList() != 0) {
                return false;
            }
            QStoryboard storyboard = mSession.GetStoryboard();
            return storyboard != null
                    && UtilFuncs.isThemeApplyed(storyboard)
                    && storyboard.getClipCount() == mSession.GetSourceCount()
                    && storyboard.getDuration() > 0;
        }
    }
}
