/* Stand-in for the Baidu search SDK's PoiDetailResult: only the members the app calls. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String uid, name, address;
    LatLng location;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public LatLng getLocation() { return location; }
}
