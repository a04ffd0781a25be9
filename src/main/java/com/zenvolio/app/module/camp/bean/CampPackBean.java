/*
 * Declares a class with an empty body that holds no data at all.
 */
package com.zenvolio.app.module.camp.bean;

public class CampPackBean {
}
