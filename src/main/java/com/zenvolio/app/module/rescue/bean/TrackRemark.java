package com.zenvolio.app.module.rescue.bean;

/**
 * A remark published on one marker of a track: the marker's index, its type (1 text, 2 image,
 * 3 audio, 4 video) and its text.
 */
public class TrackRemark {

    private String index;
    private int type;
    private String content;

    public String getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
