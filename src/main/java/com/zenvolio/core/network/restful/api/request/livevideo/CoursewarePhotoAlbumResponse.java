/*
 * Extends AbstractResponse with a payload field t that holds a CoursewarePhotoAlbumContent, so the
 * photo items are read as getT().getContent().
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class CoursewarePhotoAlbumResponse extends AbstractResponse {
    private CoursewarePhotoAlbumContent t;

    public void setT(CoursewarePhotoAlbumContent t) {
        this.t = t;
    }

    public CoursewarePhotoAlbumContent getT() {
        return t;
    }
}
