/*
 * Builds a POST that accepts a member into a circle. It sends rid, cid and verifyCode as body
 * params and parses the reply as MembersAcceptResponse. The fields become params only when
 * getParams runs. Headers and path params are returned from the inherited maps as they are.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class CircleMembersAcceptParam extends AbstractParam {

	private Long apiRid;

	private Long apiCid;

	private String apiVerifyCode;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/clubs/members/accept";
	}

	public CircleMembersAcceptParam(String token) {

		super(token);
	}

	public void setApiRid(Long rid) {

		this.apiRid = rid;
	}

	public Long getApiRid() {

		return apiRid;
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiVerifyCode(String verifyCode) {

		this.apiVerifyCode = verifyCode;
	}

	public String getApiVerifyCode() {

		return apiVerifyCode;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		// Each of the three keys is written on every call. An unset rid, for example, goes out as
		// rid with an empty value.
		if (apiRid != null) {
			setParam("rid", valueToString(apiRid));
		} else {
			setParam("rid", "");
		}
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
		}
		if (apiVerifyCode != null) {
			setParam("verifyCode", valueToString(apiVerifyCode));
		} else {
			setParam("verifyCode", "");
		}

		return params;
	}

	@Override
	public Map<String, String> getPathParams() {

		return pathParams;
	}

	@Override
	public Class<MembersAcceptResponse> getResponseClazz() {

		return MembersAcceptResponse.class;
	}

	@Override
	public int getMethod() {

		// POST
		return 1;
	}
}
