/*
 * Builds the query for a GET that lists a circle's members. The caller sets up to five filter
 * values. getPathParams turns each one into a string under the placeholder name used in the URL
 * template. The reply is read as CircleMembersResponse. Body params and headers are returned from
 * the inherited maps as they are.
 */
package com.zenvolio.core.network.restful.api.request.chat;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class CircleMembersParam extends AbstractParam {

	private Long apiCid;

	private Integer apiClubRole;

	private String apiRoleNickname;

	private Integer apiNumber;

	private Long apiQueryTimestamp;

	@Override
	public String getRestUrl() {

		// The names in braces are the keys that getPathParams sets. If a placeholder is renamed
		// here, its key must be renamed there too, or it gets no value.
		return Url.HEAD_SERVER_URL + "/v1/clubs/members?cid={cid}&clubRole={clubRole}&roleNickname={roleNickname}&number={number}&queryTimestamp={queryTimestamp}&";
	}

	public CircleMembersParam(String token) {

		super(token);
	}

	public void setApiCid(Long cid) {

		this.apiCid = cid;
	}

	public Long getApiCid() {

		return apiCid;
	}

	public void setApiClubRole(Integer clubRole) {

		this.apiClubRole = clubRole;
	}

	public Integer getApiClubRole() {

		return apiClubRole;
	}

	public void setApiRoleNickname(String roleNickname) {

		this.apiRoleNickname = roleNickname;
	}

	public String getApiRoleNickname() {

		return apiRoleNickname;
	}

	public void setApiNumber(Integer number) {

		this.apiNumber = number;
	}

	public Integer getApiNumber() {

		return apiNumber;
	}

	public void setApiQueryTimestamp(Long queryTimestamp) {

		this.apiQueryTimestamp = queryTimestamp;
	}

	public Long getApiQueryTimestamp() {

		return apiQueryTimestamp;
	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		return params;
	}

	@Override
	public Map<String, String> getPathParams() {

		// Each field is written under its key whether or not it was set. A null becomes an empty
		// string, so an unset apiNumber still yields number mapped to an empty value, and every
		// placeholder gets a key.
		if (apiCid != null) {
			setPathParams("cid", valueToString(apiCid));
		} else {
			setPathParams("cid", "");
		}
		if (apiClubRole != null) {
			setPathParams("clubRole", valueToString(apiClubRole));
		} else {
			setPathParams("clubRole", "");
		}
		if (apiRoleNickname != null) {
			setPathParams("roleNickname", valueToString(apiRoleNickname));
		} else {
			setPathParams("roleNickname", "");
		}
		if (apiNumber != null) {
			setPathParams("number", valueToString(apiNumber));
		} else {
			setPathParams("number", "");
		}
		if (apiQueryTimestamp != null) {
			setPathParams("queryTimestamp", valueToString(apiQueryTimestamp));
		} else {
			setPathParams("queryTimestamp", "");
		}

		// This returns the inherited pathParams map after the five calls above. The values are
		// taken from the fields at this point, so the setters must run before this method is
		// called.
		return pathParams;
	}

	@Override
	public Class<CircleMembersResponse> getResponseClazz() {

		return CircleMembersResponse.class;
	}

	@Override
	public int getMethod() {

		// GET
		return 0;
	}
}
