package com.wanglu.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final QueryCityListActivity activity;

    CityItemClickListener(QueryCityListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes cities, so the list must match the adapter's order. The chosen id and
        // name return with RESULT_OK.
        intent.putExtra("cityId", activity.cities.get(position).cityId);
        intent.putExtra("cityName", activity.cities.get(position).cityName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
