/*
 * Stand-in for Baidu's search SDK (not served here): an answer this code never asks for.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
