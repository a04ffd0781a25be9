/*
 * Stand-in for the indoor-map SDK's floor-switch listener (its engine is not available).
 */
package com.norbetor.android.map.event;

public interface OnFMSwitchGroupListener {

    void beforeGroupChanged();

    void afterGroupChanged();
}
