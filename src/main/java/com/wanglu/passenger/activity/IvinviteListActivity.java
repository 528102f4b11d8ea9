/*
 * Shows the people the signed-in user invited, a page at a time, with the total count above the
 * list. onCreate asks for page 1, and reaching the list's end calls onLoadMore, which raises page
 * and asks for the next one. Each success appends that page's rows, and page 1 first clears them.
 * The total then decides whether more can be loaded. page moves forward before the reply arrives,
 * and lastPage holds the last page that did arrive, so a failed request rolls page back.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.InviteAdapter;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.UserPageRequest;
import com.wanglu.passenger.bean.response.InviteResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.JsonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的好友
 */
public class IvinviteListActivity extends ToolBarActivity implements LoadMoreAdapter.LoadMoreListener {
    /**
     * Handed to InviteAdapter once; onNetSuccess clears and fills this same object, so the adapter
     * never needs a new list.
     */
    private List<Object> invites = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private TextView invitedNumView;
    private PtrClassicFrameLayout refreshLayout;
    private UserInfo user;
    /**
     * 1-based number of the page most recently requested; onLoadMore raises it before the reply
     * comes.
     */
    int page = 1;
    /**
     * Last page that loaded. It stays 0 until the first success, so if page 1 fails, page drops to
     * 0 and the next onLoadMore asks for page 1 again.
     */
    private int lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivinvite_list);
        invitedNumView = (TextView) findViewById(R.id.tv_invited_num);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter(this, new InviteAdapter(this, invites));
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        refreshLayout.setPtrHandler(new InviteListRefreshListener(this));

        user = UserStore.getUser();
        requestInviteList(page);
    }

    void requestInviteList(int pageNo) {
        UserPageRequest request = new UserPageRequest();
        // With no stored user, the id goes out as an empty string instead of failing here.
        request.userId = user == null ? "" : user.userId;
        request.pageNo = pageNo;
        sendRequest("queryInviteList", "https://api.example:19081/app/queryInviteList",
                JsonRequest.buildCommand("queryInviteList", request), InviteResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        InviteResponse.InviteData detail = ((InviteResponse) result.data).detail;
        if (page == 1) {
            invites.clear();
        }
        invites.addAll(detail.dataList);
        invitedNumView.setText(getString(R.string.invited_num, detail.invitedNum));
        // invitedNum is the server's total as text. With a total of "25", 25 loaded rows end the
        // paging, while 20 rows reset the footer so another page can be requested.
        if (Integer.parseInt(detail.invitedNum) <= invites.size()) {
            adapter.showLoadComplete();
        } else {
            adapter.resetLoadState();
        }
        lastPage = page;
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        adapter.showRefreshFailed();
        // Example: page 3 fails after page 2 loaded, so page returns to 2 and the next load-more
        // asks for page 3 again.
        page = lastPage;
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        adapter.showRefreshFailed();
        page = lastPage;
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        refreshLayout.refreshComplete();
        super.onNetFinish(result);
    }

    @Override
    public void onLoadMore() {
        requestInviteList(++page);
    }
}
