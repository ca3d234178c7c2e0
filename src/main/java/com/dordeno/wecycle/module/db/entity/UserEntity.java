package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A user's profile.
 */
public class UserEntity implements Serializable {

    private static final long serialVersionUID = -1260981339540624971L;
    private Long id;
    private String nickName;

    public UserEntity(Long id, String nickName) {
        this.id = id;
        this.nickName = nickName;
    }

    public UserEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
