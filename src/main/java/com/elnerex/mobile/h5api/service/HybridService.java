package com.elnerex.mobile.h5api.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;

/**
 * Opens web pages in the app's hybrid container.
 */
public interface HybridService extends IBaseKeepProguardService {

    H5ProviderManager getProviderManager();

    void startPage(H5Context context, H5Bundle bundle);
}
