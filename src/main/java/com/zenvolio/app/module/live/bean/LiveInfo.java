package com.zenvolio.app.module.live.bean;

/**
 * A LIVE as its detail page describes it: who gives it, its poster, how it may be entered
 * (viewStatus: 0 open, 1 password then fee, 2 password or fee, 3 fee, 4 password) and its entry fee;
 * subjects is a JSON object string whose subjectText holds the body.
 */
public class LiveInfo {

    private long id;
    private String title;
    private String name;
    private String hdImg;
    private String poster;
    private long rid;
    private long iid;
    private int viewStatus;
    private double fee;
    private String subjects;
    private long startTime;
    private int gainInfo;
    private String assistant;
    private String anchors;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHdImg(String hdImg) {
        this.hdImg = hdImg;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setGainInfo(int gainInfo) {
        this.gainInfo = gainInfo;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }

    public void setAnchors(String anchors) {
        this.anchors = anchors;
    }
}
