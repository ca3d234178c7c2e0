/*
 * Router map subclass whose creation hook only writes a debug log naming itself.
 */
package com.dordeno.wecycle.module.db;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.selterel.mobile.log.VivaLog;

public class RouterDBMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        VivaLog.d("AdvanceRouterMapXMLV2", "init tools " + "RouterDBMap");
    }
}
