package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.CouponsAdapter;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.bean.CouponInfo;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.ClassPageRequest;
import com.wanglu.passenger.bean.response.CountListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiMethods;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.JsonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券: the ordinary coupons (not the 网路券 of WangluActivity), pull to refresh, load more.
 */
public class CouponsActivity extends ToolBarActivity implements LoadMoreAdapter.LoadMoreListener {

    private List<CouponInfo> coupons = new ArrayList<>();
    private int loadedPage;
    int currentPage = 1;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreAdapter adapter;
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        setTitle(getString(R.string.coupon));
        user = UserStore.getUser();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LoadMoreAdapter(this, new CouponsAdapter(this, coupons));
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(new CouponsRefreshListener(this));
        requestCoupons(currentPage);
    }

    void requestCoupons(int pageNo) {
        ClassPageRequest requestParams = new ClassPageRequest();
        requestParams.pageNo = pageNo;
        requestParams.onePageNum = 15;
        requestParams.classId = "1";
        requestParams.userId = user == null ? "" : user.userId;
        sendRequest(ApiMethods.apiQueryMyCoupon, ApiUrls.queryMyCouponUrl, JsonRequest.buildCommand(ApiMethods.apiQueryMyCoupon, requestParams), CountListResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        if (TextUtils.equals(result.tag, ApiMethods.apiQueryMyCoupon)) {
            CountListResponse response = (CountListResponse) result.data;
            if (currentPage == 1) {
                coupons.clear();
            }
            coupons.addAll(response.detail.dataList);
            if (response.detail.count <= coupons.size()) {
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
        requestCoupons(currentPage);
    }
}
