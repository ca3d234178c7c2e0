/*
 * Router map subclass whose onCreate override does nothing.
 */
package com.selterel.mobile.engineapi;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
