/*
 * Declares an empty class that carries no fields or methods at all.
 */
package com.zenvolio.app.module.base.integral.bean;

public class SignInBean {
}
