/*
 * An outdoors data type that declares no fields or methods.
 */
package com.zenvolio.app.module.outdoors.bean;

public class ActivityContact {
}
