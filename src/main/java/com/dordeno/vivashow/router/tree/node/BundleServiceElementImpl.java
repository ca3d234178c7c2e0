package com.dordeno.vivashow.router.tree.node;

import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;

public class BundleServiceElementImpl implements BundleServiceElement {

    private RouterModuleServiceModel serviceModel;

    @Override
    public void addServiceData(RouterModuleServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    @Override
    public RouterModuleServiceModel getServiceData() {
        return serviceModel;
    }
}
