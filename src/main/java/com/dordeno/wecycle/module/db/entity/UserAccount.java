package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * The signed-in account; the first row is the logged-in user.
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = 8129344606132575513L;
    private Long id;
    private String uid;

    public UserAccount(Long id, String uid) {
        this.id = id;
        this.uid = uid;
    }

    public UserAccount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
