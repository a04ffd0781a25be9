package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.feed.Comment;

import java.util.List;

/**
 * The comments asked for; null when the reply has none.
 */
public class ComponentCommentGetResponse extends AbstractResponse {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
