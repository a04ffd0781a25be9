package com.zenvolio.core.database.bean;

/**
 * The unread counts of one role: news and chat messages.
 */
public class RoleNewsCount {

    private long roleId;
    private int count;
    private int chatCount;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }
}
