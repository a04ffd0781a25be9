package com.zenvolio.core.jsbridge;

/**
 * Carries one answer across the bridge: from a Java handler back to the page's callback, or from
 * a page handler back to the Java caller of callHandler.
 */
public interface CallBackInterface {
    void onCallBack(String data);
}
