package com.dordeno.vivashow.router.tree.node.entity;

/**
 * One bundle of a bundles-*.json asset: its router map class (an AdvanceRouterMapXML subclass)
 * and whether that map waits for its first use before it is created.
 */
public class BundleMapModel {

    private String routerMapClassPath;
    private boolean lazy = true;

    public String getRouterMapClassPath() {
        return routerMapClassPath;
    }

    public void setRouterMapClassPath(String routerMapClassPath) {
        this.routerMapClassPath = routerMapClassPath;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }
}
