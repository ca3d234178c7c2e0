/*
 * Contracts shared by engine sub-APIs: a Request supplies storyboard, handler, app context and
 * player, and a generic Listener receives start, success-with-result and failure-message
 * callbacks.
 */
package com.selterel.mobile.engineapi.api;

import android.os.Handler;

import com.lorlavia.mobile.project.common.AppContext;

import xiaoying.engine.storyboard.QStoryboard;

public interface BaseEngineAPI {
    interface Request {
        QStoryboard getQStoryboard();

        Handler getHandler();

        AppContext getAppContext();

        IPlayerApi getIPlayerApi();
    }

    interface Listener<T> {
        void onBefore();

        void onSuccess(T t);

        void onFailed(String errorInfo);
    }

}
