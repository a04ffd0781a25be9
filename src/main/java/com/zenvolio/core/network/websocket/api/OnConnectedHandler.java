/*
 * Callback given the server's reply once the connector's enter request returns; WebSocketApi
 * passes that reply unchanged.
 */
package com.zenvolio.core.network.websocket.api;

import com.zenvolio.core.network.websocket.protocol.WebSocketMessage;

public interface OnConnectedHandler {

    /**
     * 连接成功回调接口
     *
     * @param message websocket message
     */
    void connected(WebSocketMessage.Message message);

}
