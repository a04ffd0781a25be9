/*
 * Stand-in for Baidu's map SDK (not served here): what is put on the map; BaiduMap.addOverlay makes
 * the overlay from it.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
