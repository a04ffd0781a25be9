/*
 * Builds a POST that removes a member from a circle. cid names the circle and removeRid the
 * member, and getParams turns both into body params. The reply is a plain ApiResponse.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class CircleMembersRemoveParam extends AbstractParam {

	private Long apiCid;

	private Long apiRemoveRid;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/clubs/members/remove";
	}

	public CircleMembersRemoveParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiRemoveRid(Long removeRid) {

		this.apiRemoveRid = removeRid;
	}

	public Long getApiRemoveRid() {

		return apiRemoveRid;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		// Both keys are always set. A null field becomes an empty string, so a request with only
		// cid set still sends removeRid, empty.
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
		}
		if (apiRemoveRid != null) {
			setParam("removeRid", valueToString(apiRemoveRid));
		} else {
			setParam("removeRid", "");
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
