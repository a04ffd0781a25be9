package com.zenvolio.app.module.ai.bean;

import java.io.Serializable;

/**
 * A point of a trip: a route vertex (type 0 or below) or a marked point (1 audio guide, 2
 * check-in, 3 to 10 places such as toilets or hotels). Distance, order flag, "all done" and the
 * play/download flags are kept by the app, not sent by the server.
 */
public class TrackPoint implements Serializable {

    private long id;
    private double lat;
    private double lng;
    private int type;
    /** Points of one group form one line; null for the single group. */
    private Long groupId;
    /** JSON with the point's "desc" (its name) and "title". */
    private String ext;
    private String desc;
    private String cover;
    private String audio;
    /** The quiz to answer before checking in; empty when none. */
    private String question;
    /** 1 once the user has checked in here. */
    private int checked;
    /** The check-in radius in metres. */
    private double meters;
    /** What the point links to (dtype 5: an event, did its id). */
    private int dtype;
    private long did;
    private long updateTime;

    /** Metres from the user's last fix; -1 before any. */
    private double distance;
    private boolean prevHasNotChecked;
    private Boolean all;
    private boolean imgDownloaded;
    private boolean hasAutoPlayed;

    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getType() {
        return type;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getExt() {
        return ext;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getAudio() {
        return audio;
    }

    public String getQuestion() {
        return question;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public double getMeters() {
        return meters;
    }

    public int getDtype() {
        return dtype;
    }

    public long getDid() {
        return did;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isPrevHasNotChecked() {
        return prevHasNotChecked;
    }

    public void setPrevHasNotChecked(boolean prevHasNotChecked) {
        this.prevHasNotChecked = prevHasNotChecked;
    }

    public Boolean getAll() {
        return all;
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    public void setImgDownloaded(boolean imgDownloaded) {
        this.imgDownloaded = imgDownloaded;
    }

    public boolean isHasAutoPlayed() {
        return hasAutoPlayed;
    }

    public void setHasAutoPlayed(boolean hasAutoPlayed) {
        this.hasAutoPlayed = hasAutoPlayed;
    }
}
