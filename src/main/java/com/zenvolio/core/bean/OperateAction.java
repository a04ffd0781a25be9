package com.zenvolio.core.bean;

/**
 * What a tap on a card does: the action id (aid) and its parameter p, a JSON string (or, for a
 * web page, the page's URL).
 */
public class OperateAction {

    private int aid;

    private String p;

    public int getAid() {
        return aid;
    }

    public String getP() {
        return p;
    }
}
