/*
 * Stand-in for the Baidu search SDK's GeoCoder: only the members the app calls. Reverse geocoding
 * answers from the stand-in place table (com.baidu.stub.PlaceTable): the nearest place gives
 * province, city, district, street and address; getPoiList() holds the nearest five places;
 * getLocation() is the point asked about. The answer reaches the listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.MainThread;
import com.baidu.stub.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) throw new IllegalStateException("GeoCoder is destroyed");
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or its location is null");
        }
        LatLng at = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = at;
        List<PlaceTable.Row> near = PlaceTable.byDistance(at.latitude, at.longitude);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PlaceTable.Row first = near.get(0);
            ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
            c.province = first.province;
            c.city = first.city;
            c.district = first.district;
            c.street = first.street();
            result.addressDetail = c;
            result.address = first.fullAddress();
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (PlaceTable.Row r : near.subList(0, Math.min(5, near.size()))) {
                pois.add(r.toPoiInfo());
            }
            result.poiList = pois;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
