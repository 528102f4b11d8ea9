/* Stand-in for the Baidu map SDK's MapStatus: only the members the app calls (the map centre). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public LatLng target;
}
