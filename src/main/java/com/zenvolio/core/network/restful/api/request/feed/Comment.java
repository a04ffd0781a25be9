package com.zenvolio.core.network.restful.api.request.feed;

/**
 * One comment: its author (role id, nickname, avatar), text and time (ms).
 */
public class Comment {

    private long roleId;
    private String nickName;
    private String imgPath;
    private String comment;
    private long ctime;

    public long getRoleId() {
        return roleId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getComment() {
        return comment;
    }

    public long getCtime() {
        return ctime;
    }
}
