/*
 * An account data type that declares no fields or methods.
 */
package com.zenvolio.app.network.account;

public class RoleScanInfo {
}
