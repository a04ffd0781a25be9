package com.zenvolio.app.module.base.homepage.bean;

import com.google.gson.JsonObject;

/**
 * One card of the home page's two-column flow.
 */
public class HomeFlowContent {

    private String img;
    private String userImg;
    private String userName;
    private String title;
    /** 3 is a live show. */
    private int type;
    /** For a live show "0" being created, "1" live, "2" ended (replay), "3" deleted. */
    private String status;
    private String price;
    /** What a tap opens, in the jump protocol's form. */
    private JsonObject action;

    public String getImg() {
        return img;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public JsonObject getAction() {
        return action;
    }
}
