package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the activityrouter library's MethodInvoker (jitpack only, not to be had here): a
 * route target that is a method, run with the extras parsed from the URI instead of starting an
 * activity.
 */
public interface MethodInvoker {

    void invoke(Context context, Bundle extras);
}
