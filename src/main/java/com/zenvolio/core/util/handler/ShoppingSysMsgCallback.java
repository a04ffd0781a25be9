package com.zenvolio.core.util.handler;

import com.zenvolio.core.database.bean.BusinessMessage;

/**
 * Told of each store system message once it is saved.
 */
public interface ShoppingSysMsgCallback {
    void handMessage(int syscode, BusinessMessage message);
}
