/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvolio.app.module.base.bnb.bean;

public class BnbRoomBean {
}
