package com.dordeno.vivashow.router.tree.session.api;

import com.dordeno.vivashow.router.tree.node.api.BundleFragmentElement;
import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.BundleMapModel;

import java.util.List;

/**
 * One bundle of the tree: its router map and the services and fragment routes it holds.
 */
public interface BundleSession {

    void addService(BundleServiceElement serviceElement);

    void addFragment(BundleFragmentElement fragmentElement);

    List<BundleServiceElement> getServices();

    List<BundleFragmentElement> getFragments();

    BundleMapModel getBundleMapModel();

    /**
     * Creates the bundle's router map and runs its onCreate, once.
     */
    void ensureCreated();
}
