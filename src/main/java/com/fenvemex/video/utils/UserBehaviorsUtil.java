/*
 * Caches the XYUserBehaviorService from ModuleServiceMgr in a static field, fetching it on the
 * first call and reusing it afterwards.
 */
package com.fenvemex.video.utils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

public class UserBehaviorsUtil {

    private static XYUserBehaviorService mXYUserBehaviorService;

    /**
     * A null lookup result is not cached, so later calls query ModuleServiceMgr again until a
     * service is returned.
     */
    public static XYUserBehaviorService findXYUserBS() {
        if (mXYUserBehaviorService == null) {
            synchronized (UserBehaviorsUtil.class) {
                mXYUserBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            }
        }
        return mXYUserBehaviorService;
    }


}
