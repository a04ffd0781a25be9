/*
 * Builds the request for the note list endpoint, with iid and rid plus a text query key, a tag,
 * paging values and a module id. Callers fill only the setters they need. getParams then flattens
 * all seven fields into string parameters, and getResponseClazz binds the reply to
 * ActivityNoteListAppResponse. getMethod returns code 1, the same as the other note requests here.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityNoteListAppParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/activity/note/list/app";
	}

	public ActivityNoteListAppParam(String token) {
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

	public void setApiQueryKey(String queryKey) {
		this.apiQueryKey = queryKey;
	}

	public String getApiQueryKey() {
		return apiQueryKey;
	}

	public void setApiTag(String tag) {
		this.apiTag = tag;
	}

	public String getApiTag() {
		return apiTag;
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

	public void setApiModuleId(Long moduleId) {
		this.apiModuleId = moduleId;
	}

	public Long getApiModuleId() {
		return apiModuleId;
	}

	private Long apiIid;
	private Long apiRid;
	private String apiQueryKey;
	private String apiTag;
	/**
	 * Paging is passed through as given; nothing here checks that pageSize or pageNum is positive
	 * or that both are set together.
	 */
	private Integer apiPageSize;
	private Integer apiPageNum;
	private Long apiModuleId;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		
		// All seven keys are passed to setParam on every call, with unset fields as an empty
		// string. For example, a request with only pageNum 2 set sends a pageNum value and "" for
		// iid, rid, queryKey, tag, pageSize and moduleId.
		if (apiIid != null)
 { 			setParam("iid", valueToString(apiIid)); 		} 		 else { 			setParam("iid", ""); 		}
		if (apiRid != null)
 { 			setParam("rid", valueToString(apiRid)); 		} 		 else { 			setParam("rid", ""); 		}
		if (apiQueryKey != null)
 { 			setParam("queryKey", valueToString(apiQueryKey)); 		} 		 else { 			setParam("queryKey", ""); 		}
		if (apiTag != null)
 { 			setParam("tag", valueToString(apiTag)); 		} 		 else { 			setParam("tag", ""); 		}
		if (apiPageSize != null)
 { 			setParam("pageSize", valueToString(apiPageSize)); 		} 		 else { 			setParam("pageSize", ""); 		}
		if (apiPageNum != null)
 { 			setParam("pageNum", valueToString(apiPageNum)); 		} 		 else { 			setParam("pageNum", ""); 		}
		if (apiModuleId != null)
 { 			setParam("moduleId", valueToString(apiModuleId)); 		} 		 else { 			setParam("moduleId", ""); 		}
		
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {
		return pathParams;
	}

	@Override
	public Class<ActivityNoteListAppResponse> getResponseClazz() {
		return ActivityNoteListAppResponse.class;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
