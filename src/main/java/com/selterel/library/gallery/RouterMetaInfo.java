/*
 * Extends AdvanceRouterMapXML and overrides onCreate with an empty body.
 */
package com.selterel.library.gallery;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
