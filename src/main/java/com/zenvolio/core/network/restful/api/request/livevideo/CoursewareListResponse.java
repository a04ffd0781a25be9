package com.zenvolio.core.network.restful.api.request.livevideo;

/**
 * Response whose courseware list payload sits in the field named t.
 */
public class CoursewareListResponse {
    private CoursewareListContent t;

    public void setT(CoursewareListContent t) {
        this.t = t;
    }

    public CoursewareListContent getT() {
        return t;
    }
}
