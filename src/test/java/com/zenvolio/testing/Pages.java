package com.zenvolio.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvolio.core.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page's side of the JS bridge: what its callHandler posts, and the app's answer.
 */
public class Pages {

    /** What the page's callHandler(name, data, cb) posts; callbackId null for a call without one. */
    public static void call(ShadowWebView page, String handler, String data, String callbackId) throws Exception {
        ((BridgeWebView.JavascriptEntry) page.getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME)).postMessage(
                new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's answer to the page's call, from the last script run in the page. */
    public static JSONObject answer(ShadowWebView page, String callbackId) throws Exception {
        String script = page.getLastEvaluatedJavascript();
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        JSONObject response = new JSONObject((String) new JSONTokener(literal).nextValue());
        assertEquals(callbackId, response.getString("responseId"));
        return new JSONObject(response.getString("responseData"));
    }
}
