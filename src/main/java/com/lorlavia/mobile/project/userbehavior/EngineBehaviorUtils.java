/*
 * Holds event-name constants for engine diagnostics and exposes the user-behavior service, fetched
 * from the module router, for reporting them.
 */
package com.lorlavia.mobile.project.userbehavior;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

public class EngineBehaviorUtils {

    public static final String EVENT_ENGINE_IS_SUPPORT_FILE = "Engine_is_support_file";

    public static final String EVENT_ENGINE_CREATE_CLIP_ERROR ="Engine_create_clip_error";

    /**
     * Does a new router lookup on every call and caches nothing.
     */
    public static XYUserBehaviorService getUserBehavior() {
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }

}
