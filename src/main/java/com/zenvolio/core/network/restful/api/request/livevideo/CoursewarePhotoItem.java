package com.zenvolio.core.network.restful.api.request.livevideo;

public class CoursewarePhotoItem {
}
