/*
 * Extends AbstractResponse with a payload field t that holds a CoursewareListContent, so the
 * courseware list is read as getT().getContent().
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class CoursewareListResponse extends AbstractResponse {
    private CoursewareListContent t;

    public void setT(CoursewareListContent t) {
        this.t = t;
    }

    public CoursewareListContent getT() {
        return t;
    }
}
