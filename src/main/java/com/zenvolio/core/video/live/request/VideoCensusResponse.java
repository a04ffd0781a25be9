/*
 * Response holder for a call that returns a single Video, read and written through its getter and
 * setter.
 */
package com.zenvolio.core.video.live.request;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.video.bean.Video;

public class VideoCensusResponse extends AbstractResponse {


    private Video video;

    public void setVideo(Video video) {
        this.video = video;
    }


    public Video getVideo() {
        return video;
    }
}
