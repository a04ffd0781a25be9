/*
 * Builds the comment count request, whose values go into the URL rather than the parameter map.
 * getRestUrl holds a query string with {iid}, {key} and {subKey} placeholders, and getPathParams
 * supplies a value for each one. getParams returns the inherited map without adding anything.
 * getMethod returns 0, unlike the code 1 of the other requests here.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ComponentCommentCountBykeyParam extends AbstractParam {

	@Override
	public String getRestUrl() {
		return Url.HEAD_SERVER_URL + "/v1/component/comment/count/bykey?iid={iid}&key={key}&subKey={subKey}";
	}

	public ComponentCommentCountBykeyParam(String token) {
		super (token);
	}

	public void setApiIid(Long iid) {
		this.apiIid = iid;
	}

	public Long getApiIid() {
		return apiIid;
	}

	public void setApiKey(String key) {
		this.apiKey = key;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiSubKey(String subKey) {
		this.apiSubKey = subKey;
	}

	public String getApiSubKey() {
		return apiSubKey;
	}

	private Long apiIid;
	private String apiKey;
	private String apiSubKey;


	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() 	{
		return params;
	}

	@Override
	public Map<String, String> getPathParams() {
		// A null field still gets an entry, as an empty string, so each of the three placeholders
		// in the URL template has a value even when its setter was never called.
		if (apiIid != null)
 { 			setPathParams("iid", valueToString(apiIid)); 		} 		 else { 			setPathParams("iid", ""); 		}
		if (apiKey != null)
 { 			setPathParams("key", valueToString(apiKey)); 		} 		 else { 			setPathParams("key", ""); 		}
		if (apiSubKey != null)
 { 			setPathParams("subKey", valueToString(apiSubKey)); 		} 		 else { 			setPathParams("subKey", ""); 		}
		
		return pathParams;
	}

	@Override
	public Class<ComponentCommentCountBykeyResponse> getResponseClazz() {
		return ComponentCommentCountBykeyResponse.class;
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
