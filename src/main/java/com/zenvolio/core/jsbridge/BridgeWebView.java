package com.zenvolio.core.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a two-way message bridge to its page.
 * <p>
 * Page to app: the script injected when a page finishes loading defines
 * {@code window.WebViewJavascriptBridge}. Its {@code callHandler(name, data, callback)} and
 * {@code send(data, callback)} post the JSON message {@code {handlerName, data, callbackId}} to
 * {@code window.zenvolioNative.postMessage}. The handler registered under the name (the default
 * handler when the name is missing or unknown) gets the data; its answer goes back as
 * {@code {responseId, responseData}} through {@code WebViewJavascriptBridge._handleMessageFromNative},
 * run with evaluateJavascript.
 * <p>
 * App to page: {@link #callHandler} and {@link #send} go the other way over the same two calls.
 * They wait for the script when the page has not finished loading yet.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeWebView";

    /** Name of the Java object the page's script posts its messages to. */
    public static final String JS_INTERFACE_NAME = "zenvolioNative";

    /** The page side of the bridge, run on every page finish; a second run does nothing. */
    static final String BRIDGE_SCRIPT = "(function() {\n"
            + "    if (window.WebViewJavascriptBridge) { return; }\n"
            + "    var nativeBridge = window." + JS_INTERFACE_NAME + ";\n"
            + "    var handlers = {};\n"
            + "    var callbacks = {};\n"
            + "    var defaultHandler = null;\n"
            + "    var uniqueId = 1;\n"
            + "    function toText(data) {\n"
            + "        if (data === undefined || data === null) { return ''; }\n"
            + "        return typeof data === 'string' ? data : JSON.stringify(data);\n"
            + "    }\n"
            + "    function post(message) { nativeBridge.postMessage(JSON.stringify(message)); }\n"
            + "    function doSend(handlerName, data, responseCallback) {\n"
            + "        var message = {data: toText(data)};\n"
            + "        if (handlerName) { message.handlerName = handlerName; }\n"
            + "        if (typeof responseCallback === 'function') {\n"
            + "            var callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "            callbacks[callbackId] = responseCallback;\n"
            + "            message.callbackId = callbackId;\n"
            + "        }\n"
            + "        post(message);\n"
            + "    }\n"
            + "    function handleMessageFromNative(messageJSON) {\n"
            + "        var message = JSON.parse(messageJSON);\n"
            + "        if (message.responseId) {\n"
            + "            var callback = callbacks[message.responseId];\n"
            + "            delete callbacks[message.responseId];\n"
            + "            if (callback) { callback(message.responseData); }\n"
            + "            return;\n"
            + "        }\n"
            + "        var respond = function() {};\n"
            + "        if (message.callbackId) {\n"
            + "            var responseId = message.callbackId;\n"
            + "            respond = function(responseData) {\n"
            + "                post({responseId: responseId, responseData: toText(responseData)});\n"
            + "            };\n"
            + "        }\n"
            + "        var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;\n"
            + "        if (handler) { handler(message.data, respond); }\n"
            + "    }\n"
            + "    window.WebViewJavascriptBridge = {\n"
            + "        init: function(handler) { defaultHandler = handler; },\n"
            + "        registerHandler: function(name, handler) { handlers[name] = handler; },\n"
            + "        callHandler: function(name, data, callback) { doSend(name, data, callback); },\n"
            + "        send: function(data, callback) { doSend(null, data, callback); },\n"
            + "        _handleMessageFromNative: handleMessageFromNative\n"
            + "    };\n"
            + "    var readyEvent = document.createEvent('Events');\n"
            + "    readyEvent.initEvent('WebViewJavascriptBridgeReady');\n"
            + "    readyEvent.bridge = window.WebViewJavascriptBridge;\n"
            + "    document.dispatchEvent(readyEvent);\n"
            + "})();";

    private static final String TO_PAGE_CALL =
            "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative(";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackInterface> responseCallbacks = new HashMap<>();
    /** Messages to the page made before its script was injected. */
    private final List<String> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private WebViewClientListener listener;
    private boolean scriptInjected;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavascriptEntry(this), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Page events, passed on from the WebViewClient this view installs for itself.
     */
    public interface WebViewClientListener {
        /**
         * isRedirect: the navigation follows a server redirect (always false below Android 7).
         * Returning true keeps the WebView from loading url.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url, boolean isRedirect);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        default void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        }
    }

    public void setListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the page's messages that name no handler or one that is not registered.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Registers handler for the page's messages under handlerName; null removes it.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            messageHandlers.remove(handlerName);
        } else {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler registered under handlerName with data; callBack, if given, gets
     * its answer. Callable from any thread.
     */
    public void callHandler(String handlerName, String data, CallBackInterface callBack) {
        doSend(handlerName, data, callBack);
    }

    /**
     * Sends data to the page's default handler (the one it passed to init).
     */
    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackInterface callBack) {
        doSend(null, data, callBack);
    }

    private void doSend(final String handlerName, final String data, final CallBackInterface callBack) {
        runOnMainThread(() -> {
            JSONObject message = new JSONObject();
            try {
                if (!TextUtils.isEmpty(handlerName)) {
                    message.put("handlerName", handlerName);
                }
                message.put("data", data == null ? "" : data);
                if (callBack != null) {
                    String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                    responseCallbacks.put(callbackId, callBack);
                    message.put("callbackId", callbackId);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (scriptInjected) {
                dispatchToPage(message.toString());
            } else {
                startupMessages.add(message.toString());
            }
        });
    }

    /**
     * Handles one JSON message from the page, on the main thread: either a call of a Java handler
     * or the answer to an earlier callHandler/send.
     */
    void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + messageJson);
            return;
        }
        String responseId = text(message, "responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackInterface callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                String responseData = text(message, "responseData");
                callBack.onCallBack(responseData == null ? "" : responseData);
            }
            return;
        }
        final String callbackId = text(message, "callbackId");
        CallBackInterface answer = TextUtils.isEmpty(callbackId)
                ? responseData -> { }
                : responseData -> sendResponse(callbackId, responseData);
        String handlerName = text(message, "handlerName");
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            Log.w(TAG, "no handler for " + handlerName);
            return;
        }
        String data = text(message, "data");
        handler.handler(data == null ? "" : data, answer);
    }

    /** The page is waiting for this answer, so its script is there: no queueing. */
    private void sendResponse(final String callbackId, final String responseData) {
        runOnMainThread(() -> {
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", responseData == null ? "" : responseData);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            dispatchToPage(response.toString());
        });
    }

    private void dispatchToPage(String messageJson) {
        // The message goes in as a JS string literal; JSON text is one, but for two line separators.
        String literal = JSONObject.quote(messageJson)
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        evaluateJavascript(TO_PAGE_CALL + literal + ");", null);
    }

    private void injectBridgeScript() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        scriptInjected = true;
        for (String message : startupMessages) {
            dispatchToPage(message);
        }
        startupMessages.clear();
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The value under key as text: null when missing or JSON null, objects as JSON. */
    private static String text(JSONObject json, String key) {
        if (json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * The object the page's script calls. Its method runs on the WebView's own JavaBridge thread,
     * so the message moves to the main thread before any handler sees it.
     */
    public static final class JavascriptEntry {
        private final BridgeWebView webView;

        JavascriptEntry(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void postMessage(final String messageJson) {
            webView.runOnMainThread(() -> webView.handleMessageFromPage(messageJson));
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return listener != null && listener.shouldOverrideUrlLoading(view, url, false);
        }

        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return listener != null
                    && listener.shouldOverrideUrlLoading(view, request.getUrl().toString(), request.isRedirect());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            scriptInjected = false;
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            injectBridgeScript();
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (listener != null) {
                listener.doUpdateVisitedHistory(view, url, isReload);
            }
        }
    }
}
