package com.zenvolio.app.module.rescue.bean;

/**
 * The user's latest rescue; an id above 0 means one is under way.
 */
public class RescueDetail {

    private long id;

    public long getId() {
        return id;
    }
}
