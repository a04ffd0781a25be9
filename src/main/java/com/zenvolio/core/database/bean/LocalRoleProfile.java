package com.zenvolio.core.database.bean;

/**
 * A role's profile (the profile reply's JSON) as one of my roles last saw it.
 */
public class LocalRoleProfile {

    private long myRoleId;

    private long roleId;

    private String roleNickName;

    private String profileStr;

    public long getMyRoleId() {
        return myRoleId;
    }

    public void setMyRoleId(long myRoleId) {
        this.myRoleId = myRoleId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleNickName() {
        return roleNickName;
    }

    public void setRoleNickName(String roleNickName) {
        this.roleNickName = roleNickName;
    }

    public String getProfileStr() {
        return profileStr;
    }

    public void setProfileStr(String profileStr) {
        this.profileStr = profileStr;
    }
}
