/*
 * Lets the user pick a place by typing. Each edit of the search box either sends a suggestion
 * query for the trimmed text in the given city or, when the box is empty, refills the list with
 * the saved places for the current mode. The suggestion and place-detail searches report to
 * same-package listener objects that are given this activity and can reach its package-private
 * fields. The two search clients and the Handler's pending messages are released in onDestroy.
 */
package com.wanglu.passenger.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.PlaceAdapter;
import com.wanglu.passenger.bean.Place;
import com.wanglu.passenger.history.PlaceHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a start (extra "mode" 1) or a destination (2) by text search in the extra "city": the
 * typed text gives suggestions, whose details are fetched one by one; an empty text shows the
 * places picked before. The pick comes back as the extra "place".
 */
public class SearchPlaceActivity extends ToolBarActivity implements TextWatcher {

    /**
     * Final: showHistory clears and refills this same list, so PlaceAdapter keeps the object it
     * was given.
     */
    final List<Place> places = new ArrayList<Place>();
    PlaceAdapter placeAdapter;
    Handler handler;
    int detailIndex;
    PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch;
    private int mode;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);
        // A missing mode counts as a start; any value other than 1 is treated as a destination for
        // both the title and the history.
        mode = getIntent().getIntExtra("mode", 1);
        city = getIntent().getStringExtra("city");
        setTitle(getString(mode == 1 ? R.string.choose_start : R.string.where_you_want_to));
        handler = new PoiDetailHandler(this);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new SearchPoiDetailListener(this));
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new SearchSuggestionListener(this));
        placeAdapter = new PlaceAdapter(this, places, mode);
        RecyclerView placeList = (RecyclerView) findViewById(R.id.rv_places);
        placeList.setLayoutManager(new LinearLayoutManager(this));
        placeList.setAdapter(placeAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(this);
        showHistory();
    }

    private void showHistory() {
        places.clear();
        // Mode 1 reads the primary history; every other mode reads the secondary one.
        places.addAll(mode == 1 ? PlaceHistory.getPrimary() : PlaceHistory.getSecondary());
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Because of the trim, input of only spaces also falls back to the history. Every
        // non-empty edit sends a new suggestion request, with no delay or merging of keystrokes
        // here.
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
        } else {
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages first, so none of them runs after the searches below are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        suggestionSearch.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }
}
