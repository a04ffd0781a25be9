/*
 * A shopping data type that declares no fields or methods.
 */
package com.zenvolio.app.module.shopping.bean;

public class CommissionModel {
}
