/* Stand-in for the Baidu search SDK's GeoCodeResult: only what the listener signature needs (forward geocoding is not used). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
