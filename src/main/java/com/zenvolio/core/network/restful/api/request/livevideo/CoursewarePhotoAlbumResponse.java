package com.zenvolio.core.network.restful.api.request.livevideo;

/**
 * Response whose photo album payload sits in the field named t.
 */
public class CoursewarePhotoAlbumResponse {
    private CoursewarePhotoAlbumContent t;

    public void setT(CoursewarePhotoAlbumContent t) {
        this.t = t;
    }

    public CoursewarePhotoAlbumContent getT() {
        return t;
    }
}
