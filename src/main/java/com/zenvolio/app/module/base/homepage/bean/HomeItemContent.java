package com.zenvolio.app.module.base.homepage.bean;

/**
 * One item of a home page section: a tab name, or a live show with its cover and start time.
 */
public class HomeItemContent {

    private String title;
    private String image;
    /** Milliseconds. */
    private long startTime;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getStartTime() {
        return startTime;
    }
}
