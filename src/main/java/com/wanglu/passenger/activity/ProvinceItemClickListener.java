package com.wanglu.passenger.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wanglu.passenger.bean.ProvinceInfo;

/**
 * Opens the city list for the tapped province; the reply comes back with request code 1002.
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final SelectProvinceActivity activity;

    ProvinceItemClickListener(SelectProvinceActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, QueryCityListActivity.class);
        // The id is kept on the activity as well as sent in the intent.
        activity.provinceId = ((ProvinceInfo) activity.provinceList.get(i)).provinceId;
        intent.putExtra("provinceId", activity.provinceId);
        activity.startActivityForResult(intent, 1002);
    }
}
