package com.dordeno.vivashow.router.tree.node.api;

import com.dordeno.vivashow.router.tree.node.entity.RouterFragmentModel;

/**
 * A fragment route node of the bundle tree.
 */
public interface BundleFragmentElement {

    void addFragmentData(RouterFragmentModel fragmentModel);

    RouterFragmentModel getFragmentData();
}
