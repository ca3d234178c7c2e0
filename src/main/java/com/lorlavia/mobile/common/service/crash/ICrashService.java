/*
 * Service contract exposing a single crash protection entry point.
 */
package com.lorlavia.mobile.common.service.crash;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface ICrashService extends IBaseKeepProguardService {
    void crashProtect();
}
