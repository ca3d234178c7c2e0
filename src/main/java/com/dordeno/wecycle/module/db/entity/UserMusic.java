package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A music file the user added, by local path.
 */
public class UserMusic implements Serializable {

    private static final long serialVersionUID = -6733146019847552307L;
    private Long id;
    private String localPath;

    public UserMusic(Long id, String localPath) {
        this.id = id;
        this.localPath = localPath;
    }

    public UserMusic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
