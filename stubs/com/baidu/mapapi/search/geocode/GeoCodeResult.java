/*
 * Stand-in for Baidu's search SDK (not served here): the answer to a geocode, which this code never asks.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
