package com.dordeno.vivashow.router.tree.node.entity;

/**
 * An activity route of a bundle: the route (schema) and the activity class (path) it starts.
 */
public class RouterActivityModel {

    private String schema;
    private String path;
    private boolean lazy = true;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }
}
