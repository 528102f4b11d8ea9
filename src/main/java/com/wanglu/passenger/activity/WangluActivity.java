/*
 * Lists the user's coupons of class "2" in a paged pull-to-refresh list and lets the user either
 * transfer a coupon to another phone number or convert it to cash through two dialogs. The adapter
 * receives this activity as a listener; onClick reads a coupon id from the tapped view's tag into
 * couponId and shows the matching dialog, whose confirm button then calls transferCoupon or
 * realizeCoupon. All responses arrive in onNetSuccess, routed by tag: a coupon page is appended,
 * and a successful transfer or conversion goes back to page 1 and reloads. loadedPage lets a
 * failed page load roll pageIndex back.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.adapter.WangluAdapter;
import com.wanglu.passenger.bean.CouponInfo;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.ClassPageRequest;
import com.wanglu.passenger.bean.request.CouponTransferRequest;
import com.wanglu.passenger.bean.request.IdRequest;
import com.wanglu.passenger.bean.response.CountListResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PhoneUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WangluActivity extends ToolBarActivity implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener {

    private List<CouponInfo> coupons = new ArrayList<>();
    /**
     * Last page that loaded successfully (0 before any); failure callbacks restore pageIndex to
     * it.
     */
    private int loadedPage;
    private PtrClassicFrameLayout refreshLayout;
    int pageIndex = 1;
    private in.srain.cube.views.ptr.PtrHandler ptrHandler = new WangluRefreshListener(this);
    private LoadMoreAdapter adapter;
    private AlertDialog donateDialog;
    private EditText phoneInput;
    private TextView donateButton;
    private TextView donateCancelButton;
    private AlertDialog realizeDialog;
    private TextView realizeButton;
    private TextView realizeCancelButton;
    /**
     * Set by the last tapped item button and read by both the transfer and the conversion
     * requests, so the most recent tap decides which coupon is affected.
     */
    private String couponId;
    private UserInfo user;

    /**
     * initRecycler must create the adapter before initDonateDialogs sends the first request, whose
     * callbacks use it; bindDonateClicks needs the dialog buttons that initDonateDialogs finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanglu);
        initRecycler();
        initDonateDialogs();
        bindDonateClicks();
    }

    private void bindDonateClicks() {
        donateButton.setOnClickListener(this);
        donateCancelButton.setOnClickListener(this);
        realizeButton.setOnClickListener(this);
        realizeCancelButton.setOnClickListener(this);
    }

    private void initDonateDialogs() {
        setTitle(getString(R.string.myWangluCoupon));
        // user is read before requestCoupons below, which puts its userId in the request.
        user = UserStore.getUser();
        View donate = LayoutInflater.from(this).inflate(R.layout.activity_donation_coupon, null);
        phoneInput = (EditText) donate.findViewById(R.id.et_phone_num);
        donateButton = (TextView) donate.findViewById(R.id.tv_donation);
        donateCancelButton = (TextView) donate.findViewById(R.id.tv_cancel);
        donateDialog = new AlertDialog.Builder(this)
                .setView(donate)
                .create();

        View realize = LayoutInflater.from(this).inflate(R.layout.layout_realization, null);
        realizeButton = (TextView)realize.findViewById(R.id.tv_realization);
        realizeCancelButton = (TextView)realize.findViewById(R.id.tv_real_cancel);
        realizeDialog = new AlertDialog.Builder(this)
                .setView(realize)
                .create();

        // The first page is requested once per creation here, not on resume.
        requestCoupons(pageIndex);
    }

    private void initRecycler() {
        ActivityStack.activities.add(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Besides the list, the adapter is given this activity as its click listener.
        WangluAdapter wangluAdapter = new WangluAdapter(this,coupons, this);
        adapter = new LoadMoreAdapter(this, wangluAdapter);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(ptrHandler);
    }

    void requestCoupons(int pageNo) {
        ClassPageRequest requestParams = new ClassPageRequest();
        requestParams.pageNo = pageNo;
        // 15 items per page; onNetSuccess compares the returned total count against the rows held
        // to decide whether more pages remain.
        requestParams.onePageNum = 15;   //每一页的条数
        requestParams.classId = "2";
        requestParams.userId = user == null ? "" : user.userId;
        sendRequest("queryMyCoupon", "https://api.passenger.example:19081/app/queryMyCoupon", JsonRequest.buildCommand("queryMyCoupon", requestParams), CountListResponse.class,  ApiConstants.METHOD_POST);
    }

    /** 转现 */
    private void realizeCoupon() {
        IdRequest reqBean = new IdRequest();
        reqBean.id = couponId;
        Log.d("couponId", "reqBean.id = " + reqBean.id);
        sendRequest("realizeCoupon", "https://api.passenger.example:19081/app/realizeCoupon", JsonRequest.buildCommand("realizeCoupon", reqBean), AddPushIdResponse.class,  ApiConstants.METHOD_POST);
    }

    /** 转赠 */
    private void transferCoupon() {
        String phone = phoneInput.getText().toString().trim();
        // An empty or invalid number shows a toast and returns, leaving the dialog open for
        // correction.
        if(TextUtils.isEmpty(phone) ||!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(WangluActivity.this, getString(R.string.please_input_correct_phone),Toast.LENGTH_SHORT).show();
            return;
        }else if(TextUtils.equals(user.mobile, phone)) {
            Toast.makeText(WangluActivity.this,
                    getString(R.string.can_not_donation_yourself),Toast.LENGTH_SHORT).show();
            return;
        }
        // A null couponId is sent as an empty string.
        String coupon = TextUtils.isEmpty(couponId) ? "": couponId;
        CouponTransferRequest requestParams = new CouponTransferRequest();
        requestParams.receiverMobile = phone;  //接收者手机号
        requestParams.senderUserId = user.userId;  //发送者userId
        requestParams.couponId = coupon;   //优惠券id
        String params = JsonRequest.buildCommand("updateTransferCoupon", requestParams);
        Log.d("params", "params = " + params);
        sendRequest("updateTransferCoupon", "https://api.passenger.example:19081/app/updateTransferCoupon", params, AddPushIdResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        if (TextUtils.equals(result.tag, "queryMyCoupon")) {
            CountListResponse response = (CountListResponse) result.data;
            // Total across all pages, not the size of this page.
            int totalCount = response.detail.count;
            //第一次访问或刷新的时候
            if (pageIndex == 1) {
                coupons.clear();
            }
            coupons.addAll(response.detail.dataList);
            // Example: with count 20, page 1 holds 15 rows, so the load state is reset and more
            // can load; page 2 brings the total to 20, so loading is marked complete.
            if (totalCount <= coupons.size()) {
                adapter.showLoadComplete();
            } else {
                adapter.resetLoadState();
            }
            loadedPage = pageIndex;
        }else if(TextUtils.equals(result.tag, "updateTransferCoupon")) {
            // After a transfer, the list is cleared and page 1 reloaded. The dialog is dismissed
            // only here, so a failed transfer leaves it open.
            coupons.clear();
            //重新查询优惠券列表
            pageIndex = 1;
            requestCoupons(pageIndex);
            Toast.makeText(WangluActivity.this,
                    "转赠成功",Toast.LENGTH_SHORT).show();
            donateDialog.dismiss();
        }else if(TextUtils.equals(result.tag, "realizeCoupon")) {
            // Same reload as after a transfer; the conversion dialog also closes only on success.
            coupons.clear();
            //重新查询优惠券列表
            pageIndex = 1;
            requestCoupons(pageIndex);
            Toast.makeText(WangluActivity.this,
                    "变现成功",Toast.LENGTH_SHORT).show();
            realizeDialog.dismiss();
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Only the list query touches the adapter and pageIndex; transfer and conversion errors
        // just show the message.
        if(TextUtils.equals(result.tag, "queryMyCoupon")) {
            adapter.showRefreshFailed();
            pageIndex = loadedPage;
        }
        //Toast网络返回失败的提示信息
        Toast.makeText(WangluActivity.this,result.data.message,Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        if(TextUtils.equals(result.tag, "queryMyCoupon")) {
            adapter.showRefreshFailed();
            pageIndex = loadedPage;
        }
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        // Only the list query ends the pull-to-refresh indicator.
        if(TextUtils.equals(result.tag, "queryMyCoupon")) {
            refreshLayout.refreshComplete();
        }
        super.onNetFinish(result);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Next page; it is appended because pageIndex is no longer 1.
        pageIndex++;
        requestCoupons(pageIndex);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // tv_cancel is the donate dialog's cancel button.
                case R.id.tv_cancel:
                    donateDialog.dismiss();
                    break;
                case R.id.tv_donation:
                    transferCoupon();   //处理转赠
                    break;
                case R.id.btn_wanglu_donate:  //转赠优惠券
                    // The item's coupon id is read from the view tag, which must be a String.
                    couponId = (String) v.getTag();
                    donateDialog.show();
                    break;
                case R.id.btn_wanglu_look:  //查看优惠券
                    couponId = (String) v.getTag();
                    realizeDialog.show();
                    break;
                case R.id.tv_real_cancel:  //取消
                    realizeDialog.dismiss();
                    break;
                case R.id.tv_realization:  //变现
                    realizeCoupon();  // 处理变现信息
                    break;
            }
        }
    }

    private static final int RECORD_MENU_ID = 1;

    /** The transfer records open from the toolbar. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, RECORD_MENU_ID, Menu.NONE, R.string.donation_record).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the selection after opening the record screen; other items go to the base
        // class.
        if (item.getItemId() == RECORD_MENU_ID) {
            startActivity(new Intent(this, DonationRecordActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Matches the ActivityStack registration in initRecycler.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
