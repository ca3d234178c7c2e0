package com.elnerex.mobile.h5api.api;

import android.app.Activity;
import android.content.Context;

/**
 * Where a hybrid page is opened from: the page starts in this activity's task.
 */
public class H5Context {
    private final Context context;

    public H5Context(Activity activity) {
        this.context = activity;
    }

    public Context getContext() {
        return context;
    }
}
