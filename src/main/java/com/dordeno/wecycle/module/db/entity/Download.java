package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A download, looked up by its remote address.
 */
public class Download implements Serializable {

    private static final long serialVersionUID = -2841772331452880153L;
    private Long id;
    private String remote;

    public Download(Long id, String remote) {
        this.id = id;
        this.remote = remote;
    }

    public Download() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }
}
