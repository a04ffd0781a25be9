package com.zenvolio.core.database.bean;

/**
 * A local notice about a feed (a comment, a like...) for one role. Types 4 and 5 have no sender.
 */
public class FeedNotifyBean {

    private long id;

    private long feedId;

    private int type;

    private long senderId;

    private String senderName;

    private String content;

    /** Epoch milliseconds. */
    private long time;

    public FeedNotifyBean(long id, long feedId, int type, long senderId, String senderName, String content, long time) {
        this.id = id;
        this.feedId = feedId;
        this.type = type;
        this.senderId = senderId;
        this.senderName = senderName;
        this.content = content;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public long getFeedId() {
        return feedId;
    }

    public int getType() {
        return type;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
