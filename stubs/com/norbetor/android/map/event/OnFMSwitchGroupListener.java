package com.norbetor.android.map.event;

/**
 * Stand-in for the indoor-map SDK's floor-switch listener (its engine is not available).
 */
public interface OnFMSwitchGroupListener {

    void beforeGroupChanged();

    void afterGroupChanged();
}
