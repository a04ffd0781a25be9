/*
 * Plain holder for one role's profile counts and identifiers, with a getter and setter per field
 * and no logic. None of the fields has a SerializedName annotation, so a reflective JSON mapper
 * such as Gson must find each key spelled exactly like its field. desc is the only field that can
 * be null.
 */
package com.zenvolio.core.network.restful.api.request.account;

public class HxyProfileInfo {

    private String desc;

    /**
     * Counts are int, while hxyCoin, iid, rid, tripDistance and updateTime are long. Changing a
     * type here changes which JSON numbers fit.
     */
    private int fansNum;

    private int feedNum;

    private int followNum;

    private int friendNum;

    /**
     * Stored as long, so it can hold values beyond the int range used by the counts above.
     */
    private long hxyCoin;

    private long iid;

    private long rid;

    private int roleClubNum;

    private int roleType;

    private long tripDistance;

    private int tripNum;

    /**
     * Every primitive field defaults to 0 when its key is missing, so a zero cannot be told apart
     * from an absent value.
     */
    private long updateTime;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setHxyCoin(long hxyCoin) {
        this.hxyCoin = hxyCoin;
    }

    public long getHxyCoin() {
        return hxyCoin;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public long getIid() {
        return iid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getRid() {
        return rid;
    }

    public void setRoleClubNum(int roleClubNum) {
        this.roleClubNum = roleClubNum;
    }

    public int getRoleClubNum() {
        return roleClubNum;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setTripDistance(long tripDistance) {
        this.tripDistance = tripDistance;
    }

    public long getTripDistance() {
        return tripDistance;
    }

    public void setTripNum(int tripNum) {
        this.tripNum = tripNum;
    }

    public int getTripNum() {
        return tripNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
