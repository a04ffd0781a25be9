/*
 * Stand-in for Baidu's location SDK (not served here): how a LocationClient locates, a plain holder.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    boolean openGps;
    int scanSpan;

    /** Whether each fix comes with its address. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether satellite fixes are taken besides network ones. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between fixes; below 1000 the client locates once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
