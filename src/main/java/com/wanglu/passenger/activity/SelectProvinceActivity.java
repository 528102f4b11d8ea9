/*
 * Loads the province list when the screen opens and shows it; a tap on a province goes to
 * ProvinceItemClickListener. When the city list started with request code 1002 comes back with
 * RESULT_OK, its result Intent gets the province id added. That Intent is passed on as this
 * screen's own result, and the screen closes. Any other result leaves the user on the province
 * list. Like the bank picker, the screen sits in ActivityStack while alive.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.ProvinceAdapter;
import com.wanglu.passenger.bean.ProvinceInfo;
import com.wanglu.passenger.bean.request.EmptyRequest;
import com.wanglu.passenger.bean.response.RecordListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份，再在城市列表中选择城市，把省份和城市交回给调用者
 */
public class SelectProvinceActivity extends ToolBarActivity {
    List<ProvinceInfo> provinceList = new ArrayList<>();
    /**
     * Never assigned in this class; whatever it holds when the city list returns is sent back as
     * the extra "provinceId".
     */
    String provinceId;
    private ProvinceAdapter provinceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        setTitle(getString(R.string.select_province));
        ActivityStack.activities.add(this);
        ListView provinceListView = (ListView) findViewById(R.id.lv_select_province);
        provinceAdapter = new ProvinceAdapter(this, provinceList);
        provinceListView.setAdapter(provinceAdapter);
        provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
        sendRequest(ApiMethods.apiQueryProvinceList, ApiUrls.queryProvinceListUrl,
                JsonRequest.buildCommand(ApiMethods.apiQueryProvinceList, new EmptyRequest()),
                RecordListResponse.class, ApiConstants.METHOD_POST);
    }

    /** 城市列表（1002）选好城市后，连同省份一起返回 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Reuses the city list's own Intent, so its extras reach the caller together with the
            // province id.
            data.putExtra("provinceId", provinceId);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        // Appended to the list the adapter already holds; nothing is cleared first.
        provinceList.addAll(((RecordListResponse) result.data).detail.dataList);
        provinceAdapter.notifyDataSetChanged();
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // The message comes from the response body here and from result.errorMessage in
        // onNetFailure.
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(result);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
