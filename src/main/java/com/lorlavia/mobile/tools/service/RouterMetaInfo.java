/*
 * Subclasses AdvanceRouterMapXML with an onCreate that does nothing.
 */
package com.lorlavia.mobile.tools.service;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }

}
