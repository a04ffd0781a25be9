package com.zenvolio.core.database.bean;

/**
 * A chat conversation of one of my roles, kept by its channel id.
 */
public class MessageConversation {

    private String channelId;

    /** My role. */
    private long roleId;

    private long receiveRoleId;

    private String avatar;

    private String name;

    /** 1: person to person; 5: person to person with a role of another interest. */
    private int type;

    private long latestMsgTime;

    private String fromInterestName;

    private String label;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setReceiveRoleId(long receiveRoleId) {
        this.receiveRoleId = receiveRoleId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public void setFromInterestName(String fromInterestName) {
        this.fromInterestName = fromInterestName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
