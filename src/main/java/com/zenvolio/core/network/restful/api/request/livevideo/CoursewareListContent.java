/*
 * Holds the list of Courseware items that forms the payload inside a courseware list response,
 * read and written through one getter and setter pair.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.video.bean.Courseware;

import java.util.List;

public class CoursewareListContent {
    private List<Courseware> content;

    public void setContent(List<Courseware> content) {
        this.content = content;
    }

    public List<Courseware> getContent() {
        return content;
    }
}
