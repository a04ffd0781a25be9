/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvolio.app.bean;

public class StartAd {
}
