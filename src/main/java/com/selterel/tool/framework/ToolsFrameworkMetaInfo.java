/*
 * Extends the router map base with an empty onCreate hook.
 */
package com.selterel.tool.framework;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class ToolsFrameworkMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
