/*
 * Stand-in for the Baidu search SDK's PoiSearch: only the members the app calls. Answers from the
 * stand-in place table (com.baidu.stub.PlaceTable), on the main thread:
 *  - searchNearby: places within the radius (metres, default 1000) of the point whose name or
 *    address contains the keyword (case-insensitive; none given matches all), nearest first,
 *    10 a page, page pageNum (from 0); RESULT_NOT_FOUND and an empty list when none;
 *  - searchPoiDetail: the place with that uid, or RESULT_NOT_FOUND with null fields.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.MainThread;
import com.baidu.stub.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;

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

    public boolean searchNearby(PoiNearbySearchOption option) {
        checkAlive();
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or its location is null");
        }
        LatLng at = option.location;
        List<PoiInfo> hits = new ArrayList<PoiInfo>();
        for (PlaceTable.Row r : PlaceTable.byDistance(at.latitude, at.longitude)) {
            if (PlaceTable.distance(at.latitude, at.longitude, r.lat, r.lng) > option.radius) break;
            if (PlaceTable.contains(r.name, option.keyword) || PlaceTable.contains(r.address, option.keyword)) {
                hits.add(r.toPoiInfo());
            }
        }
        int from = Math.max(0, option.pageNum) * PAGE_CAPACITY;
        final PoiResult result = new PoiResult();
        result.allPoi = from >= hits.size() ? new ArrayList<PoiInfo>()
                : new ArrayList<PoiInfo>(hits.subList(from, Math.min(hits.size(), from + PAGE_CAPACITY)));
        if (result.allPoi.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        checkAlive();
        final PoiDetailResult result = new PoiDetailResult();
        PlaceTable.Row r = PlaceTable.byUid(option == null ? null : option.uid);
        if (r == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.uid = r.uid;
            result.name = r.name;
            result.address = r.address;
            result.location = new LatLng(r.lat, r.lng);
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private void checkAlive() {
        if (destroyed) throw new IllegalStateException("PoiSearch is destroyed");
    }
}
