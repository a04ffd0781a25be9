/*
 * Declares an empty class; its instances hold no values and define no behaviour.
 */
package com.zenvolio.app.module.base.order.bean;

public class OrderConfirm {
}
