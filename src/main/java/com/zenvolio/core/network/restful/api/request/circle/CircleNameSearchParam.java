/*
 * Builds a paged GET that searches circles by name and interest. getPathParams writes the four
 * filters under the placeholder names in the URL template. The reply is read as
 * CircleNameSearchResponse, a list of Circle. Body params and headers are returned from the
 * inherited maps as they are.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class CircleNameSearchParam extends AbstractParam {

	private String apiClubName;

	private Long apiInterestId;

	/**
	 * An Integer rather than an int, so the page number can be left unset and sent as empty.
	 */
	private Integer apiPageNo;

	private Integer apiPageSize;

	@Override
	public String getRestUrl() {

		// The placeholder names must match the keys set in getPathParams. pageNo and pageSize
		// together select one page of results.
		return Url.HEAD_SERVER_URL + "/v1/club_name/search?clubName={clubName}&interestId={interestId}&pageNo={pageNo}&pageSize={pageSize}&";
	}

	public CircleNameSearchParam(String token) {

		super(token);
	}

	public void setApiClubName(String clubName) {

		this.apiClubName = clubName;
	}

	public String getApiClubName() {

		return apiClubName;
	}

	public void setApiInterestId(Long interestId) {

		this.apiInterestId = interestId;
	}

	public Long getApiInterestId() {

		return apiInterestId;
	}

	public void setApiPageNo(Integer pageNo) {

		this.apiPageNo = pageNo;
	}

	public Integer getApiPageNo() {

		return apiPageNo;
	}

	public void setApiPageSize(Integer pageSize) {

		this.apiPageSize = pageSize;
	}

	public Integer getApiPageSize() {

		return apiPageSize;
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

		// Every placeholder gets a value, and an unset filter becomes an empty string. A search
		// with only clubName set still sends interestId, pageNo and pageSize, each as an empty
		// string.
		if (apiClubName != null) {
			setPathParams("clubName", valueToString(apiClubName));
		} else {
			setPathParams("clubName", "");
		}
		if (apiInterestId != null) {
			setPathParams("interestId", valueToString(apiInterestId));
		} else {
			setPathParams("interestId", "");
		}
		if (apiPageNo != null) {
			setPathParams("pageNo", valueToString(apiPageNo));
		} else {
			setPathParams("pageNo", "");
		}
		if (apiPageSize != null) {
			setPathParams("pageSize", valueToString(apiPageSize));
		} else {
			setPathParams("pageSize", "");
		}

		return pathParams;
	}

	@Override
	public Class<CircleNameSearchResponse> getResponseClazz() {

		return CircleNameSearchResponse.class;
	}

	@Override
	public int getMethod() {

		// GET
		return 0;
	}
}
