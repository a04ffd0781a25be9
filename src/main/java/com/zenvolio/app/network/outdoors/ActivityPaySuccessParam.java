/*
 * Builds the request that reports a completed payment for an activity, carrying the activity id,
 * iid, uid, rid and a joinIds string. getParams converts each field to a string parameter and uses
 * an empty string for any field left null. getResponseClazz names the generic ApiResponse, so only
 * the base reply fields are read back. getMethod returns code 1.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class ActivityPaySuccessParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/activity/paySuccess";
	}

	public ActivityPaySuccessParam(String token) {
		super (token);
	}

	public void setApiActivityId(Long activityId) {
		this.apiActivityId = activityId;
	}

	public Long getApiActivityId() {
		return apiActivityId;
	}

	public void setApiIid(Long iid) {
		this.apiIid = iid;
	}

	public Long getApiIid() {
		return apiIid;
	}

	public void setApiUid(Long uid) {
		this.apiUid = uid;
	}

	public Long getApiUid() {
		return apiUid;
	}

	public void setApiRid(Long rid) {
		this.apiRid = rid;
	}

	public Long getApiRid() {
		return apiRid;
	}

	public void setApiJoinIds(String joinIds) {
		this.apiJoinIds = joinIds;
	}

	public String getApiJoinIds() {
		return apiJoinIds;
	}

	private Long apiActivityId;
	private Long apiIid;
	private Long apiUid;
	private Long apiRid;
	/**
	 * Several join ids travel in one String; its inner format is up to the caller, and it is
	 * passed on as given.
	 */
	private String apiJoinIds;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		
		// Unlike the note requests, this one also sends uid and activityId. All five keys are set
		// on each call, so an unset uid goes out as "" rather than being left off.
		if (apiActivityId != null)
 { 			setParam("activityId", valueToString(apiActivityId)); 		} 		 else { 			setParam("activityId", ""); 		}
		if (apiIid != null)
 { 			setParam("iid", valueToString(apiIid)); 		} 		 else { 			setParam("iid", ""); 		}
		if (apiUid != null)
 { 			setParam("uid", valueToString(apiUid)); 		} 		 else { 			setParam("uid", ""); 		}
		if (apiRid != null)
 { 			setParam("rid", valueToString(apiRid)); 		} 		 else { 			setParam("rid", ""); 		}
		if (apiJoinIds != null)
 { 			setParam("joinIds", valueToString(apiJoinIds)); 		} 		 else { 			setParam("joinIds", ""); 		}
		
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
		return 1;
	}

}
