package com.zenvolio.core.jsbridge;

/**
 * Handles one message the page sends under a handler name. data is the page's data as text
 * (JSON when the page passed an object); the answer, if any, goes back through function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackInterface function);
}
