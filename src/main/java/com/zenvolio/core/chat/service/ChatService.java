package com.zenvolio.core.chat.service;

import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * The chat channel's hooks: a receiver of the store's system messages implements
 * {@link ShoppingInterface}.
 */
public class ChatService {

    /** Takes a store system message (code, the message JSON) and tells the callbacks. */
    public interface ShoppingInterface {
        void onAccpetMessage(int code, JSONObject message, List<ShoppingSysMsgCallback> callbacks);
    }
}
