/*
 * Exposes two engine services, a common one and an effect one, through a single keep-rule service
 * interface.
 */
package com.selterel.mobile.engineapi.api;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.mobile.engineapi.api.common.ICommonEngineService;
import com.selterel.mobile.engineapi.api.effect.IEffectEngineService;

public interface IEngineService extends IBaseKeepProguardService {
    ICommonEngineService getCommonEngineService();

    IEffectEngineService getEffectEngineService();

}
