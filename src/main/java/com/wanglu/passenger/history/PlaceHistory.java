/*
 * Keeps two newest-first lists of places as JSON, under separate keys of one preferences file.
 * Every read parses the stored JSON again, and nothing is cached here. save rewrites the whole
 * list after dropping any earlier entry with the same uid, then puts the new place first and cuts
 * the list to ten.
 */
package com.wanglu.passenger.history;

import android.aracy.support.app.BaseApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wanglu.passenger.bean.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The places picked in the search, newest first: start points (primary) and destinations
 * (secondary), kept as JSON in SharedPreferences.
 */
public class PlaceHistory {
    private static final String PREFS = "place_history";
    private static final int MAX = 10;
    private static final Gson GSON = new Gson();

    private PlaceHistory() {
    }

    public static List<Place> getPrimary() {
        return get("primary");
    }

    public static List<Place> getSecondary() {
        return get("secondary");
    }

    public static void savePrimary(Place place) {
        save("primary", place);
    }

    public static void saveSecondary(Place place) {
        save("secondary", place);
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<Place> get(String key) {
        // With no saved key, getString answers null, Gson turns null into null, and an empty list
        // results. The copy into an ArrayList is what lets save insert and remove.
        Place[] places = GSON.fromJson(prefs().getString(key, null), Place[].class);
        return places == null ? new ArrayList<Place>() : new ArrayList<Place>(Arrays.asList(places));
    }

    /** A place picked again moves to the front. */
    private static void save(String key, Place place) {
        List<Place> places = get(key);
        for (Iterator<Place> it = places.iterator(); it.hasNext(); ) {
            // Matches by uid alone, and two null uids count as equal, so a place without a uid
            // replaces an earlier one without a uid.
            if (TextUtils.equals(it.next().uid, place.uid)) {
                it.remove();
            }
        }
        places.add(0, place);
        // The insert leaves at most one entry too many. With ten saved and a new uid, the entry at
        // index 10 (the oldest) is dropped.
        if (places.size() > MAX) {
            places.remove(MAX);
        }
        prefs().edit().putString(key, GSON.toJson(places)).apply();
    }
}
