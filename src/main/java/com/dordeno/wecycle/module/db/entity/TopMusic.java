package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A music file on the top list, by path.
 */
public class TopMusic implements Serializable {

    private static final long serialVersionUID = 3524915862103117761L;
    private Long id;
    private String path;

    public TopMusic(Long id, String path) {
        this.id = id;
        this.path = path;
    }

    public TopMusic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
