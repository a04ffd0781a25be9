/*
 * Holds one circle as sent by the server. Gson fills it from JSON, and the SerializedName
 * annotations map the snake_case keys to camelCase fields. The list, search and invite responses
 * share this class. Its methods are plain getters and setters that neither check nor derive any
 * value. If a key is missing from the JSON, a numeric field stays at zero and a String stays null.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.google.gson.annotations.SerializedName;

public class Circle {

	@SerializedName("id")
	private long id;

	/**
	 * Kept as a raw long. No unit conversion happens here, so callers must know the unit the
	 * server sends.
	 */
	@SerializedName("create_date")
	private long createDate;

	@SerializedName("club_name")
	private String clubName;

	@SerializedName("club_code")
	private String clubCode;

	@SerializedName("loc")
	private String loc;

	/**
	 * longitude and latitude are floats, which hold about seven significant digits. A value such
	 * as 121.4737 keeps all four decimals, but a coordinate with more digits can lose its last
	 * places.
	 */
	@SerializedName("longitude")
	private float longitude;

	@SerializedName("latitude")
	private float latitude;

	@SerializedName("img_path")
	private String imgPath;

	@SerializedName("club_desc")
	private String clubDesc;

	@SerializedName("announcement")
	private String announcement;

	@SerializedName("notice_img")
	private String noticeImg;

	/**
	 * Same key and type as the noticeTime field in CircleNoticeGetResponse.
	 */
	@SerializedName("notice_time")
	private long noticeTime;

	/**
	 * The counts are taken from the JSON as sent. Nothing here keeps them in step with an actual
	 * member or feed list.
	 */
	@SerializedName("member_num")
	private int memberNum;

	@SerializedName("feed_num")
	private int feedNum;

	@SerializedName("pictures_num")
	private int picturesNum;

	@SerializedName("videos_num")
	private int videosNum;

	/**
	 * status, type and intoType are raw integer codes. This class gives no names or meaning to
	 * their values.
	 */
	@SerializedName("status")
	private int status;

	@SerializedName("type")
	private int type;

	@SerializedName("into_type")
	private int intoType;

	@SerializedName("use_role_club_role")
	private int useRoleClubRole;
	
	/**
	 * tags and flag have no SerializedName. Under Gson's default naming they match JSON keys
	 * spelled exactly tags and flag.
	 */
	private String tags;
	
	private long flag;

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public long getId() {

		return id;
	}

	public void setId(long id) {

		this.id = id;
	}

	public long getCreateDate() {

		return createDate;
	}

	public void setCreateDate(long createDate) {

		this.createDate = createDate;
	}

	public String getClubName() {

		return clubName;
	}

	public void setClubName(String clubName) {

		this.clubName = clubName;
	}

	public String getImgPath() {

		return imgPath;
	}

	public void setImgPath(String imgPath) {

		this.imgPath = imgPath;
	}

	public String getClubCode() {

		return clubCode;
	}

	public void setClubCode(String clubCode) {

		this.clubCode = clubCode;
	}

	public String getLoc() {

		return loc;
	}

	public void setLoc(String loc) {

		this.loc = loc;
	}

	public float getLongitude() {

		return longitude;
	}

	public void setLongitude(float longitude) {

		this.longitude = longitude;
	}

	public float getLatitude() {

		return latitude;
	}

	public void setLatitude(float latitude) {

		this.latitude = latitude;
	}

	public String getClubDesc() {
		return clubDesc;
	}

	public void setClubDesc(String clubDesc) {
		this.clubDesc = clubDesc;
	}

	public String getAnnouncement() {

		return announcement;
	}

	public void setAnnouncement(String announcement) {

		this.announcement = announcement;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMemberNum() {

		return memberNum;
	}

	public void setMemberNum(int memberNum) {

		this.memberNum = memberNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFeedNum() {

		return feedNum;
	}

	public void setFeedNum(int feedNum) {

		this.feedNum = feedNum;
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

	public int getUseRoleClubRole() {

		return useRoleClubRole;
	}

	public void setUseRoleClubRole(int useRoleClubRole) {

		this.useRoleClubRole = useRoleClubRole;
	}

	public String getNoticeImg() {
		return noticeImg;
	}

	public void setNoticeImg(String noticeImg) {
		this.noticeImg = noticeImg;
	}

	public long getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(long noticeTime) {
		this.noticeTime = noticeTime;
	}

	public int getIntoType() {
		return intoType;
	}

	public void setIntoType(int intoType) {
		this.intoType = intoType;
	}
	
}
