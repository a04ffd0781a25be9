/*
 * No-argument callback that WebSocketApi registers on the connector through setOnKickHandler.
 */
package com.zenvolio.core.network.websocket.api;

public interface OnKickHandler {
    void onKick();
}
