/* Stand-in for the Baidu search SDK's PoiIndoorResult: only what the listener signature needs (never produced). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
