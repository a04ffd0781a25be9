/*
 * Stand-in for Baidu's map SDK (not served here): a thing on the map; the map keeps it until it is
 * removed or the map cleared.
 */
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
