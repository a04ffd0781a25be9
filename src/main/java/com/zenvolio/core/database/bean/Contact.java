package com.zenvolio.core.database.bean;

import java.io.Serializable;

/**
 * A friend of the current role: role id, user id, avatar and nickname.
 */
public class Contact implements Serializable {

    private long id;

    private long userId;

    private String imgPath;

    private String nickename;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }
}
