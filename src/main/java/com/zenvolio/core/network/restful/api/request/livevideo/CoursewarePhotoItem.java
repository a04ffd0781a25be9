package com.zenvolio.core.network.restful.api.request.livevideo;

/**
 * One entry of a courseware album: its type (1 = picture) and its URL.
 */
public class CoursewarePhotoItem {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
