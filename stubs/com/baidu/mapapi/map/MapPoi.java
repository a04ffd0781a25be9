/*
 * Stand-in for Baidu's map SDK (not served here): a named place tapped on the map. The stand-in map
 * shows no places, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
