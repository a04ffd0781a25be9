package com.zenvolio.core.video.bean;

/**
 * An item a material can recommend: an activity (type 1) or a store item (type 4), identified by
 * its key.
 */
public class BusinessItem {

    private String title;

    private String desc;

    private String image;

    private String key;

    private int type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
