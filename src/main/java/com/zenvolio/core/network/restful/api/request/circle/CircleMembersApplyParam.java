/*
 * Builds a POST asking to join a circle, with cid as its only body param. The reply is read as the
 * generic ApiResponse, so this request returns no circle data.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class CircleMembersApplyParam extends AbstractParam {

	private Long apiCid;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/clubs/members/apply";
	}

	public CircleMembersApplyParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		// An unset cid is still sent, as an empty string.
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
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
