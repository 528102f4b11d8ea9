/* Stand-in for the Baidu search SDK's OnGetSuggestionResultListener: only the members the app calls. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
