/*
 * Paged message list for the stored user, with pull-to-refresh and load-more, plus a menu item
 * that clears all messages on the server. pageIndex is the page last requested, and lastPageIndex
 * the page last loaded successfully, so a failed list request rolls pageIndex back. A reply for
 * page 1 replaces the list, later pages append, and the adapter shows load-complete once
 * totalRecordNum is reached. The screen adds itself to ActivityStack on create and removes itself
 * on destroy, so a login elsewhere can finish it.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.adapter.MessageAdapter;
import com.wanglu.passenger.bean.ChatMessage;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.UserIdRequest;
import com.wanglu.passenger.bean.request.ValuePageRequest;
import com.wanglu.passenger.bean.response.PagedResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends ToolBarActivity implements LoadMoreAdapter.LoadMoreListener {
    /**
     * Menu.FIRST serves both as the item id and as its order value in onCreateOptionsMenu.
     */
    public static final int CLEAR_MENU_ID = Menu.FIRST;
    private List<ChatMessage> messageList = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private UserInfo user;


    private PtrClassicFrameLayout refreshLayout;
    /**
     * Page most recently requested; onLoadMore increments it before each request.
     */
    int pageIndex = 1;
    private in.srain.cube.views.ptr.PtrHandler refreshHandler = new MessageCenterRefreshListener(this);
    /**
     * Stays 0 until the first successful page, so if the first load fails, pageIndex becomes 0 and
     * the next onLoadMore requests page 1 again.
     */
    private int lastPageIndex;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initViews();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem clearItem= menu.add(Menu.NONE,CLEAR_MENU_ID,Menu.FIRST,getString(R.string.clear_message));
        clearItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case CLEAR_MENU_ID:
                deleteMessages();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // Registered so a login elsewhere can finish this screen through ActivityStack; onDestroy
        // removes it.
        ActivityStack.activities.add(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // MessageAdapter holds the same messageList that onNetSuccess clears and appends to;
        // LoadMoreAdapter wraps it for the load-more footer.
        MessageAdapter messageAdapter = new MessageAdapter(this, messageList);
        adapter = new LoadMoreAdapter(this, messageAdapter);
        recyclerView.setAdapter(adapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        // The class name keys the stored last-refresh time, so each screen keeps its own.
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(refreshHandler);
    }

    private void loadData() {
        user = UserStore.getUser();
        // Without a stored user, no load-more listener is set and no request goes out.
        if (user == null) {
            return;
        }
        adapter.setLoadMoreListener(this);
        loadMessages(pageIndex);
    }

    void loadMessages(int pageNo){
        ValuePageRequest requestBean = new ValuePageRequest();
        requestBean.userId = user == null ? "" : user.userId;
        requestBean.pageNo = pageNo;
        // Ten messages per page; the page-1 check and the totalRecordNum comparison in
        // onNetSuccess depend on the server honouring this size.
        requestBean.onePageNum = 10;
        sendRequest("queryMsgList", "https://api.example:19081/app/queryMsgList", JsonRequest.buildCommand("queryMsgList", requestBean),
                PagedResponse.class, ApiConstants.METHOD_POST);
    }

    private void deleteMessages() {
        UserIdRequest request = new UserIdRequest();
        request.userId = user == null ? "" : user.userId;
        sendRequest("deleteMsg", "https://api.example:19081/app/deleteMsg", JsonRequest.buildCommand("deleteMsg", request),
                AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(final NetworkResult result) {
        if (TextUtils.equals(result.tag, "queryMsgList")) {
            PagedResponse pagedResponse = (PagedResponse) result.data;
            // The page number comes from the reply, so a refresh's page-1 reply replaces the list;
            // example: with a total of 25, after page 2 the size is 20, so loading stays enabled,
            // and after page 3 it is 25, so showLoadComplete runs.
            if (pagedResponse.detail.pageNo == 1){
                messageList.clear();
            }
            messageList.addAll(pagedResponse.detail.dataList);
            if (pagedResponse.detail.totalRecordNum <= messageList.size()){
                adapter.showLoadComplete();
            }else{
                adapter.resetLoadState();
            }
            // Records the page just loaded as the rollback point for later failures.
            lastPageIndex = pageIndex;
        } else if (TextUtils.equals("deleteMsg",result.tag)){
            // The local list is emptied only after the server confirms the delete, and loading is
            // re-enabled.
            messageList.clear();
            adapter.resetLoadState();
            Toast.makeText(this,"清空完成",Toast.LENGTH_SHORT).show();
        }
        super.onNetSuccess(result);

    }

    @Override
    public void onNetError(NetworkResult result) {
        if (TextUtils.equals(result.tag, "queryMsgList")) {
            adapter.showRefreshFailed();
            // A failed list request restores the last good page so the next load-more asks for the
            // same page again.
            pageIndex = lastPageIndex;
        }else {
            Toast.makeText(this,result.data.message,Toast.LENGTH_SHORT).show();
            adapter.showRefreshFailed();
        }
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        if (TextUtils.equals(result.tag, "queryMsgList")) {
            adapter.showRefreshFailed();
            pageIndex = lastPageIndex;
        }else{
            Toast.makeText(this,result.errorMessage,Toast.LENGTH_SHORT).show();
        }
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        if (TextUtils.equals(result.tag, "queryMsgList")) {
            // Ends the pull-to-refresh indicator only for list requests, whatever their outcome.
            refreshLayout.refreshComplete();
        }
        super.onNetFinish(result);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 1 has loaded, this requests page 2.
        ++pageIndex;
        loadMessages(pageIndex);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
