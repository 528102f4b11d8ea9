/* Stand-in for the Baidu search SDK's PoiDetailSearchOption: only the members the app calls. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
