/*
 * Pages through the user's completed orders and flattens them into one list of OrderWrapper rows.
 * A label row is inserted whenever the month label changes. currentPage is the page last asked for
 * and loadedPage the last page that arrived. A failed request resets currentPage to loadedPage, so
 * the same page is asked for again. A page of fewer than 15 orders ends paging, and every finished
 * request stops the pull-to-refresh indicator.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.adapter.OrderAdapter;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.OrderWrapper;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.PassengerOrderPageRequest;
import com.wanglu.passenger.bean.response.OrderListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.DateUtils;
import com.wanglu.passenger.util.JsonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's past orders, grouped under month labels, a page at a time; a tap opens the detail.
 */
public class CompletedOrderListActivity extends ToolBarActivity implements LoadMoreAdapter.LoadMoreListener {
    private List<OrderWrapper> orderItems = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Read once in onCreate. With no user, both ids are sent empty.
     */
    private UserInfo user;
    /**
     * Kept across pages, so a month that continues onto the next page does not get a second label.
     */
    private String lastLabel;
    /**
     * Package-private, so other code in the package can change it. onNetSuccess reads it when the
     * answer arrives, not when the request was sent.
     */
    int currentPage = 1;
    /**
     * The last page that arrived, restored into currentPage on failure.
     */
    private int loadedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order_list);
        setTitle(R.string.completed_orders);
        ActivityStack.activities.add(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LoadMoreAdapter(this, new OrderAdapter(this, orderItems));
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(new CompletedOrderRefreshListener(this));
        user = UserStore.getUser();
        loadOrders(currentPage);
    }

    void loadOrders(int pageNo) {
        PassengerOrderPageRequest request = new PassengerOrderPageRequest();
        request.passengerId = user == null ? "" : user.userId;
        // Both ids carry the same user id.
        request.userId = request.passengerId;
        request.pageNo = pageNo;
        sendRequest("queryOrderList", "https://api.example:19081/app/queryOrderList",
                JsonRequest.buildCommand("queryOrderList", request), OrderListResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        List<OrderInfo> orders = ((OrderListResponse) result.data).detail.dataList;
        // Page 1 means a fresh list, so the old rows and the running label are dropped.
        if (currentPage == 1) {
            orderItems.clear();
            lastLabel = null;
        }
        for (OrderInfo order : orders) {
            String label = DateUtils.formatMonthTitle(DateUtils.parseDate(order.applyTime));
            // For example, page 1 ends with a March order and page 2 begins with one. The labels
            // match, so no new header is added.
            if (!TextUtils.equals(label, lastLabel)) {
                OrderWrapper header = new OrderWrapper();
                header.label = label;
                orderItems.add(header);
                lastLabel = label;
            }
            OrderWrapper item = new OrderWrapper();
            item.order = order;
            orderItems.add(item);
        }
        // A page shorter than onePageNum (15) is the last.
        if (orders.size() < 15) {
            // If exactly 15 orders were left, one more request returns an empty page, and paging
            // then completes.
            adapter.showLoadComplete();
        } else {
            adapter.resetLoadState();
        }
        loadedPage = currentPage;
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        adapter.showRefreshFailed();
        // For example, page 2 has loaded, load-more asks for page 3, and that request fails.
        // currentPage returns to 2, so the next load-more asks for page 3 again.
        currentPage = loadedPage;
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        adapter.showRefreshFailed();
        currentPage = loadedPage;
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        // Runs after success, error and failure alike, so the refresh indicator always stops.
        refreshLayout.refreshComplete();
        super.onNetFinish(result);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request goes out; the failure handlers roll it back.
        currentPage++;
        loadOrders(currentPage);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
