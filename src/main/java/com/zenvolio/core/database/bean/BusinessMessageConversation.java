package com.zenvolio.core.database.bean;

/**
 * The conversation of one kind of store system message for one role: id "rid_syscode", unread
 * count and the latest message.
 */
public class BusinessMessageConversation {

    private String id;
    private Integer syscode;
    private Integer unreadNumber;
    private String name;
    private Long rid;
    private Long latestMsgTime;
    private String latestMsgDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSyscode() {
        return syscode;
    }

    public void setSyscode(Integer syscode) {
        this.syscode = syscode;
    }

    public Integer getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(Integer unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public Long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(Long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public String getLatestMsgDesc() {
        return latestMsgDesc;
    }

    public void setLatestMsgDesc(String latestMsgDesc) {
        this.latestMsgDesc = latestMsgDesc;
    }
}
