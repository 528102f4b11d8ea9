/*
 * Receives POI search results for the home screen. A non-empty result replaces poiInfos, adds each
 * new address to poiNames and passes the list to showNearbyPois. The detail and indoor callbacks
 * do nothing.
 */
package com.wanglu.passenger.activity;

import android.util.Log;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final HomeActivity activity;

    PoiSearchListener(HomeActivity activity){
        this.activity = activity;
    }

    /**
     * POI 搜索结果返回
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Empty or missing results return early and leave the previous list in place.
        if (poiResult == null
                || poiResult.getAllPoi() == null
                || poiResult.getAllPoi().size() <= 0) {
            return;
        }
        activity.poiInfos.clear();
        activity.poiInfos.addAll(poiResult.getAllPoi());
        if (activity.poiInfos != null && activity.poiInfos.size() > 0) {
            for (int i = 0; i < activity.poiInfos.size(); i ++){
                PoiInfo info = activity.poiInfos.get(i);
                Log.d("poiInfo", "jiedao = " + info.address + info.location.longitude + ","
                        + info.location.latitude);
                // poiNames keeps each address once and is not cleared here, so it grows across
                // searches. With results at addresses A, B, A, only A and B are added.
                if(!activity.poiNames.contains(info.address))
                    activity.poiNames.add(info.address);
            }
            for (int i = 0; i < activity.poiInfos.size(); i ++){
                PoiInfo info = activity.poiInfos.get(i);
                if(!activity.poiNames.contains(info.address))
                    activity.poiNames.add(info.address);
            }
            activity.showNearbyPois(activity.poiInfos);
        }

    }

    /**
     * POI 详细信息搜索结果返回
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * 室内 POI 搜索结果返回
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
