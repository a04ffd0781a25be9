/*
 * Stand-in for the indoor-map SDK's map-open listener (its engine is not available).
 */
package com.norbetor.android.map.event;

import com.norbetor.android.map.FMMapUpgradeInfo;

public interface OnFMMapInitListener {

    void onMapInitSuccess(String path);

    void onMapInitFailure(String path, int errorCode);

    boolean onUpgrade(FMMapUpgradeInfo upgradeInfo);
}
