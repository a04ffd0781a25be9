/*
 * Holds the list of CoursewarePhotoItem entries that forms the payload of a photo album response,
 * read and written through one getter and setter pair.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import java.util.List;

public class CoursewarePhotoAlbumContent {
    private List<CoursewarePhotoItem> content;

    public void setContent(List<CoursewarePhotoItem> content) {
        this.content = content;
    }

    public List<CoursewarePhotoItem> getContent() {
        return content;
    }
}
