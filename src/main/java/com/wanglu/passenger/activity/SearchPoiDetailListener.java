/*
 * Receives detail results for the places listed by SearchSuggestionListener and copies name,
 * address and location into each Place with a matching uid. It then refreshes the list and sends
 * the activity's handler another message so the next detail lookup can start. Plain POI and indoor
 * results are ignored.
 */
package com.wanglu.passenger.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wanglu.passenger.bean.Place;

import java.util.Iterator;

class SearchPoiDetailListener implements OnGetPoiSearchResultListener {

    final SearchPlaceActivity activity;

    SearchPoiDetailListener(SearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(PoiResult poiresult) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poidetailresult) {
        Iterator<Place> iterator = activity.places.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Place place = iterator.next();
            // Results are matched by uid, not by position, so a result reaches whichever entries
            // carry that uid: several if uids repeat, none if the list no longer holds it.
            if (TextUtils.equals(place.uid, poidetailresult.getUid())) {
                place.name = poidetailresult.getName();
                place.address = poidetailresult.getAddress();
                place.location = poidetailresult.getLocation();
                // detail is filled from the address as well, so both fields hold the same text.
                place.detail = poidetailresult.getAddress();
                Log.i("PoiSearchActivity", "name:" + place.name + " address:" + place.address);
            }
        } while (true);
        activity.placeAdapter.notifyDataSetChanged();
        Log.d("mHandler", "mHandler = " + activity.handler);
        // This send keeps the lookup chain going; without it only the first place would ever get
        // its details.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiindoorresult) {
    }
}
