/*
 * Callback run when an IM client connection closes, given a code, a reason and a remote flag.
 */
package com.zenvolio.core.network.websocket.api;

/**
 * IM 客户端关闭后的回调统一处理
 */
public interface OnCloseHandler {

    void onClose(int code, String reason, boolean remote);

}
