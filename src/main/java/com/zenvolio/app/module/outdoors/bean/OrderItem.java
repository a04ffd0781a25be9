package com.zenvolio.app.module.outdoors.bean;

/**
 * One order of the user: what was joined (an activity or a match), shown as a row with a title, two
 * lines of description and a poster.
 */
public class OrderItem {

    private String title;
    private String desc1;
    private String desc2;
    private String image;
    /** The id of the activity ordered. */
    private String key;
    /** The id of the match ordered. */
    private String providerId;
    /** The check-in trip of what was joined, 0 when none. */
    private long tripId;
    private double totalPrice;

    public String getTitle() {
        return title;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getProviderId() {
        return providerId;
    }

    public long getTripId() {
        return tripId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
