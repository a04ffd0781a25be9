/*
 * Builds the request for the note delete endpoint. A caller sets iid, rid and noteId through the
 * setters, and the overridden AbstractParam methods then expose the URL, the string parameters,
 * method code 1 and the response type. getResponseClazz tells the network layer to bind the reply
 * to ActivityNoteDelAppResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityNoteDelAppParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/activity/note/del/app";
	}

	public ActivityNoteDelAppParam(String token) {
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

	private Long apiIid;
	private Long apiRid;
	private String apiNoteId;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		
		// Each field is passed under its key even when unset, with null sent as an empty string,
		// so a request built without setApiNoteId still carries noteId with value "".
		if (apiIid != null)
 { 			setParam("iid", valueToString(apiIid)); 		} 		 else { 			setParam("iid", ""); 		}
		if (apiRid != null)
 { 			setParam("rid", valueToString(apiRid)); 		} 		 else { 			setParam("rid", ""); 		}
		if (apiNoteId != null)
 { 			setParam("noteId", valueToString(apiNoteId)); 		} 		 else { 			setParam("noteId", ""); 		}
		
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {
		return pathParams;
	}

	@Override
	public Class<ActivityNoteDelAppResponse> getResponseClazz() {
		return ActivityNoteDelAppResponse.class;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
