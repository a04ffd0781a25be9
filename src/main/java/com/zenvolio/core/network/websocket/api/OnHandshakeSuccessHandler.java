/*
 * Callback registered through setOnHandshakeSuccessHandler and given a JSONObject; WebSocketApi
 * uses it to start the next connection stage.
 */
package com.zenvolio.core.network.websocket.api;

import org.json.JSONObject;

public interface OnHandshakeSuccessHandler {
    void onSuccess(JSONObject e);
}
