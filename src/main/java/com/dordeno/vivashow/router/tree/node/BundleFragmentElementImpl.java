package com.dordeno.vivashow.router.tree.node;

import com.dordeno.vivashow.router.tree.node.api.BundleFragmentElement;
import com.dordeno.vivashow.router.tree.node.entity.RouterFragmentModel;

public class BundleFragmentElementImpl implements BundleFragmentElement {

    private RouterFragmentModel fragmentModel;

    @Override
    public void addFragmentData(RouterFragmentModel fragmentModel) {
        this.fragmentModel = fragmentModel;
    }

    @Override
    public RouterFragmentModel getFragmentData() {
        return fragmentModel;
    }
}
