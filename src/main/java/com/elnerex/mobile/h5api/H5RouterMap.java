package com.elnerex.mobile.h5api;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

/**
 * Router map of the hybrid module; its service (HybridService) is listed in the bundles asset.
 */
public class H5RouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
