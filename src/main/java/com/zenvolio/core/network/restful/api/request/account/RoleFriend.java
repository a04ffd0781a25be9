package com.zenvolio.core.network.restful.api.request.account;

/**
 * One friend of a role: when and how the friendship began, and the friend's role.
 */
public class RoleFriend {

    private long addTime;
    private int source;
    private UserRole role;

    public long getAddTime() {
        return addTime;
    }

    public int getSource() {
        return source;
    }

    public UserRole getRole() {
        return role;
    }
}
