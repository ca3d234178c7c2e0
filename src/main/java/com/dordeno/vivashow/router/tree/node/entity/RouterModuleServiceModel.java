package com.dordeno.vivashow.router.tree.node.entity;

/**
 * A service of a bundle: the interface it is looked up by and the class that implements it.
 */
public class RouterModuleServiceModel {

    private String api;
    private String impl;
    private Boolean lazy = true;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getImpl() {
        return impl;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }

    public Boolean getLazy() {
        return lazy;
    }

    public void setLazy(Boolean lazy) {
        this.lazy = lazy;
    }
}
