package com.zenvolio.core.bean;

/**
 * A coupon: where it may be used (type 1 everywhere, 2 outdoors only, 3 shop only), the order
 * amount it needs, and its discount, an amount off (discountType 1) or a rate (2).
 */
public class CouponsBean {

    private String name;

    private int type;

    private String fullPrice;

    private int discountType;

    private double minusPrice;

    /** Epoch milliseconds. */
    private long endTime;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public int getDiscountType() {
        return discountType;
    }

    public double getMinusPrice() {
        return minusPrice;
    }

    public long getEndTime() {
        return endTime;
    }
}
