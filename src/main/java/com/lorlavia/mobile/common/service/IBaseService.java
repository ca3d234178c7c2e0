/*
 * Service lifecycle contract: implementers receive create and stop callbacks.
 */
package com.lorlavia.mobile.common.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IBaseService extends IBaseKeepProguardService {
    void onCreate();

    void onStop();
}
