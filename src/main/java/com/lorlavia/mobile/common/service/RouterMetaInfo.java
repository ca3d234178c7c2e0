/*
 * Router map subclass whose onCreate override has an empty body.
 */
package com.lorlavia.mobile.common.service;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
