package com.zenvolio.app.module.outdoors.bean;

import java.io.Serializable;

/**
 * One order in full (the order detail); it goes back to the order list as the detail's result.
 */
public class OutdoorOrder implements Serializable {

    private long id;
    private int status;

    /**
     * The pay channel of an order type, sent when the payment is created: "bnb" (1, 2),
     * "activity" (3, 4), "vip" (5), "integral" (6); null keeps the request's own default.
     */
    public static String getPayChannel(int orderType) {
        switch (orderType) {
            case 1:
            case 2:
                return "bnb";
            case 3:
            case 4:
                return "activity";
            case 5:
                return "vip";
            case 6:
                return "integral";
            default:
                return null;
        }
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
