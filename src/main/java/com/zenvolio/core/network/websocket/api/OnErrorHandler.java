/*
 * Callback that receives an Exception reported by a websocket client.
 */
package com.zenvolio.core.network.websocket.api;

public interface OnErrorHandler {
    void onError(Exception exp);
}
