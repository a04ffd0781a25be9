/*
 * Stand-in for Baidu's search SDK (not served here): a city where a search finds something, a plain holder.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
