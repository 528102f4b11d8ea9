/*
 * Lists the cities of one province, whose id comes in the intent extra "provinceId". onCreate
 * binds the list view, creates the adapter over the shared cities list, sends the city query and
 * then attaches the item click listener. onNetSuccess appends the returned cities to that list and
 * refreshes the adapter. The activity is kept in ActivityStack.activities until it is destroyed.
 */
package com.wanglu.passenger.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.wanglu.passenger.R;

import android.aracy.support.assist.netWork.NetworkResult;
import com.wanglu.passenger.adapter.CityAdapter;
import com.wanglu.passenger.bean.CityInfo;
import com.wanglu.passenger.bean.request.ProvinceRequest;
import com.wanglu.passenger.bean.response.DriverListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

import java.util.ArrayList;
import java.util.List;

public class QueryCityListActivity extends ToolBarActivity {
    /**
     * Backing list shared with the adapter; results are appended to it and the adapter is then
     * told to refresh.
     */
    List<CityInfo> cities = new ArrayList<>();
    private ListView cityListView;
    private CityAdapter cityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_city_list);
        initViews();
        loadCities();
        // Runs after initViews, which sets cityListView.
        bindListeners();
    }

    private void bindListeners() {
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
    }

    private void loadCities() {
        String provinceId=getIntent().getStringExtra("provinceId");
        // Without a province id no adapter is created and no request is sent, so the list stays
        // empty.
        if (!TextUtils.isEmpty(provinceId)){
            // The adapter must exist before the request goes out, because onNetSuccess calls
            // notifyDataSetChanged on it.
            cityAdapter = new CityAdapter(this,cities);
            cityListView.setAdapter(cityAdapter);
            ProvinceRequest provinceRequest=new ProvinceRequest();
            provinceRequest.provinceId=provinceId;
            sendRequest("queryCityList", "https://api.example:19081/service/queryCityList",
                    JsonRequest.buildCommand("queryCityList", provinceRequest),
                    DriverListResponse.class,
                    ApiConstants.METHOD_POST);
        }
    }

    private void initViews() {
        ActivityStack.activities.add(this);
        cityListView= (ListView) findViewById(R.id.lv_select_city);
    }

    @Override
    public void onNetSuccess(NetworkResult networkResult) {
        DriverListResponse response= (DriverListResponse) networkResult.data;
        if (response==null){
            return;
        }
        // Appends rather than replaces, so each success adds its cities to those already shown.
        cities.addAll(response.detail.dataList);
        cityAdapter.notifyDataSetChanged();
        super.onNetSuccess(networkResult);
    }

    @Override
    public void onNetError(NetworkResult networkResult) {
        // A server-side error is shown as the message carried in the response.
        Toast.makeText(this,networkResult.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(networkResult);
    }

    @Override
    public void onNetFailure(NetworkResult networkResult) {
        super.onNetFailure(networkResult);
    }

    @Override
    public void onNetFinish(NetworkResult networkResult) {
        super.onNetFinish(networkResult);
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the list it joined in initViews.
        ActivityStack.activities.remove(this);
        super.onDestroy();

    }

}
