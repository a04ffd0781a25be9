/*
 * Stand-in for Baidu's search SDK (not served here): a place found, a plain holder.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public LatLng location;
}
