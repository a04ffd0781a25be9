/*
 * Builds the request for the note update endpoint, which sends the whole editable note: the ids
 * iid, rid and noteId, then title, image, description, tags, a trip duration and the content body.
 * getParams converts each field to a string parameter. getResponseClazz names the generic
 * ApiResponse, so the reply binds only the base response fields. getMethod returns code 1 like the
 * other note requests.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class ActivityNoteUpdateAppParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/activity/note/update/app";
	}

	public ActivityNoteUpdateAppParam(String token) {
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

	public void setApiNoteId(String noteId) {
		this.apiNoteId = noteId;
	}

	public String getApiNoteId() {
		return apiNoteId;
	}

	public void setApiTitle(String title) {
		this.apiTitle = title;
	}

	public String getApiTitle() {
		return apiTitle;
	}

	public void setApiImage(String image) {
		this.apiImage = image;
	}

	public String getApiImage() {
		return apiImage;
	}

	public void setApiDesc(String desc) {
		this.apiDesc = desc;
	}

	public String getApiDesc() {
		return apiDesc;
	}

	public void setApiTags(String tags) {
		this.apiTags = tags;
	}

	public String getApiTags() {
		return apiTags;
	}

	public void setApiTripDur(Integer tripDur) {
		this.apiTripDur = tripDur;
	}

	public Integer getApiTripDur() {
		return apiTripDur;
	}

	public void setApiContent(String content) {
		this.apiContent = content;
	}

	public String getApiContent() {
		return apiContent;
	}

	private Long apiIid;
	private Long apiRid;
	private String apiNoteId;
	private String apiTitle;
	private String apiImage;
	private String apiDesc;
	/**
	 * Tags travel as a single String, and any joining of several tags into it is left to the
	 * caller.
	 */
	private String apiTags;
	/**
	 * Integer rather than String, so getParams converts it with valueToString, as it does the id
	 * fields.
	 */
	private Integer apiTripDur;
	private String apiContent;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		
		// Every field is written on every call, with null sent as "". A caller who sets only the
		// title still sends the other eight keys, each with an empty value.
		if (apiIid != null)
 { 			setParam("iid", valueToString(apiIid)); 		} 		 else { 			setParam("iid", ""); 		}
		if (apiRid != null)
 { 			setParam("rid", valueToString(apiRid)); 		} 		 else { 			setParam("rid", ""); 		}
		if (apiNoteId != null)
 { 			setParam("noteId", valueToString(apiNoteId)); 		} 		 else { 			setParam("noteId", ""); 		}
		if (apiTitle != null)
 { 			setParam("title", valueToString(apiTitle)); 		} 		 else { 			setParam("title", ""); 		}
		if (apiImage != null)
 { 			setParam("image", valueToString(apiImage)); 		} 		 else { 			setParam("image", ""); 		}
		if (apiDesc != null)
 { 			setParam("desc", valueToString(apiDesc)); 		} 		 else { 			setParam("desc", ""); 		}
		if (apiTags != null)
 { 			setParam("tags", valueToString(apiTags)); 		} 		 else { 			setParam("tags", ""); 		}
		if (apiTripDur != null)
 { 			setParam("tripDur", valueToString(apiTripDur)); 		} 		 else { 			setParam("tripDur", ""); 		}
		if (apiContent != null)
 { 			setParam("content", valueToString(apiContent)); 		} 		 else { 			setParam("content", ""); 		}
		
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {
		return pathParams;
	}

	@Override
	public Class<ApiResponse> getResponseClazz() {
		// No dedicated reply subclass exists for this call; only the fields declared on
		// ApiResponse are bound.
		return ApiResponse.class;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
