/*
 * Stand-in for Baidu's map SDK (not served here): a change of what the map shows.
 */
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    /** The status after this change, on a map of the given size in pixels. */
    abstract MapStatus apply(MapStatus status, int width, int height);
}
