/*
 * Declares two send overloads that pass string data, one also taking a callback.
 */
package com.zenvolio.core.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackInterface callBackInterface);
}
