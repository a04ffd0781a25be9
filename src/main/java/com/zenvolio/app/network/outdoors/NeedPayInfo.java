/*
 * An outdoors network data type that declares no fields or methods.
 */
package com.zenvolio.app.network.outdoors;

public class NeedPayInfo {
}
