/* Stand-in for the Baidu map SDK's MapStatus: only the members the app calls (the map centre and zoom). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public LatLng target;
    public float zoom;
}
