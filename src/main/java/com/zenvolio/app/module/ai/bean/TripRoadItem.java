package com.zenvolio.app.module.ai.bean;

/**
 * A check-in trip (a route with its points).
 */
public class TripRoadItem {

    private long id;
    private String title;
    /** Where the route starts and ends. */
    private String start;
    private String end;
    private long createTime;
    /** 1 when the points must be checked in in order; may be absent. */
    private Integer isOrder;
    /** The length of the route in metres. */
    private double mileage;
    private int pointCount;
    private String image;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getIsOrder() {
        return isOrder;
    }

    public double getMileage() {
        return mileage;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getImage() {
        return image;
    }
}
