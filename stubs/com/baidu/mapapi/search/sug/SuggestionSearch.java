/*
 * Stand-in for the Baidu search SDK's SuggestionSearch: only the members the app calls. Answers
 * from the stand-in place table (com.baidu.stub.PlaceTable), on the main thread: the places whose
 * name or address contains the keyword (case-insensitive), in the given city if one is given
 * ("北京" and "北京市" both match), at most 10, in table order; an empty keyword gives none.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.MainThread;
import com.baidu.stub.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX = 10;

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
        if (destroyed) throw new IllegalStateException("SuggestionSearch is destroyed");
        String keyword = option == null || option.keyword == null ? "" : option.keyword.trim();
        String city = option == null ? null : option.city;
        List<SuggestionResult.SuggestionInfo> hits = new ArrayList<SuggestionResult.SuggestionInfo>();
        if (!keyword.isEmpty()) {
            for (PlaceTable.Row r : PlaceTable.get()) {
                if (hits.size() >= MAX) break;
                if (city != null && !city.trim().isEmpty() && !PlaceTable.sameCity(city, r.city)) continue;
                if (!PlaceTable.contains(r.name, keyword) && !PlaceTable.contains(r.address, keyword)) continue;
                SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                s.key = r.name;
                s.city = r.city;
                s.district = r.district;
                s.uid = r.uid;
                s.pt = new LatLng(r.lat, r.lng);
                hits.add(s);
            }
        }
        final SuggestionResult result = new SuggestionResult();
        result.allSuggestions = hits;
        if (hits.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
