/*
 * Builds the request for the notes get endpoint, with iid, rid, a numeric type and paging values.
 * getParams flattens the five fields into string parameters, sending null ones as empty strings.
 * getResponseClazz binds the reply to ActivityNotesGetAppResponse, and getMethod returns code 1
 * like the other note requests.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityNotesGetAppParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/activity/notes/get/app";
	}

	public ActivityNotesGetAppParam(String token) {
		super (token);
	}

	public void setApiIid(Long iid) {
		this.apiIid = iid;
	}

	public Long getApiIid() {
		return apiIid;
	}

	public void setApiRid(Long rid) {
		this.apiRid = rid;
	}

	public Long getApiRid() {
		return apiRid;
	}

	public void setApiType(Integer type) {
		this.apiType = type;
	}

	public Integer getApiType() {
		return apiType;
	}

	public void setApiPageSize(Integer pageSize) {
		this.apiPageSize = pageSize;
	}

	public Integer getApiPageSize() {
		return apiPageSize;
	}

	public void setApiPageNum(Integer pageNum) {
		this.apiPageNum = pageNum;
	}

	public Integer getApiPageNum() {
		return apiPageNum;
	}

	private Long apiIid;
	private Long apiRid;
	/**
	 * An Integer code whose values are not defined here; it goes through valueToString, or is sent
	 * as "" when left null.
	 */
	private Integer apiType;
	private Integer apiPageSize;
	private Integer apiPageNum;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		
		// The same five keys are set on each call whichever setters ran. For example, with type 2
		// and pageNum 3 set, pageSize, iid and rid all go out as empty strings.
		if (apiIid != null)
 { 			setParam("iid", valueToString(apiIid)); 		} 		 else { 			setParam("iid", ""); 		}
		if (apiRid != null)
 { 			setParam("rid", valueToString(apiRid)); 		} 		 else { 			setParam("rid", ""); 		}
		if (apiType != null)
 { 			setParam("type", valueToString(apiType)); 		} 		 else { 			setParam("type", ""); 		}
		if (apiPageSize != null)
 { 			setParam("pageSize", valueToString(apiPageSize)); 		} 		 else { 			setParam("pageSize", ""); 		}
		if (apiPageNum != null)
 { 			setParam("pageNum", valueToString(apiPageNum)); 		} 		 else { 			setParam("pageNum", ""); 		}
		
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {
		return pathParams;
	}

	@Override
	public Class<ActivityNotesGetAppResponse> getResponseClazz() {
		return ActivityNotesGetAppResponse.class;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
