/*
 * Puts ApiRequest objects on RequestManager's queue and checks both what reaches the backend and
 * what reaches the listeners. send wraps the production listeners so that the reply or the error
 * lands in one of two fields, then waits until either is set. A RolesProfileParam becomes a GET
 * with its fields as query params, and an ApiParam becomes a POST with a bearer header and with
 * null values dropped. A reply whose success is false still reaches onResponse and its msg is
 * toasted, while a GET to a path the backend has no reply for reaches the error listener.
 */
package com.zenvolio.core.network.restful.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.network.profile.RolesProfileParam;
import com.zenvolio.app.network.profile.RolesProfileResponse;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.RequestManager;
import com.zenvolio.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Each test calls send once, so these fields hold that call's outcome.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    /**
     * T only types the listener; callers cast reply to the response class they expect.
     */
    private <T> void send(AbstractParam param) {
        MyResponseListener<T> listener = new MyResponseListener<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(T response) {
                // The super calls keep the production behaviour, such as the toast that
                // failedReplyIsNotSuccessAndIsToasted checks.
                super.onResponse(response);
                reply.set(response);
            }
        };
        MyResponseErrorListener errorListener = new MyResponseErrorListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                error.set(e);
            }
        };
        RequestManager.addToRequestQueue(new ApiRequest<T>(param, listener, errorListener), this);
        // Returns once either listener has fired, or fails after Backend.await's 10 s limit.
        Backend.await(() -> reply.get() != null || error.get() != null);
    }

    @Test
    public void typedGetFillsPathParamsAndParsesTheReply() throws Exception {
        // The space and "&" in the nickname check that the query value is encoded and decoded
        // without change.
        backend.server.put("/v1/roles/profile", "{\"success\":true,\"roles\":{\"id\":5,\"nickname\":\"山 & 海\"},\"haveShop\":true}");
        BaseApplication.setAccessToken("tok");
        RolesProfileParam param = new RolesProfileParam();
        param.setApiRid(5L);
        param.setApiNickname("山 & 海");
        send(param);

        BackendStandIn.Request request = backend.server.requests().get(0);
        assertEquals("GET", request.method);
        assertEquals("/v1/roles/profile", request.path);
        assertEquals("5", request.params.get("rid"));
        assertEquals("山 & 海", request.params.get("nickname"));
        // An interestId that was never set is expected to arrive as an empty string, not be left
        // out.
        assertEquals("", request.params.get("interestId"));
        // The scheme word is lower-case "bearer", followed by one space and the token.
        assertEquals("bearer tok", request.headers.get("Authorization"));
        RolesProfileResponse response = (RolesProfileResponse) reply.get();
        assertTrue(response.isSuccess());
        assertEquals("山 & 海", response.getRoles().getNickname());
    }

    @Test
    public void plainPostSendsTokenAndParamsButNoNulls() {
        ApiParam param = new ApiParam("tok2");
        param.setUrl(Url.HEAD_SERVER_URL + "/v1/trip/delete");
        param.putParam("id", 42L);
        param.putParam("name", "湖边");
        // A null value must be dropped, not sent as an empty or "null" string.
        param.putParam("missing", null);
        send(param);

        BackendStandIn.Request request = backend.server.requests("/v1/trip/delete").get(0);
        assertEquals("POST", request.method);
        assertEquals("42", request.params.get("id"));
        assertEquals("湖边", request.params.get("name"));
        assertFalse(request.params.containsKey("missing"));
        assertEquals("bearer tok2", request.headers.get("Authorization"));
        assertTrue(((ApiResponse) reply.get()).isSuccess());
    }

    @Test
    public void failedReplyIsNotSuccessAndIsToasted() throws Exception {
        backend.server.put("/v1/thing", "{\"success\":false,\"msg\":\"已过期\"}");
        send(new ApiParam(Url.HEAD_SERVER_URL + "/v1/thing", AbstractResponse.class));
        assertFalse(((AbstractResponse) reply.get()).isSuccess());
        assertEquals("已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverFailureReachesTheErrorListener() {
        // getMethod is overridden so this call goes out as a GET.
        ApiParam param = new ApiParam(Url.HEAD_SERVER_URL + "/v1/nothing", ApiResponse.class) {
            @Override
            public int getMethod() {
                return com.android.volley.Request.Method.GET;
            }
        };
        send(param);
        assertNull(reply.get());
        assertTrue(error.get() != null);
    }
}
