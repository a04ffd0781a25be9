/*
 * Builds a POST that agrees to a circle invite. The caller sets cid, rid, toRid and verifyCode.
 * getParams copies them as strings into the body params. The reply is parsed as
 * AgreeInviteResponse, whose clubBO holds the circle. The URL has no placeholders, so path params
 * are returned as inherited.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class CircleMemberAgreeParam extends AbstractParam {

	private Long apiCid;

	private Long apiRid;

	private Long apiToRid;

	private String apiVerifyCode;

	@Override
	public String getRestUrl() {

		return Url.HEAD_SERVER_URL + "/v1/clubMemberAgreeInvite";
	}

	public CircleMemberAgreeParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiRid(Long rid) {

		this.apiRid = rid;
	}

	public Long getApiRid() {

		return apiRid;
	}

	public void setApiToRid(Long toRid) {

		this.apiToRid = toRid;
	}

	public Long getApiToRid() {

		return apiToRid;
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

		// All four keys are written on every call. A null field is sent as an empty string rather
		// than left out, so an unset toRid still reaches the server as a key with an empty value.
		if (apiCid != null) {
			setParam("cid", valueToString(apiCid));
		} else {
			setParam("cid", "");
		}
		if (apiRid != null) {
			setParam("rid", valueToString(apiRid));
		} else {
			setParam("rid", "");
		}
		if (apiToRid != null) {
			setParam("toRid", valueToString(apiToRid));
		} else {
			setParam("toRid", "");
		}
		if (apiVerifyCode != null) {
			setParam("verifyCode", valueToString(apiVerifyCode));
		} else {
			setParam("verifyCode", "");
		}

		// The values come from the fields at this point, not when the setters ran, so call this
		// after setting them.
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {

		return pathParams;
	}

	@Override
	public Class<AgreeInviteResponse> getResponseClazz() {

		return AgreeInviteResponse.class;
	}

	@Override
	public int getMethod() {

		// POST
		return 1;
	}
}
