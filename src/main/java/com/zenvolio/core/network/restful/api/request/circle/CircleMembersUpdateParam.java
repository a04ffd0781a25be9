/*
 * Builds a POST that changes a member's club role. cid, modifyRid and clubRole are sent as body
 * params, and the reply is a plain ApiResponse. The values are read from the fields only when
 * getParams is called.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class CircleMembersUpdateParam extends AbstractParam {

	private Long apiModifyRid;

	private Long apiCid;

	/**
	 * apiClubRole is an Integer, so an unset role can be told apart from zero. Null is sent as an
	 * empty string, while 0 is passed to valueToString.
	 */
	private Integer apiClubRole;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/club/members/update";
	}

	public CircleMembersUpdateParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiModifyRid(Long modifyRid) {

		this.apiModifyRid = modifyRid;
	}

	public Long getApiModifyRid() {

		return apiModifyRid;
	}

	public void setApiClubRole(Integer clubRole) {

		this.apiClubRole = clubRole;
	}

	public Integer getApiClubRole() {

		return apiClubRole;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		// Keys are written in the order cid, modifyRid, clubRole. Each is present even when its
		// field is null.
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
		}
		if (apiModifyRid != null) {
			setParam("modifyRid", valueToString(apiModifyRid));
		} else {
			setParam("modifyRid", "");
		}
		if (apiClubRole != null) {
			setParam("clubRole", valueToString(apiClubRole));
		} else {
			setParam("clubRole", "");
		}

		return params;
	}

	@Override
	public Map<String, String> getPathParams() {

		return pathParams;
	}

	@Override
	public Class<ApiResponse> getResponseClazz() {

		return ApiResponse.class;
	}

	@Override
	public int getMethod() {

		// POST
		return 1;
	}
}
