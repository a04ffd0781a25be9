/*
 * Manages a two-stage connection to a chat backend. First a gate client asks for an entry host and
 * port. Then a connector client opens at that address and sends an enter request carrying the uid,
 * the token and the app version. The chain runs in order: connect, the gate handshake handler,
 * gate(), the gate reply that builds the connector, the connector handshake, then connectServer,
 * whose reply goes to OnConnectedHandler. The singleton holds both clients and
 * lastReconnectTimeMillis, which throttles connect to one attempt per ten seconds unless the value
 * has been reset to zero. Each chat call sends only while the connector is connected.
 */
package com.zenvolio.core.network.websocket.api;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.websocket.protocol.WebSocketException;
import com.zenvolio.core.network.websocket.protocol.WebSocketMessage;
import com.zenvolio.core.network.websocket.socket.ThindoWebSocketClient;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.PackageInfoUtils;

import java.net.URISyntaxException;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebSocketApi {

    private static final String TAG = "WebSocketApi";
    private static WebSocketApi mInstance;
    /**
     * Time of the last gate connect attempt in milliseconds. Zero means no throttle applies,
     * because the gap measured from zero always exceeds ten seconds.
     */
    private long lastReconnectTimeMillis = 0;
    private final Logger logger = Logger.getLogger("com.zenvolio.core.network.websocket.api.WebSocketApi");

    /* 用于连接gate server */
    private ThindoWebSocketClient gate = null;
    /* 进行实际连接 */
    private ThindoWebSocketClient connector = null;

    private WebSocketApi() {
    }

    public static WebSocketApi getInstance() {
        if (mInstance == null) {
            mInstance = new WebSocketApi();
        }
        return mInstance;
    }


    /**
     * Replaces the reference without closing the client it held before.
     */
    public void setConnector(ThindoWebSocketClient client) {
        this.connector = client;
    }

    public ThindoWebSocketClient getConnectorClient() {
        return connector;
    }

    private void closeGateClient() {
        // The field is not cleared after close, so ableToReconnect still reads this client's
        // state.
        if (gate != null) {
            gate.close();
        }
    }

    private void closeConnectorClient() {
        if (connector != null) {
            connector.close();
        }
    }


    public void closeAllClient() {
        // Closes the gate, then the connector. Neither field is nulled, so later checks see the
        // closed objects.
        closeGateClient();
        closeConnectorClient();
    }


    /*
     * 判断是否要进行重连
     * gate 和 connector 中其中一个连接正常则不需要重连
    */
    private boolean ableToReconnect() {
        // A connected connector means the session is already live, so no new chain starts.
        if (connector != null && connector.isConnected()) {
            return false;
        }
        // The gate is closed as soon as its entry reply is handled. A gate that is still connected
        // therefore means that reply is pending, and a second chain is refused.
        if (gate != null) {
            LogUtils.e(TAG, "gate_client readyState:" + gate.getReadyState());
            return !gate.isConnected();
        }
        // When neither client has been created yet, both checks fall through and the first connect
        // is allowed.
        return true;
    }


    /**
     * 同connector服务器进行websocket 连接
     *
     * @param uid
     * @param token
     * @param onConnectedHandler
     */
    private void connectServer(String uid, String token, OnConnectedHandler onConnectedHandler) {
        try {

            /* 第一个参数是uid,当前用户id */
            JSONObject args = new JSONObject();
            // Example payload: {"uid":"42","token":"…","version":"1.2.0"}, where version is the
            // installed app's versionName.
            args.put("uid", uid);
            args.put("token", token);
            args.put("version", PackageInfoUtils.getVersion(BaseApplication.getContext()).versionName);

            // The reply to the enter request is passed to onConnectedHandler unchanged.
            connector.request("connector.entryHandler.enter", args.toString(), message -> onConnectedHandler.connected(message));


        } catch (JSONException e) {
            // Failures in this method are only logged. onErrorHandler is not called, and the
            // throttle timestamp is left as it is.
            LogUtils.e(TAG, "connector request cause JSONException.");
        } catch (WebSocketException e) {
            LogUtils.e(TAG, "connector request cause WebSocketException.");
        } catch (Exception e) {
            LogUtils.e(TAG, "connector request cause Exception.");
        }
    }


    /**
     * 同gate服务器进行websocket连接
     *
     * @param uid
     * @param token
     * @param onConnectedHandler
     * @param onMessageHandler
     * @param onKickHandler
     * @throws WebSocketException
     * @throws JSONException
     */
    private void gate(final String uid, final String token, final OnConnectedHandler onConnectedHandler
            , final OnDataHandler onMessageHandler, final OnKickHandler onKickHandler, final OnCloseHandler onCloseHandler, final OnErrorHandler onErrorHandler) throws WebSocketException, JSONException {
        // Clearing the timestamp once the gate handshake succeeds lifts the ten-second throttle,
        // so a later failure can reconnect at once.
        lastReconnectTimeMillis = 0;
        LogUtils.e(TAG, " gate shake success, -client=" + gate.getURI().toString());
        JSONObject args = new JSONObject();
        // The gate lookup sends only the uid; the token is kept for the connector stage.
        args.put("uid", uid);
        /* 发起请求进行连接 */
        gate.request("gate.gateHandler.queryEntry", args.toString(), message -> {
            try {
                // The gate has served its purpose once it replies, so it is closed before the
                // connector is built.
                closeGateClient();
                JSONObject response = message.getBodyJson();
                /* 得到gate返回的主机地址和端口号 */
                String host = response.getString("host");
                int port = response.getInt("port");
                //init connector
                connector = new ThindoWebSocketClient(host, port);
                connector.on("onMessage", onMessageHandler);
                connector.setOnKickHandler(onKickHandler);
                // The enter request is sent from the connector's handshake callback, not right
                // after connect().
                connector.setOnHandshakeSuccessHandler(args1 -> connectServer(uid, token, onConnectedHandler));
                connector.setOnErrorHandler(e -> {
                    LogUtils.e(TAG, "connector Error:" + e.getMessage());
                    // Resetting the timestamp before forwarding the error lets the caller's
                    // onError reconnect at once, without waiting out ten seconds.
                    lastReconnectTimeMillis = 0;
                    onErrorHandler.onError(e);
                });

                connector.setOnCloseHandler(onCloseHandler);
                LogUtils.e(TAG, ".connect() connector->host:" + host + "port:" + port);
                connector.connect();

            } catch (Exception e) {
                LogUtils.e(TAG, "connector cause Exception.");
                // A setup failure also clears the throttle, so the next connect call is not
                // delayed.
                lastReconnectTimeMillis = 0;
            }
        });
    }


    /**
     * @param hostname     主机ip(gate服务器的ip，非im，im会动态返回)
     * @param port         端口号
     * @param uid          用户id
     * @param token        token
     * @param onConnected
     * @param onMessage
     * @param onKick
     * @param onClose
     * @param onErrorHandler
     */
    public void connect(String hostname, int port, final String uid, final String token
            , final OnConnectedHandler onConnected, final OnDataHandler onMessage
            , final OnKickHandler onKick, final OnCloseHandler onClose, final OnErrorHandler onErrorHandler) {
        try {
            // Bad arguments return before any state changes, so the throttle timestamp is
            // untouched.
            if (null == hostname || hostname.isEmpty() || port <= 0) {
                LogUtils.e(TAG, "connect function receive error parameters.");
                return;
            }
            if (!ableToReconnect()) {
                return;
            }

            // Example: a last attempt at 100000 ms and a current time of 105000 ms give a gapTime
            // of 5000, inside (0, 10000), so the call is dropped. At 111000 ms the gap is 11000,
            // so the connect goes ahead. A gap of zero or less also goes ahead.
            long gapTime = System.currentTimeMillis() - lastReconnectTimeMillis;
            if (gapTime > 0 && gapTime < 10 * 1000) {
                LogUtils.e(TAG, "Not time_out, don't need reconnect. gapTime is " + gapTime);
                return;
            }
            // Both clients are closed before a new chain starts. The old connector stays in its
            // field until a gate reply replaces it.
            closeAllClient();
            gate = new ThindoWebSocketClient(hostname, port);
            // A gate error clears the throttle and closes the gate, but the caller's
            // onErrorHandler is not told; only connector errors reach it.
            gate.setOnErrorHandler(exp -> {
                lastReconnectTimeMillis = 0;
                closeGateClient();
                LogUtils.e(TAG, "gate Error:" + exp.getMessage());
            });

            /* gate 服务器完成握手后所要执行的回调接口 */
            gate.setOnHandshakeSuccessHandler(response -> {
                try {
                    // The handshake response is ignored; gate() starts the entry lookup.
                    gate(uid, token, onConnected, onMessage, onKick, onClose, onErrorHandler);
                } catch (WebSocketException e) {
                    LogUtils.e(TAG, "gate request cause WebSocketException.");
                } catch (JSONException e) {
                    LogUtils.e(TAG, "gate request cause JSONException.");
                }
            });

            LogUtils.e(TAG, ".connect() gate->host:" + hostname + ":" + port);
            gate.connect();
            // The stamp is set only after connect() returns normally. If anything above throws, it
            // is not set and the next call is not throttled.
            lastReconnectTimeMillis = System.currentTimeMillis();
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, "gate connect cause URISyntaxException.");
        } catch (Exception e) {
            LogUtils.e(TAG, "gate connect cause Exception.");
        }
    }


    /**
     * Sends args as a JSON string on a named route and hands the reply to callback. When not
     * connected it returns silently, while most of its sibling methods print "need reconnect!".
     */
    public void updateRead(JSONObject args, OnDataHandler callback) {
        try {

            if (null == connector || !connector.isConnected()) {
                return;
            }

            /* 发起请求 */
            connector.request("chat.chatHandler.updateReadFlag", args.toString(), callback);
        } catch (Exception e) {
            // Any exception from the request, including one from a null args, is logged as a
            // warning and never reaches callback.
            logger.warning(e.getMessage());
        }
    }


    public void createGroupSession(JSONObject args, OnDataHandler callback) {
        try {
            // Same pattern as the other chat calls: check the connection, send on the route,
            // report problems only to the console or the logger.
            if (null != connector && connector.isConnected()) {
                /* 发起请求 */
                connector.request("chat.chatHandler.createGroupChannel", args.toString(), callback);
            } else {
                // No callback is made when disconnected, so a caller waiting on callback gets
                // nothing.
                System.out.println("need reconnect!");
            }
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }

    public void addMembersToSession(JSONObject args, OnDataHandler callback) {
        try {
            if (null != connector && connector.isConnected()) {
                /* 发起请求 */
                connector.request("chat.chatHandler.addMembersToChannel", args.toString(), callback);
            } else {
                System.out.println("need reconnect!");
            }
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }


    public void sendMessage(JSONObject args, OnDataHandler callback) {
        try {
            if (null != connector && connector.isConnected()) {
                /* 发起请求 */
                connector.request("chat.chatHandler.send", args.toString(), callback);
            } else {
                System.out.println("need reconnect!");
            }
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }


    public void updateSessionInfo(JSONObject args, OnDataHandler callback) {
        try {
            if (null != connector && connector.isConnected()) {
                /* 发起请求 */
                connector.request("chat.chatHandler.updateChannelInfo", args.toString(), callback);
            } else {
                System.out.println("need reconnect!");
            }
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }


    public void getSessionInfo(final JSONObject args, final OnDataHandler callback) {
        try {
            if (null != connector && connector.isConnected()) {
                /* 发起请求 */
                connector.request("chat.chatHandler.getChannelInfo", args.toString(), callback);
            } else {
                System.out.println("need reconnect!");
            }
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }


    /**
     * Silent no-op when disconnected, giving the caller neither a callback nor a log line.
     */
    public void kickSession(JSONObject args, OnDataHandler callback) {
        try {
            if (null == connector || !connector.isConnected()) {

                return;
            }
            /* 发起请求 */
            connector.request("chat.chatHandler.kickChannel", args.toString(), callback);
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }
}
