/*
 * Builds a POST that fetches a circle's notice. It sends cid and noticeTime as body params and
 * reads the announcement text, image and time from CircleNoticeGetResponse. The URL has no
 * placeholders, so path params are returned as inherited.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class CircleNoticeGetParam extends AbstractParam {

	private Long apiCid;

	private Long apiNoticeTime;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/clubs/notice/get";
	}

	public CircleNoticeGetParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiNoticeTime(Long noticeTime) {

		this.apiNoticeTime = noticeTime;
	}

	public Long getApiNoticeTime() {

		return apiNoticeTime;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		// Both keys go out on every call. A null noticeTime is sent as an empty string, not
		// omitted.
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
		}
		if (apiNoticeTime != null) {
			setParam("noticeTime", valueToString(apiNoticeTime));
		} else {
			setParam("noticeTime", "");
		}

		return params;
	}

	@Override
	public Map<String, String> getPathParams() {

		return pathParams;
	}

	@Override
	public Class<CircleNoticeGetResponse> getResponseClazz() {

		return CircleNoticeGetResponse.class;
	}

	@Override
	public int getMethod() {

		// POST
		return 1;
	}
}
