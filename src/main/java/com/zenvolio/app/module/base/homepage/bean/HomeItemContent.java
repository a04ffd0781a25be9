package com.zenvolio.app.module.base.homepage.bean;

import com.google.gson.JsonObject;

/**
 * One item of a home page section: a tab name, or a live show with its cover and start time.
 */
public class HomeItemContent {

    private String title;
    private String image;
    /** Milliseconds. */
    private long startTime;
    /** What a tap opens, in the jump protocol's form. */
    private JsonObject action;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getStartTime() {
        return startTime;
    }

    public JsonObject getAction() {
        return action;
    }
}
