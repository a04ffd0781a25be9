package com.zenvolio.app.module.camp.bean;

/**
 * A campsite as its page describes it (the page's getH5Info): name, description and picture.
 */
public class CampDetailBean {

    private String name;
    private String desc;
    private String image;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
