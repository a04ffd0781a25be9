package com.zenvolio.core.network.restful.api;

/**
 * The envelope of every reply: {"success": true|false, "msg": "..."} around its own fields.
 */
public class AbstractResponse {

    private boolean success;

    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
