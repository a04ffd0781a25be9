package com.zenvolio.core.database.bean;

/**
 * A point of a planned route kept on the device.
 */
public class DbTripPath {

    private String address;

    public String getAddress() {
        return address;
    }
}
