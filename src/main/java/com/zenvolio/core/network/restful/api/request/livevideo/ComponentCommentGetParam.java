/*
 * Describes a GET for comments, parsed into ComponentCommentGetResponse, whose four query values
 * are written into the URL's placeholders by getPathParams each time it is read. Any value left
 * unset is sent as an empty string.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

/**
 * The comments kept under a key point (e.g. "trip_42") in an interest (GET): those after ctime,
 * or before it when lt is true.
 */
public class ComponentCommentGetParam extends AbstractParam {

    /**
     * Boxed so that an unset value stays null and turns into "" rather than 0 or false.
     */
    private Long apiIid;
    private Long apiCtime;
    private String apiKeyPoint;
    private Boolean lt;

    public ComponentCommentGetParam(String token) {
        super(token);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getRestUrl() {
        // The query lives in the URL template; since ApiRequest URL-encodes each value, a keyPoint
        // containing "&" or "=" stays one parameter.
        return Url.HEAD_SERVER_URL + "/v1/component/comment/get?iid={iid}&ctime={ctime}&keyPoint={keyPoint}&lt={lt}";
    }

    @Override
    public Class<ComponentCommentGetResponse> getResponseClazz() {
        return ComponentCommentGetResponse.class;
    }

    public void setApiIid(long iid) {
        this.apiIid = iid;
    }

    public void setApiCtime(long ctime) {
        this.apiCtime = ctime;
    }

    public void setApiKeyPoint(String keyPoint) {
        this.apiKeyPoint = keyPoint;
    }

    public void setLt(boolean lt) {
        this.lt = lt;
    }

    @Override
    public Map<String, String> getPathParams() {
        setPathParams("iid", valueToString(apiIid));
        setPathParams("ctime", valueToString(apiCtime));
        setPathParams("keyPoint", valueToString(apiKeyPoint));
        // Sent as "true" or "false" once set, or "" before setLt has been called.
        setPathParams("lt", valueToString(lt));
        return pathParams;
    }
}
