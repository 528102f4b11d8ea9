/*
 * Each message starts one detail search for the place at detailIndex and advances the index.
 * SearchPoiDetailListener sends the next message when that result arrives, so lookups run one at a
 * time until detailIndex reaches places.size().
 */
package com.wanglu.passenger.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class PoiDetailHandler extends Handler {
    final SearchPlaceActivity activity;

    PoiDetailHandler(SearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Once the index is past the last place, the message is dropped and the chain of lookups
        // stops.
        if (activity.detailIndex < activity.places.size()) {
            activity.poiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(activity.places.get(activity.detailIndex).uid));
            activity.detailIndex = activity.detailIndex + 1;
            super.handleMessage(message);
        }
    }
}
