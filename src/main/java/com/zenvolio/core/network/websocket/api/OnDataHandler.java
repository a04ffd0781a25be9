/*
 * Callback that receives a WebSocketMessage.Message, used both for request replies and for pushed
 * onMessage events.
 */
package com.zenvolio.core.network.websocket.api;

import com.zenvolio.core.network.websocket.protocol.WebSocketMessage;

public interface OnDataHandler {
    void onData(WebSocketMessage.Message message);
}
