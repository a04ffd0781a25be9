package com.zenvolio.core.jsbridge;

/**
 * Takes the bridge messages that name no registered handler. It answers with an empty string so
 * that a callback the page passed along still fires.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackInterface function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
