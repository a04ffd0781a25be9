/*
 * Stand-in for Baidu's location SDK (not served here): takes the fixes of a LocationClient, on the
 * main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
