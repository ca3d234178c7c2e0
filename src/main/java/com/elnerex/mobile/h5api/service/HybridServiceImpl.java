/*
 * Opens a hybrid page by copying the bundle's parameters into an intent for H5Activity, which
 * reads the URL back out of the extras.
 */
package com.elnerex.mobile.h5api.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnerex.mobile.h5api.H5Activity;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;

/**
 * Starts H5Activity with the bundle's parameters; the providers set here shape the pages it
 * opens.
 */
public class HybridServiceImpl implements HybridService {

    /**
     * The single manager of this service; H5Activity reads its providers through
     * getProviderManager.
     */
    private final H5ProviderManager providerManager = new H5ProviderManager();

    @Override
    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    @Override
    public void startPage(H5Context context, H5Bundle bundle) {
        Context from = context.getContext();
        Intent intent = new Intent(from, H5Activity.class);
        intent.putExtras(bundle.getParams());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    public void onRelease() {
    }
}
