/*
 * Single-method callback that receives a host string and an integer port.
 */
package com.zenvolio.core.network.websocket.api;

public interface OnGateHandler {

    void gate(String host, int port);

}
