package com.dordeno.vivashow.router.tree.node.api;

import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;

/**
 * A service node of the bundle tree.
 */
public interface BundleServiceElement {

    void addServiceData(RouterModuleServiceModel serviceModel);

    RouterModuleServiceModel getServiceData();
}
