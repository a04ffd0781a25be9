package com.zenvolio.app.module.outdoors.bean;

/**
 * One row of an order list ("my orders", and the joined trips of the check-in lists).
 */
public class OrderItem {

    private long id;
    /** 1, 2 bnb/campsite; 3, 4 activity; 5 VIP; 6 points. */
    private int orderType;
    private String orderTypeName;
    /** 1 unpaid, 2 paid, 3 cancelled, 6 deleted; above 10 finished. */
    private int status;
    private String statusName;
    private String title;
    private String desc1;
    private String desc2;
    private String image;
    private double totalPrice;
    /** The ordered item's key (the activity's id for an activity order). */
    private String key;
    private String providerId;
    private long tripId;
    private long iid;
    private long itemInnerId;
    /** The parcel, as JSON {company, number}; empty when nothing is shipped. */
    private String ems;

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

    public double getTotalPrice() {
        return totalPrice;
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
