package com.zenvolio.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerGoesBack() throws Exception {
        MyBridgeWebView webView = new MyBridgeWebView(RuntimeEnvironment.getApplication());
        String[] received = new String[1];
        webView.registerHandler("appNavigationHeight", (data, function) -> {
            received[0] = data;
            function.onCallBack("{\"appNavigationHeight\":48}");
        });
        ShadowWebView shadow = shadowOf(webView);

        // The page finishes loading: the page side of the bridge goes in.
        shadow.getWebViewClient().onPageFinished(webView, "https://m.zenvolio.example/");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        // What the page's callHandler('appNavigationHeight', {from: 'page'}, cb) posts.
        Object entry = shadow.getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        Method postMessage = entry.getClass().getMethod("postMessage", String.class);
        assertTrue(postMessage.isAnnotationPresent(JavascriptInterface.class));
        postMessage.invoke(entry, "{\"handlerName\":\"appNavigationHeight\","
                + "\"data\":\"{\\\"from\\\":\\\"page\\\"}\",\"callbackId\":\"js_cb_1_100\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"from\":\"page\"}", received[0]);
        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "window.WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.contains(prefix));
        String literal = script.substring(script.indexOf(prefix) + prefix.length(), script.lastIndexOf(')'));
        JSONObject response = new JSONObject((String) new JSONTokener(literal).nextValue());
        assertEquals("js_cb_1_100", response.getString("responseId"));
        assertEquals("{\"appNavigationHeight\":48}", response.getString("responseData"));
    }
}
