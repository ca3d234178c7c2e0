/*
 * Subclass of the router map base whose onCreate override has an empty body.
 */
package com.elnerex.mobile.snscore;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class MetaInfo extends AdvanceRouterMapXML {

    private static final String TAG = "Share MetaInfo.Init";

    @Override
    public void onCreate() {
    }

}
