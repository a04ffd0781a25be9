/*
 * Holds intent or bundle key names for goods, discounted goods, coupons, orders and packages,
 * added to the keys inherited from the core Keys class.
 */
package com.zenvolio.app.config;

public class Keys extends com.zenvolio.core.config.Keys{
    /** 商品ID **/
    public static final String GOOD_ID = "good_id";
    /** 商品名称 **/
    public static final String GOOD_NAME = "good_name";
    /** 立减商品ID **/
    public static final String DE_GOOD_ID = "de_good_id";
    /** 优惠券ID **/
    public static final String DISCOUNT_ID = "discount_id";
    /** 订单ID **/
    public static final String ORDER_ID = "order_id";

    public static final String BNB_PACKAGE_ID = "bnb_package_id";

}
