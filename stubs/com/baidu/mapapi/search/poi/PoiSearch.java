/*
 * Stand-in for Baidu's search SDK (not served here): finds places by name in a city by handing on to
 * Android's Geocoder (see com.baidu.mapapi.StandIn), off the main thread; the answer comes back on the
 * main thread. All answers are on the first page.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null || destroyed) {
            return false;
        }
        final String query = (option.city == null ? "" : option.city) + option.keyword;
        final boolean firstPage = option.pageNum == 0;
        StandIn.background(() -> {
            List<PoiInfo> pois = new ArrayList<>();
            try {
                List<Address> found = firstPage ? StandIn.fromLocationName(query, 10) : null;
                if (found != null) {
                    for (Address a : found) {
                        PoiInfo poi = new PoiInfo();
                        poi.location = new LatLng(a.getLatitude(), a.getLongitude());
                        pois.add(poi);
                    }
                }
            } catch (Exception e) {
                pois.clear();
            }
            final PoiResult result = new PoiResult(pois);
            StandIn.main(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            });
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
