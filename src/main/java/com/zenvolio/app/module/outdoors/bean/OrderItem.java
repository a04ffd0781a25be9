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
    private long id;
    /** 1, 2 bnb/campsite; 3, 4 activity; 5 VIP; 6 points. */
    private int orderType;
    private String orderTypeName;
    /** 1 unpaid, 2 paid, 3 cancelled, 6 deleted; above 10 finished. */
    private int status;
    private String statusName;
    private long iid;
    private long itemInnerId;
    /** The parcel, as JSON {company, number}; empty when nothing is shipped. */
    private String ems;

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

    public long getId() {
        return id;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public long getIid() {
        return iid;
    }

    public long getItemInnerId() {
        return itemInnerId;
    }

    public String getEms() {
        return ems;
    }
}
