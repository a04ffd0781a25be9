/*
 * Declares an empty bean class with no fields or methods.
 */
package com.zenvolio.app.module.mystore.bean;

public class GoodsCatalogueBean {
}
