package com.zenvolio.core.openapi.wechat;

/**
 * The outcome of a WeChat payment: 0 paid, anything else not paid (-1 also when WeChat is absent).
 */
public interface PayCallback {

    void call(int errCode);
}
