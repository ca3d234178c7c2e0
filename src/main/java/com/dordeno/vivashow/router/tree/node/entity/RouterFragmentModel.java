package com.dordeno.vivashow.router.tree.node.entity;

/**
 * A fragment route of a bundle: the route (schema, without "http://") and the fragment class
 * (path) it opens.
 */
public class RouterFragmentModel {

    private String path;
    private String schema;
    private Boolean lazy = true;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public Boolean getLazy() {
        return lazy;
    }

    public void setLazy(Boolean lazy) {
        this.lazy = lazy;
    }
}
