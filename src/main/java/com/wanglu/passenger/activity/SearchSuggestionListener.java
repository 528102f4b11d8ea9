/*
 * Turns a suggestion result into a fresh list of Place entries on the activity, then resets
 * detailIndex and messages the handler so detail lookups start from the first place.
 */
package com.wanglu.passenger.activity;

import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.wanglu.passenger.bean.Place;

import java.util.Iterator;
import java.util.List;

class SearchSuggestionListener implements OnGetSuggestionResultListener {
    final SearchPlaceActivity activity;

    SearchSuggestionListener(SearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionresult) {
        // The old list is cleared and redrawn first, so stale places are never shown next to a new
        // query's results.
        activity.places.clear();
        activity.placeAdapter.notifyDataSetChanged();
        List<SuggestionResult.SuggestionInfo> suggestions = suggestionresult.getAllSuggestions();
        if (suggestions != null && suggestions.size() != 0) {
            for (Iterator<SuggestionResult.SuggestionInfo> iterator = suggestions.iterator(); iterator.hasNext(); ) {
                SuggestionResult.SuggestionInfo suggestioninfo = iterator.next();
                // Suggestions with no uid cannot be looked up in detail, and those with no key
                // have no name to show, so both are dropped; for example, 5 suggestions with one
                // missing uid yield 4 places.
                if (TextUtils.isEmpty(suggestioninfo.uid) || TextUtils.isEmpty(suggestioninfo.key)) {
                    continue;
                }
                Place place = new Place();
                place.name = suggestioninfo.key;
                place.uid = suggestioninfo.uid;
                place.city = suggestioninfo.city;
                place.district = suggestioninfo.district;
                // New places are not drawn here; the list is redrawn as each detail result
                // arrives.
                activity.places.add(place);
            }

            // details are then fetched one place at a time by the handler
            activity.detailIndex = 0;
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(0);
                return;
            }
        } else {
            // With no suggestions, the list stays empty after the earlier clear.
            activity.placeAdapter.notifyDataSetChanged();
        }
    }
}
