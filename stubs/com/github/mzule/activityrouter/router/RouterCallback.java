package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the activityrouter library's RouterCallback (jitpack only, not to be had here):
 * the hooks FineRouter and VivaFragmentRouter call around an open.
 */
public interface RouterCallback {

    /** Returns true to cancel the open. */
    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void notFound(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
