/*
 * Stand-in for Baidu's search SDK (not served here): suggests places for a text in a city by handing
 * on to Android's Geocoder (see com.baidu.mapapi.StandIn), off the main thread; the answer comes back
 * on the main thread.
 */
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || destroyed) {
            return false;
        }
        final String query = (option.city == null ? "" : option.city) + option.keyword;
        StandIn.background(() -> {
            List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
            try {
                List<Address> found = StandIn.fromLocationName(query, 10);
                if (found != null) {
                    for (Address a : found) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = a.getFeatureName() != null ? a.getFeatureName() : GeoCoder.line(a);
                        info.city = a.getLocality() != null ? a.getLocality() : "";
                        info.district = a.getSubLocality() != null ? a.getSubLocality() : "";
                        infos.add(info);
                    }
                }
            } catch (Exception e) {
                infos.clear();
            }
            final SuggestionResult result = new SuggestionResult(infos.isEmpty() ? null : infos);
            StandIn.main(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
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
