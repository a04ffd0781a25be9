/*
 * A serializable counters record for one user, filled from JSON by Gson. Thirteen fields take
 * snake_case keys through @SerializedName, and the three without it match JSON keys named exactly
 * like the fields. Every field is a primitive with a getter and setter, so a key absent from the
 * JSON leaves its value at 0.
 */
package com.zenvolio.app.network.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户相关数据
 */
public class UserRoleDynamic implements Serializable{

    @SerializedName("follow_num")
    private int followNum;  //关注人
    @SerializedName("fans_num")
    private int fansNum; //粉丝数
    @SerializedName("favorite_num")
    private int favoriteNum; //我的收藏
    @SerializedName("pictures_num")
    private int picturesNum; //我的相片
    @SerializedName("videos_num")
    private int videosNum; //我的视频
    @SerializedName("task_num")
    private int taskNum; //我的任务
    @SerializedName("feed_num")
    private int feedNum; //我的动态
    @SerializedName("comment_num")
    private int commentNum; //我的评论
    @SerializedName("interest_num")
    private int interestNum;
    @SerializedName("bubble_num")
    private int bubbleNum; //我的气泡数量
    @SerializedName("order_num")
    private int orderNum; //我的订单数量
    /**
     * The JSON key is literally "role_club_Num", with a capital N, unlike the other all-lowercase
     * keys; matching it needs the exact case.
     */
    @SerializedName("role_club_Num")
    private int roleClubNum;
    @SerializedName("friend_num")
    private int friendNum; //好友数
    private int hxyCoin;  //币数量
    /**
     * The only floating-point counter, so fractional distances are kept; it is read from the key
     * "tripDistance".
     */
    private double tripDistance; //行程距离
    /**
     * Read from the key "tripNum", since no annotation renames it.
     */
    private int tripNum; //行程次数

    public int getTripNum() {
        return tripNum;
    }

    public void setTripNum(int tripNum) {
        this.tripNum = tripNum;
    }

    public double getTripDistance() {
        return tripDistance;
    }

    public void setTripDistance(double tripDistance) {
        this.tripDistance = tripDistance;
    }

    public int getHxyCoin() {
        return hxyCoin;
    }

    public void setHxyCoin(int hxyCoin) {
        this.hxyCoin = hxyCoin;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public int getRoleClubNum() {
        return roleClubNum;
    }

    public void setRoleClubNum(int roleClubNum) {
        this.roleClubNum = roleClubNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getPicturesNum() {
        return picturesNum;
    }

    public void setPicturesNum(int picturesNum) {
        this.picturesNum = picturesNum;
    }

    public int getVideosNum() {
        return videosNum;
    }

    public void setVideosNum(int videosNum) {
        this.videosNum = videosNum;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getInterestNum() {
        return interestNum;
    }

    public void setInterestNum(int interestNum) {
        this.interestNum = interestNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getBubbleNum() {
        return bubbleNum;
    }

    public void setBubbleNum(int bubbleNum) {
        this.bubbleNum = bubbleNum;
    }
}
