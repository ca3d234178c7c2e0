/*
 * Hands out the common and effect engine services, creating each one on its first request. Later
 * requests return the same cached instance.
 */
package com.selterel.mobile.engineapi.impl;

import com.selterel.mobile.engineapi.api.IEngineService;
import com.selterel.mobile.engineapi.api.common.CommonEngineServiceImpl;
import com.selterel.mobile.engineapi.api.common.ICommonEngineService;
import com.selterel.mobile.engineapi.api.effect.EffectEngineServiceImpl;
import com.selterel.mobile.engineapi.api.effect.IEffectEngineService;

public class EngineServiceImpl implements IEngineService {
    private static final String TAG = "EngineServiceImpl";


    private ICommonEngineService iCommonEngineService;
    private IEffectEngineService iEffectEngineService;

    @Override
    public ICommonEngineService getCommonEngineService() {
        if(iCommonEngineService == null){
            iCommonEngineService = new CommonEngineServiceImpl();
        }
        return iCommonEngineService;
    }

    @Override
    public IEffectEngineService getEffectEngineService() {
        if(iEffectEngineService == null){
            iEffectEngineService = new EffectEngineServiceImpl();
        }
        return iEffectEngineService;
    }

    /**
     * Does nothing, so both cached services stay in place and a later getter call returns the same
     * instances as before.
     */
    @Override
    public void onRelease() {

    }

}
