/*
 * A Serializable data holder that Gson fills from replies, field by field, by matching names;
 * fields missing from the JSON keep their defaults, which are 0, false or null. The few setters
 * only assign the local field, so a copy can be updated in place.
 */
package com.zenvolio.core.network.restful.api.request.account;

import java.io.Serializable;

/**
 * One role of the user in one interest (a user has a role per interest).
 */
public class UserRole implements Serializable {

    private long id;

    /**
     * A separate value from id; both are filled independently by Gson.
     */
    private long uid;

    private long interestId;

    private String interestName;

    private String loginName;

    private String nickname;

    private String imgPath;

    private String signature;

    private String label;

    /** 1 male, 2 female. */
    private int sex;

    private int level;

    private long birthdate;

    private boolean friend;

    private boolean follower;

    private boolean follow;

    private boolean seller;

    /** The role's permissions, one bit each (e.g. bit 12: may publish LIVE); see BaseUtils.getRoleAuth. */
    private long auth;

    /**
     * Null when the reply carries no interest object, so callers check before reading its modules
     * or flags.
     */
    private Interest interest;

    public long getId() {
        return id;
    }

    /**
     * Like the other setters, this changes only this object; nothing here sends the change
     * anywhere.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getInterestName() {
        return interestName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLabel() {
        return label;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isFollower() {
        return follower;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isSeller() {
        return seller;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    public long getAuth() {
        return auth;
    }

    public Interest getInterest() {
        return interest;
    }
}
