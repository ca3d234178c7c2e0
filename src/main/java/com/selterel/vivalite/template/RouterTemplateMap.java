/*
 * Subclasses AdvanceRouterMapXML with an empty onCreate, so it adds no routes itself.
 */
package com.selterel.vivalite.template;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterTemplateMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
