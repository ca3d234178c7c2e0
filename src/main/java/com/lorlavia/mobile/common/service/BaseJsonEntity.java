package com.lorlavia.mobile.common.service;

/**
 * A response body kept as its raw JSON text.
 */
public class BaseJsonEntity {

    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
