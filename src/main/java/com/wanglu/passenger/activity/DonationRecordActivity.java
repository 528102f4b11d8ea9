package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.DonationAdapter;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.UserStat;
import com.wanglu.passenger.bean.request.UserPageRequest;
import com.wanglu.passenger.bean.response.FeeListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.DateUtils;
import com.wanglu.passenger.util.JsonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 转赠记录: coupons given and received, each day's records under a date header.
 */
public class DonationRecordActivity extends ToolBarActivity implements LoadMoreAdapter.LoadMoreListener {

    /** Date header Strings and UserStat records, as DonationAdapter shows them. */
    private List<Object> items = new ArrayList<>();
    private String lastDay;
    private int loadedPage;
    int currentPage = 1;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreAdapter adapter;
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_record);
        setTitle(getString(R.string.donation_record));
        user = UserStore.getUser();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LoadMoreAdapter(this, new DonationAdapter(this, items));
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(new DonationRecordRefreshListener(this));
        requestRecords(currentPage);
    }

    void requestRecords(int pageNo) {
        UserPageRequest requestParams = new UserPageRequest();
        requestParams.pageNo = pageNo;
        requestParams.userId = user == null ? "" : user.userId;
        sendRequest(ApiMethods.apiQueryTransferCouponList, ApiUrls.queryTransferCouponListUrl, JsonRequest.buildCommand(ApiMethods.apiQueryTransferCouponList, requestParams), FeeListResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        if (TextUtils.equals(result.tag, ApiMethods.apiQueryTransferCouponList)) {
            List<UserStat> records = ((FeeListResponse) result.data).detail.dataList;
            if (currentPage == 1) {
                items.clear();
                lastDay = null;
            }
            for (UserStat record : records) {
                String day = DateUtils.formatDay(DateUtils.parseDate(record.time));
                if (!TextUtils.equals(day, lastDay)) {
                    items.add(day);
                    lastDay = day;
                }
                items.add(record);
            }
            // a page shorter than UserPageRequest's 15 is the last one
            if (records.size() < 15) {
                adapter.showLoadComplete();
            } else {
                adapter.resetLoadState();
            }
            loadedPage = currentPage;
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        adapter.showRefreshFailed();
        currentPage = loadedPage;
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        adapter.showRefreshFailed();
        currentPage = loadedPage;
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        refreshLayout.refreshComplete();
        super.onNetFinish(result);
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        requestRecords(currentPage);
    }
}
