/*
 * Records the tapped province's id on the activity and opens QueryCityListActivity with it,
 * waiting for a result under request code 1002.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final SelectProvinceActivity activity;

    ProvinceItemClickListener(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, QueryCityListActivity.class);
        // provinceId is kept on the activity as well as being put in the intent, so it is still
        // there when the city result comes back.
        activity.provinceId = activity.provinceList.get(position).provinceId;
        intent.putExtra("provinceId", activity.provinceId);
        activity.startActivityForResult(intent, 1002);
    }
}
