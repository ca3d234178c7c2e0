package com.dordeno.vivashow.router.tree.root.api;

import com.dordeno.vivashow.router.tree.session.api.BundleSession;

import java.util.List;

/**
 * The root of the bundle tree: one session per bundle of the bundles-*.json assets.
 */
public interface BundleRoot {

    void addChild(BundleSession session);

    List<BundleSession> getChildren();

    /**
     * Creates the bundles (and services) marked "lazy": false.
     */
    void initNoLazyRootMap();
}
