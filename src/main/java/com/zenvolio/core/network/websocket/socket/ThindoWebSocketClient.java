package com.zenvolio.core.network.websocket.socket;

import com.zenvolio.core.network.websocket.api.OnCloseHandler;
import com.zenvolio.core.network.websocket.api.OnDataHandler;
import com.zenvolio.core.network.websocket.api.OnErrorHandler;
import com.zenvolio.core.network.websocket.api.OnHandshakeSuccessHandler;
import com.zenvolio.core.network.websocket.api.OnKickHandler;
import com.zenvolio.core.network.websocket.protobuf.ProtoBuf;
import com.zenvolio.core.network.websocket.protocol.WebSocketException;
import com.zenvolio.core.network.websocket.protocol.WebSocketMessage;
import com.zenvolio.core.network.websocket.protocol.WebSocketPackage;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thindo定制版web socket client
 */
public class ThindoWebSocketClient extends WebSocketClient {
    private final static Logger logger = Logger.getLogger(ThindoWebSocketClient.class.getName());
    private static final String TAG = "ThindoWebSocketClient";
    public static final String HANDSHAKE_RES_HOST_KEY = "host";
    public static final String HANDSHAKE_RES_PORT_KEY = "port";
    public String URI;

    private OnCloseHandler onCloseHandler;
    private OnErrorHandler onErrorHandler;
    private OnKickHandler onKickHandler;
    private OnHandshakeSuccessHandler onHandshakeSuccessHandler;

    /**
     * 间隔时间
     */
    private static final long gapThreshold = 3000;
    /**
     * Milliseconds to wait before answering a server heartbeat, taken from the handshake's
     * sys.heartbeat seconds times 1000; 0 disables heartbeats.
     */
    private long heartbeatInterval = 0;
    /**
     * Twice the interval: how long the link may stay silent after a sent heartbeat or a received
     * frame before dealTimeOut closes it.
     */
    private long heartbeatTimeout = 0;
    /**
     * Absolute deadline in epoch milliseconds, moved forward by every received binary frame and by
     * each heartbeat sent.
     */
    private long nextHeartbeatTimeout = 0;
    /**
     * True while a heartbeat reply is scheduled, so repeated server heartbeats do not queue extra
     * sends.
     */
    private boolean heartbeatId;
    private boolean heartbeatTimeoutId;

    /**
     * Full route to short code, from the handshake or the saved copy; defaultEncode uses it to
     * shorten outgoing routes.
     */
    private JSONObject dict;
    /**
     * Reverse of dict, short code to full route, rebuilt whenever dict is set; deCompose uses it
     * on compressed routes.
     */
    private JSONObject abbrs;

    private JSONObject protos;
    /**
     * Schemas for decoding incoming bodies by route; clientProtos encodes outgoing ones.
     */
    private JSONObject serverProtos;
    private JSONObject clientProtos;

    /**
     * Read from preferences on open and sent in the handshake, then replaced by what the server
     * returns.
     */
    private String dictVersion;
    private String protosVersion;

    /**
     * Set from sys.useDict and sys.useProto; when the key is absent the previous value is kept.
     */
    private boolean useDict;
    private boolean useProtobuf;

    /**
     * Created in onOpen before the handshake, so initProtos can run on it when the reply arrives.
     */
    private ProtoBuf protoBuf;

    /**
     * Route to a persistent handler for server pushes; not synchronized, and emptied by clearMap
     * on close.
     */
    private final Map<String, OnDataHandler> localRouteMap = new HashMap<>();
    /**
     * Request id to a one-shot handler, removed after its reply; its monitor also guards
     * reqIdIndex.
     */
    private final Map<Integer,OnDataHandler> onDataHandlerMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Pre-incremented, so the first request id is 1 and ids are always positive until the int
     * overflows.
     */
    private int reqIdIndex = 0;

    // ======================
    // other params
    // ======================
    /**
     * 心跳定时调度
     */
    private volatile ScheduledExecutorService mCountExec = Executors.newSingleThreadScheduledExecutor();

    public ThindoWebSocketClient(String address, int port) throws URISyntaxException {
        // A malformed address makes the URI constructor throw URISyntaxException.
        super(new URI("ws://"+address+":"+port));
        URI = address+":"+port;
    }

    @Override
    public void connect() {
        super.connect();
    }

    /**
     * Drops route handlers as well as pending replies, so handlers added with on must be
     * registered again after a reconnect.
     */
    private void clearMap() {
        localRouteMap.clear();
        onDataHandlerMap.clear();
    }

    @Override
    public void close() {
        super.close();
    }

    public boolean isConnected() {
        return getConnection().isOpen();
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        logger.info("opened connection");
        // A shut-down executor rejects new tasks, so a reconnect needs a fresh one before any
        // heartbeat is scheduled.
        if (mCountExec.isShutdown()) {
            mCountExec = Executors.newSingleThreadScheduledExecutor();
        }
        try {
            if (protoBuf == null)
                protoBuf = new ProtoBuf();
            // An empty string is used when no earlier handshake saved a version.
            dictVersion = SharedPreferencesUtils.getString("metallica_dictVersion","");
            protosVersion = SharedPreferencesUtils.getString("metallica_protosVersion","");

            byte[] handshake = WebSocketPackage.encode(1,
                    WebSocketPackage.strencode(HandshakeProvider.
                            handshakeObject(dictVersion, protosVersion).toString()));

            send(handshake);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {
        // Text frames are only logged; the protocol runs on binary frames.
        logger.info(("received: " + message));
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer) {
        try {
            WebSocketPackage.Package pk = WebSocketPackage.decode(byteBuffer.array());
            // Package types other than 1, 3, 4 and 5, including type 2, are ignored.
            switch (pk.getType()) {
                case 1://response handshake
                    handshake(pk.getBody());
                    break;
                case 3://heartbeat
                    heartbeat();
                    break;
                case 4://data
                    onData(pk);
                    break;
                case 5://kick
                    onKick();
                    break;
            }
        } catch (WebSocketException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any binary frame counts as a sign of life; with a 10 s heartbeat the deadline becomes
        // now + 20000 ms.
        if (heartbeatTimeout > 0) {
            nextHeartbeatTimeout = new Date().getTime() + heartbeatTimeout;
        }

    }

    /**
     * 对服务器请求数据
     */
    public void request(String route, String msg, OnDataHandler onDataHander) throws WebSocketException, JSONException {
        int reqId;
        // Ids are taken under the map's lock so concurrent callers get distinct ids.
        synchronized (onDataHandlerMap) {
            reqId = ++reqIdIndex;
        }
        // The handler is stored before sending so a fast reply finds it.
        onDataHandlerMap.put(reqId, onDataHander);
        sendMessage(reqId, route, msg);
    }

    /**
     * 对服务器发送数据
     */
    public void sendMessage(int reqId, String route, String msg) throws WebSocketException, JSONException {
        // Message bytes from defaultEncode are wrapped in a type 4 package.
        byte[] packet = defaultEncode(reqId, route, msg);
        byte[] body = WebSocketPackage.encode(4, packet);
        send(body);
    }

    /**
     * 发送心跳包
     */
    private void heartbeat() {
        // Zero means the handshake gave no sys.heartbeat, so server heartbeats get no answer.
        if (heartbeatInterval == 0) {
            return;
        }
        byte[] obj = WebSocketPackage.encode(3, null);
        heartbeatDeal(obj);
    }

    /**
     * 延时发送心跳
     */
    private void dealSendDelay(byte[] obj) {
        // With a 10000 ms interval, the type 3 package is sent 10 s after the server's heartbeat,
        // the deadline is set to send time + 20000 and a timeout check runs 20 s later. Clearing
        // heartbeatId first lets the next server heartbeat schedule another reply.
        mCountExec.schedule(() -> {
            heartbeatId = false;
            send(obj);
            long time = new Date().getTime();
            nextHeartbeatTimeout = time + heartbeatTimeout;
            heartbeatTimeoutId = true;
            dealTimeOut(heartbeatTimeout);
        }, heartbeatInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * 心跳超时处理
     */
    private void dealTimeOut(long delayTime) {
        mCountExec.schedule(() -> {
            // Remaining time to the deadline, which received frames may have moved. If frames
            // arrived, for example remaining 12000 ms, the check runs again in 12000 ms. When
            // remaining is 3000 ms or less the connection is closed.
            long timeout = nextHeartbeatTimeout - new Date().getTime();
            if (timeout > gapThreshold) {
                heartbeatTimeoutId = true;
                dealTimeOut(timeout);
            } else {
                //close
                close();
            }
        }, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 执行心跳处理
     */
    private void heartbeatDeal(byte[] obj) {
        if (heartbeatTimeoutId) {
            heartbeatTimeoutId = false;
        }
        // A reply is already scheduled for an earlier server heartbeat, so this one adds nothing.
        if (heartbeatId) {
            return;
        }
        heartbeatId = true;
        dealSendDelay(obj);
    }

    /**
     * 加入监听项
     */
    public void on(String route, OnDataHandler onDataHandler) {
        // A second call for the same route replaces the earlier handler.
        localRouteMap.put(route, onDataHandler);
    }

    /**
     * 收到服务器的数据
     */
    private void onData(WebSocketPackage.Package pk) throws WebSocketException, JSONException {
        final WebSocketMessage.Message msg = defaultDecode(pk.getBody());
        int reqId = msg.getId();
        // Request ids start at 1, so a message with id 0 always falls through to the route
        // handlers.
        OnDataHandler od = onDataHandlerMap.get(reqId);
        if (od != null) {
            od.onData(msg);
            // Removed after the call, so each request handler fires at most once.
            onDataHandlerMap.remove(reqId);
        } else {
            OnDataHandler lod = localRouteMap.get(msg.getRoute());
            if (lod != null) {
                lod.onData(msg);
            } else {
                logger.info("can not find onDataHander for msg:"+msg.toString());
            }
        }

    }

    /**
     * 格式化客户端收到的数据
     */
    private WebSocketMessage.Message defaultDecode(byte[] buffer) throws WebSocketException, JSONException {
        WebSocketMessage.Message msg = WebSocketMessage.decode(buffer);
        // deCompose may also rewrite the message's route from its short code to the full name.
        msg.setBodyJson(deCompose(msg));
        return msg;
    }

    /**
     * 将客户端发送的数据格式化，进行二进制包裹
     */
    private byte[] defaultEncode(int reqId, String route, String msg) throws WebSocketException, JSONException {
        byte[] body;
        // Type 0 when a positive request id is given, otherwise 1; sendMessage(0, ...) therefore
        // sends type 1 and waits for no reply.
        int type = reqId > 0 ? 0 : 1;
        int compressRoute = 0;
        if (clientProtos != null && clientProtos.has(route)) {
            // The body is protobuf-encoded when clientProtos has a schema for the route, otherwise
            // sent as string bytes.
            body = protoBuf.encode(route, msg);
        } else {
            body = WebSocketPackage.strencode(msg);
        }
        if (dict != null && dict.has(route)) {
            // The route goes out as its dict code, for example {"chat.send":1} sends "1" with
            // compressRoute set to 1.
            route = dict.get(route).toString();
            compressRoute = 1;
        }
        return WebSocketMessage.encode(reqId, type, compressRoute, route, body);
    }

    /**
     * 从注册的路由表中寻找数据解析对象，若无则直接进行字符串格式化
     */
    private JSONObject deCompose(WebSocketMessage.Message msg) throws WebSocketException, JSONException {
        String route = msg.getRoute();
        if (msg.getCompressRoute() > 0) {
            // isNull is true for a missing key as well as a JSON null, so an unknown short code
            // yields an empty body and the message keeps its short route.
            if (abbrs.isNull(route)) {
                return new JSONObject();
            }
            if (abbrs.has(route)) {
                route = abbrs.getString(route);
            } else {
                route = null;
            }
            msg.setRoute(route);
        }
        if (serverProtos != null && serverProtos.has(route)) {
            // Decoding uses the restored full route, so the protobuf schema is looked up by full
            // name.
            JSONObject obj = new JSONObject(protoBuf.decode(route, msg.getBody()));
            return obj;
        }
        // A body that is not JSON object text makes the JSONObject constructor throw
        // JSONException, which onMessage prints.
        JSONObject obj = new JSONObject(WebSocketPackage.strdecode(msg.getBody()));
        return obj;
    }

    /**
     * 被服务器踢出去
     */
    private void onKick() {
        // Pending request handlers are dropped, but route handlers stay registered.
        if (onDataHandlerMap != null) {
            onDataHandlerMap.clear();
        }
        if (onKickHandler != null) {
            onKickHandler.onKick();
        }
    }

    private void handshake(byte[] body) throws JSONException {
        LogUtils.e(TAG, "handshake(" + URI + ")");
        String str = WebSocketPackage.strdecode(body);
        JSONObject data = new JSONObject(str);

        // Without a code, or with code 501 or 500, the handshake stops here: no type 2 package is
        // sent and the success handler is not called.
        if (data.isNull("code")) {
            logger.warning("handshake res data error!");
            return;
        }

        int code = data.getInt("code");
        if (501 == code) {
            logger.warning("old handshake version!");
            return;
        }

        if (500 == code) {
            logger.warning("handshake fail!");
            return;
        }
        this.handshakeInit(data);
        // Sent only after handshakeInit has applied the settings; if it throws JSONException,
        // neither this package nor the success callback follows.
        byte[] obj = WebSocketPackage.encode(2, null);
        send(obj);
        if (onHandshakeSuccessHandler != null) {
            onHandshakeSuccessHandler.onSuccess(data);
        }
    }

    /**
     * 握手初始化
     */
    private void  handshakeInit(JSONObject data) throws JSONException {
        LogUtils.e(TAG, "handshakeInit(" + URI + ")");
        if (!data.isNull("sys")) {
            JSONObject sys = data.getJSONObject("sys");
            if (!sys.isNull("heartbeat")) {
                // Seconds to milliseconds; for example 10 gives a 10000 ms interval and a 20000 ms
                // timeout.
                heartbeatInterval = sys.getLong("heartbeat") * 1000; // heartbeat interval
                heartbeatTimeout = heartbeatInterval * 2;
            } else {
                // A reply without a heartbeat setting disables heartbeats even if an earlier
                // connection had them.
                heartbeatInterval = 0;
                heartbeatTimeout = 0;
            }

        } else {
            heartbeatInterval = 0;
            heartbeatTimeout = 0;
        }

        initData(data);
    }

    /**
     * 一些数据准备
     */
    private void initData(JSONObject data) throws JSONException {
        // Without sys, dict, protos and both flags keep their values from earlier handshakes.
        if (data == null || data.isNull("sys")) {
            logger.warning("data format error!");
            return;
        }

        JSONObject sys = data.getJSONObject("sys");
        if (!sys.isNull("useDict")) {
            useDict = sys.getBoolean("useDict");
        }

        if (useDict) {
            if (!sys.isNull("dict")) {
                // {"chat.send":1} is saved with its version and inverted to abbrs
                // {"1":"chat.send"}.
                dict = sys.getJSONObject("dict");
                dictVersion = sys.getString("dictVersion");

                //持久化字典
                SharedPreferencesUtils.put("metallica_dictVersion",dictVersion);
                SharedPreferencesUtils.put("metallica_dict",dict.toString());
                abbrs = new JSONObject();

                for (Iterator iter = dict.keys(); iter.hasNext(); ) {
                    String route = iter.next().toString();
                    String value = dict.get(route).toString();
                    abbrs.put(value, route);
                }
            } else {
                //读持久化字典并初始化
                String dict = SharedPreferencesUtils.getString("metallica_dict",null);
                if (dict != null) {
                    JSONObject dic = new JSONObject(dict);
                    if (dic != null) {
                        abbrs = new JSONObject();
                        this.dict = dic;

                        for (Iterator iter = dic.keys(); iter.hasNext(); ) {
                            String route = iter.next().toString();
                            String value = dic.get(route).toString();
                            this.abbrs.put(value, route);
                        }
                    }
                }
            }
        }

        if (!sys.isNull("useProto")) {
            useProtobuf = sys.getBoolean("useProto");
        }

        if (useProtobuf) {
            if (!sys.isNull("protos")) {
                protos = sys.getJSONObject("protos");
                // A missing version is saved as null.
                protosVersion = protos.has("version") ? protos.getString("version") : null;
                serverProtos = protos.has("server") ? protos.getJSONObject("server") : null;
                clientProtos = protos.has("client") ? protos.getJSONObject("client") : null;
                logger.info("sys.protos.version:" + protosVersion);
                logger.info("sys.protos.server:" + serverProtos);
                logger.info("sys.protos.client:" + clientProtos);
                SharedPreferencesUtils.put("metallica_protosVersion",protosVersion);
                if (serverProtos != null) {
                    SharedPreferencesUtils.put("metallica_serverProtos", serverProtos.toString());
                }
                if (clientProtos != null) {
                    SharedPreferencesUtils.put("metallica_clientProtos", clientProtos.toString());
                }
                // Schemas reach the codec only when both directions are present.
                if (protoBuf != null && clientProtos != null && serverProtos != null) {
                    protoBuf.initProtos(this.clientProtos, this.serverProtos);
                }
            } else {
                // The server sent no protos, so both schema sets come from preferences; either
                // stays unchanged if it was never saved.
                String cp = SharedPreferencesUtils.getString("metallica_clientProtos",null);
                if (cp != null) {
                    clientProtos = new JSONObject(cp);
                }
                String sp = SharedPreferencesUtils.getString("metallica_serverProtos",null);
                if (sp != null) {
                    serverProtos = new JSONObject(sp);
                }
                if (clientProtos != null && serverProtos != null) {
                    protoBuf.initProtos(clientProtos, serverProtos);
                }
            }
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        clearMap();
        // shutdownNow cancels any pending heartbeat reply and timeout check. Resetting heartbeatId
        // lets the first heartbeat on the next connection schedule again.
        mCountExec.shutdownNow();
        heartbeatId = false;
        LogUtils.e(TAG, "onClose(" + URI + ")---->"+"Connection closed by " + ( b ? "remote peer" : "us" ));
        logger.info("Connection closed by " + ( !b ? "us" : "remote peer" ));
        if (onCloseHandler != null) {
            onCloseHandler.onClose(i,s,b);
        }
    }

    @Override
    public void onError(Exception e) {
        // Only pending request handlers are cleared; route handlers and the scheduler are left as
        // they are.
        if (onDataHandlerMap != null) {
            onDataHandlerMap.clear();
        }
        if (null != onErrorHandler)
            onErrorHandler.onError(e);
    }

    public OnCloseHandler getOnCloseHandler() {
        return onCloseHandler;
    }

    public void setOnCloseHandler(OnCloseHandler onCloseHandler) {
        this.onCloseHandler = onCloseHandler;
    }

    public OnKickHandler getOnKickHandler() {
        return onKickHandler;
    }

    public void setOnKickHandler(OnKickHandler onKickHandler) {
        this.onKickHandler = onKickHandler;
    }

    public OnErrorHandler getOnErrorHandler() {
        return onErrorHandler;
    }

    public void setOnErrorHandler(OnErrorHandler onErrorHandler) {
        this.onErrorHandler = onErrorHandler;
    }

    public OnHandshakeSuccessHandler getOnHandshakeSuccessHandler() {
        return onHandshakeSuccessHandler;
    }

    public void setOnHandshakeSuccessHandler(OnHandshakeSuccessHandler onHandshakeSuccessHandler) {
        this.onHandshakeSuccessHandler = onHandshakeSuccessHandler;
    }
}
