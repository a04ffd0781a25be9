/*
 * Holds a circle's notice as returned by the server. It uses the same three JSON keys and types as
 * the notice fields in Circle.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class CircleNoticeGetResponse extends AbstractResponse {

	@SerializedName("announcement")
	private String announcement;

	@SerializedName("notice_img")
	private String noticeImg;

	/**
	 * If the key is absent from the JSON, noticeTime stays 0 rather than null, because the field
	 * is a primitive long.
	 */
	@SerializedName("notice_time")
	private long noticeTime;

	public String getAnnouncement() {

		return announcement;
	}

	public void setAnnouncement(String announcement) {

		this.announcement = announcement;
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

}
