/*
 * Shows the wallet screen: a balance, a paged list of balance records for one selected month,
 * month navigation, and an entry point to withdraw. onResume and the month buttons set pageIndex
 * to 1 and call requestWallet; onNetSuccess then replaces the list on page 1 or appends on later
 * pages. onLoadMore advances pageIndex, and the error and failure callbacks roll it back to
 * loadedPage. The withdraw button shows a loading overlay and calls checkBankCard, which uses the
 * flag from the last wallet response to either show the old-wallet dialog or query bank cards,
 * leading to the withdraw screen or an add-card prompt. currentTime and walletMonthKey are shared
 * state: every month label is derived from currentTime, and getCurrentMonthText must run before
 * requestWallet so the request carries the right month key.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.adapter.LoadMoreAdapter;
import com.wanglu.passenger.adapter.WalletAdapter;
import com.wanglu.passenger.bean.BalanceRecord;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.bean.request.MonthRequest;
import com.wanglu.passenger.bean.request.PageRequest;
import com.wanglu.passenger.bean.response.AddressListResponse;
import com.wanglu.passenger.bean.response.WalletResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.fragment.PromptDialogFragment;
import com.wanglu.passenger.history.UserStore;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.DateUtils;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PassengerUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的钱包
 */
public class WalletActivity extends ToolBarActivity implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener {

    /**
     * Id of the toolbar icon that shows or hides otherLayout; onOptionsItemSelected matches on it.
     */
    private static final int TOGGLE_MENU_ID = 1;  //上拉或下拉的menuId
    private MenuItem toggleMenuItem;
    private LinearLayout otherLayout;
    /**
     * Mirrors otherLayout's visibility so the menu item can toggle it; onClick sets it back to
     * false after any click.
     */
    private boolean otherVisible;   //上拉或下拉的线性布局是否可见
    private PtrClassicFrameLayout refreshLayout;  //刷新布局
    private LoadMoreAdapter adapter;
    private TextView lastMonthView;
    private TextView currentMonthView;
    private TextView nextMonthView;
    /**
     * Title of the real current month, computed once in initData; updateRightButton compares the
     * displayed title against it to tell when the selected month is the present one.
     */
    private String currentMonthText;   //当前月份
    private LinearLayout rightButtonLayout;
    private RelativeLayout loadingLayout;
    private TextView moneyText;

    /**
     * Request code for the withdraw screen; onActivityResult reloads the wallet only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_WITHDRAW = 1001;
    private TextView loadingText;

    /**
     * Last page that arrived with data. The failure callbacks restore pageIndex to it, so the next
     * load-more retries the same page. Example: loadedPage is 2, onLoadMore sets pageIndex to 3,
     * the request fails, pageIndex returns to 2, and the next load-more asks for 3 again.
     */
    private int loadedPage = 1;
    private UserInfo user;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    private LinearLayout walletLayout;
    private TextView oldWalletText;

    /** 旧钱包提示框 */
    private AlertDialog oldWalletDialog;

    /**
     * A time inside the selected month; the month buttons shift it by one month and all three
     * labels are derived from it.
     */
    private long currentTime;

    /**
     * Month key sent by requestWallet; only getCurrentMonthText writes it.
     */
    private String walletMonthKey;
    private String pageToken;

    /**
     * Page currently requested: 1 means a refresh, which makes onNetSuccess clear the list first;
     * onLoadMore increments it.
     */
    int pageIndex = 1;
    /**
     * Pull-to-refresh handler built with this activity at field initialisation; initData attaches
     * it to refreshLayout.
     */
    private in.srain.cube.views.ptr.PtrHandler ptrHandler = new WalletRefreshListener(this);

    private View placeholderView;
    private PopupWindow popupWindow;

    /** 没有银行卡的提示 */
    private PromptDialogFragment promptDialog;
    /**
     * haveApplyFlag from the last wallet response. In checkBankCard, empty only hides the overlay,
     * "1" shows the old-wallet dialog with bankMessage, and any other value queries the bank card
     * list.
     */
    private String bankStatus;
    private String bankMessage;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by reference with WalletAdapter; onNetSuccess clears and fills it in
     * place.
     */
    private List<BalanceRecord> walletItems = new ArrayList<>();

    /**
     * initViews must run before initData because initData reads loadingImage, recyclerView and the
     * month views it finds. The first wallet request is sent from onResume, not from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
        initData();
    }

    private void initViews() {
        // Registered in ActivityStack here and removed in onDestroy.
        ActivityStack.activities.add(this);
        loadingText = (TextView) findViewById(R.id.tv_loading_login);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_login);
        loadingImage = (ImageView) findViewById(R.id.iv_loading_login);
        moneyText = (TextView) findViewById(R.id.tv_wallet_money);
        TextView kitText = (TextView) findViewById(R.id.tv_wallet_kit);
        recyclerView = (RecyclerView) findViewById(R.id.rv_wallet_info);
        otherLayout = (LinearLayout) findViewById(R.id.ll_wallet_other);
        walletLayout = (LinearLayout) findViewById(R.id.layout_wallet);
        lastMonthView = (TextView) findViewById(R.id.tv_wallet_last);
        currentMonthView = (TextView) findViewById(R.id.tv_wallet_current);
        nextMonthView = (TextView) findViewById(R.id.tv_wallet_next);
        rightButtonLayout = (LinearLayout) findViewById(R.id.layout_btn_right);
        TextView wangluText = (TextView) findViewById(R.id.tv_wallet_wanglu);
        TextView couponsText = (TextView) findViewById(R.id.tv_wallet_coupons);
        TextView banText = (TextView) findViewById(R.id.tv_wallet_ban);

        //添加点击事件
        wangluText.setOnClickListener(this);
        couponsText.setOnClickListener(this);
        banText.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
        kitText.setOnClickListener(this);
        lastMonthView.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        // Clicks on recyclerView and walletLayout (and on refreshLayout, set in initData) match no
        // case in onClick, so they only collapse otherLayout.
        walletLayout.setOnClickListener(this);
    }

    private void initData() {
        user = UserStore.getUser();
        // The cast requires the loading image's drawable to be an AnimationDrawable. The animation
        // is started in onClick and stopped in checkBankCard, onNetFinish and onDestroy.
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        setTitle(getString(R.string.wallet));
        //财富列表
        WalletAdapter walletAdapter = new WalletAdapter(this, walletItems);
        // LoadMoreAdapter wraps WalletAdapter and reports scroll-to-end through onLoadMore.
        adapter = new LoadMoreAdapter(this, walletAdapter);
        adapter.setLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        //下拉或上拉刷新布局
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        // The class's simple name is the key under which the pull-to-refresh library keeps this
        // screen's last refresh time.
        refreshLayout.setLastUpdateTimeKey(getClass().getSimpleName());
        refreshLayout.setPtrHandler(ptrHandler);
        refreshLayout.setOnClickListener(this);
        //获取当前时间
        currentTime = getCurrentTime();
        //下一个月
        nextMonthView.setText(getNextMonthText());
        //上一个月
        lastMonthView.setText(getLastMonthText());
        //当前月的格式转换
        currentMonthText = getCurrentMonthText();
        // The getCurrentMonthText call above also stores walletMonthKey, which is why the first
        // request from onResume carries the current month.
        currentMonthView.setText(currentMonthText);
        //设置右侧按钮的显示和隐藏
        updateRightButton();
        //弹框提示
        promptDialog = PromptDialogFragment.newInstance(getString(R.string.prompt),
                getString(R.string.no_add_bank_code));
        promptDialog.setCancelText(getString(R.string.see_you));
        // This prompt is shown when the bank list comes back empty; its OK button opens the
        // add-card screen through AddBankListener.
        promptDialog.setOkButton(getString(R.string.add_bank_card), new AddBankListener());
        //旧钱包提示
        initOldWalletDialog();
    }
    /** 旧钱包提示 */
    private void initOldWalletDialog() {
        // Inflated with no parent because the AlertDialog supplies the container.
        View root = LayoutInflater.from(this).inflate(R.layout.layout_wallet_old, null);
        oldWalletText = (TextView) root.findViewById(R.id.tv_wallet_old);
        TextView cancelText = (TextView) root.findViewById(R.id.tv_cancel);
        // The cancel click goes to onClick's tv_cancel case, which dismisses this dialog.
        cancelText.setOnClickListener(this);
        oldWalletDialog = new AlertDialog.Builder(this)
                .setView(root)
                .create();
    }

    /**
     * Runs after onCreate and on every return to this screen, so the list is reloaded from page 1
     * of whichever month is selected.
     */
    @Override protected void onResume() {
        pageIndex = 1;
        requestWallet(pageIndex);
        super.onResume();
    }

    //时间格式转换，获取上一个月
    public String getLastMonthText() {
        // Works on a fresh Calendar so currentTime itself is not shifted. Calendar.add also rolls
        // the year, so a time in January gives a December label.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.MONTH, -1);
        return DateUtils.formatMonthLabel(calendar.getTime());
    }

    //时间格式转换，获取下一个月
    public String getNextMonthText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.MONTH, 1);
        return DateUtils.formatMonthLabel(calendar.getTime());
    }

    //获取当前时间
    private long getCurrentTime() {
        // Wall-clock time in milliseconds, used only to seed currentTime.
        return new Date().getTime();
    }

    //获取当前月份
    public String getCurrentMonthText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        Date time = calendar.getTime();
        String month = DateUtils.formatMonthTitle(time);
        // Side effect callers depend on: every month change must pass through this method before
        // requestWallet, or the request keeps the previous month's key.
        walletMonthKey = DateUtils.formatMonthKey(time);
        return month;
    }

    /** 查询我的钱包，列表显示使用 */
    void requestWallet(int pageNo) {
        MonthRequest requestParams = new MonthRequest();
        // When no user is stored, an empty userId is sent instead.
        requestParams.userId = user == null ? "" : user.userId;
        requestParams.month = walletMonthKey;  //默认是保存当前月份，通过点击按钮发生改变
        requestParams.pageNo = pageNo;
        // The command name is also used as the request tag, which onNetSuccess matches to choose
        // the WalletResponse branch.
        String params = JsonRequest.buildCommand("queryMyWallet", requestParams);
        Log.d("params", "params = " + params);
        sendRequest("queryMyWallet", "https://api.passenger.example:19081/app/queryMyWallet", params,
                WalletResponse.class, ApiConstants.METHOD_POST);
    }

    /** 为toolbar增加右上角图标 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toggleMenuItem = menu.add(Menu.NONE, TOGGLE_MENU_ID, 1, "")
                .setIcon(R.drawable.my_wallet_right_btn);
        // Kept always visible as a toolbar icon; the item has an empty title, so only the icon
        // shows.
        MenuItemCompat.setShowAsAction(toggleMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    //处理图片点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case TOGGLE_MENU_ID:
                if (!otherVisible) {
                    otherLayout.setVisibility(View.VISIBLE);
                    otherVisible = true;
                } else {
                    otherLayout.setVisibility(View.GONE);
                    otherVisible = false;
                }
                break;
        }
        // Returns the base result even for the toggle item, so the base class still sees every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /** 查看银行卡 */
    private void checkBankCard(final int pageNo) {
        // pageNo is used only for the bank-list request. An empty status, whether no wallet
        // response has arrived yet or the flag was absent, just closes the loading overlay.
        if(TextUtils.isEmpty(bankStatus)) {
            if (loadingAnim != null && loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
            loadingText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

        }else if (TextUtils.equals(bankStatus, "1")) {
            if (loadingAnim != null && loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
            loadingText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            //直接显示提示信息
            String message = TextUtils.isEmpty(bankMessage) ? "" : bankMessage;
            // The leading spaces indent the message text inside the dialog.
            oldWalletText.setText("        " + message);
            oldWalletDialog.show();
        }else {
            // In this branch the overlay stays up until onNetFinish, and the getBankInfoList case
            // in onNetSuccess picks between the withdraw screen and the add-card prompt.
            PageRequest requestParams = new PageRequest();
            requestParams.pageNo = pageNo;
            sendRequest("getBankInfoList", "https://api.passenger.example:19081/app/getBankInfoList",
                    JsonRequest.buildCommand("getBankInfoList", requestParams),
                    AddressListResponse.class, ApiConstants.METHOD_POST);
        }

    }

    /** 点击事件  */
    @Override
    public void onClick(View v) {
        // Guards against a null view before reading its id.
        if (v != null) {
            int viewId = v.getId();
            // Created on every click but used only by the two month cases.
            Calendar calendar = Calendar.getInstance();
            switch (viewId) {
                case R.id.tv_wallet_last:  //上一个月
                    calendar.setTimeInMillis(currentTime);
                    calendar.add(Calendar.MONTH, -1);
                    // currentTime is written before the labels because all three getters read it;
                    // getCurrentMonthText also updates walletMonthKey ahead of requestWallet(1).
                    currentTime = calendar.getTimeInMillis();
                    lastMonthView.setText(getLastMonthText());
                    currentMonthView.setText(getCurrentMonthText());
                    nextMonthView.setText(getNextMonthText());
                    //重新查询,先查询当前月份的第一页
                    pageIndex = 1;
                    requestWallet(1);
                    //点击上一个月调用此方法来改变当前月份图标的状态
                    updateRightButton();
                    break;
                // This button is visible only while an earlier month is shown, so the UI never
                // moves past the current month.
                case R.id.layout_btn_right:  //下一个月
                    calendar.setTimeInMillis(currentTime);
                    // Calendar.add clamps the day: the 31st plus one month lands on the last day
                    // of a shorter month, and because the result is saved back to currentTime,
                    // later shifts keep that smaller day.
                    calendar.add(Calendar.MONTH, 1);
                    currentTime = calendar.getTimeInMillis();
                    lastMonthView.setText(getLastMonthText());
                    currentMonthView.setText(getCurrentMonthText());
                    nextMonthView.setText(getNextMonthText());
                    //重新查询
                    pageIndex = 1;
                    requestWallet(1);
                    updateRightButton();
                    break;
                case R.id.tv_wallet_wanglu:
                    startActivity(new Intent(WalletActivity.this,WangluActivity.class));
                    break;
                case R.id.tv_wallet_coupons:  //优惠券
                    //跳转至优惠券界面
                    startActivity(new Intent(WalletActivity.this,CouponsActivity.class));
                    break;
                case R.id.tv_wallet_ban:  //银行卡
                    //跳转至银行卡界面
                    startActivity(new Intent(WalletActivity.this,BanActivity.class));
                    break;
                case R.id.tv_wallet_kit: // 查卡提现
                    // The overlay is shown first. For an empty or "1" status, checkBankCard hides
                    // it at once; otherwise it stays until the bank request finishes.
                    loadingText.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    //开启动画
                    loadingAnim.start();
                    checkBankCard(1);
                    break;
                case R.id.tv_cancel:
                    oldWalletDialog.dismiss();
                    break;
            }
            // Runs for every click, including ids that match no case, so any tap collapses
            // otherLayout.
            otherLayout.setVisibility(View.GONE);
            otherVisible = false;
        }
    }

    //点击上一月和下一月改变 “>”的显示和可点击状态
    private void updateRightButton() {
        // Equal titles mean the selected month is the present one, so the next-month button is
        // hidden and disabled. Example: one previous-month click makes the titles differ and the
        // button appears; one next-month click makes them equal again and hides it.
        if (TextUtils.equals(currentMonthView.getText().toString().trim(), currentMonthText)) {
            rightButtonLayout.setEnabled(false);
            rightButtonLayout.setVisibility(View.INVISIBLE);
        } else {
            rightButtonLayout.setEnabled(true);
            rightButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    //activity 的页面结果回调
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WITHDRAW:
                    //提现成功后，重新查询我的钱包里的内容
                    requestWallet(pageIndex);
                    break;
            }
        }
    }

    /** 网络请求成功回调 */
    @Override
    public void onNetSuccess(NetworkResult result) {
        // Responses are routed by the tag passed to sendRequest.
        if (TextUtils.equals(result.tag, "queryMyWallet")) {
            WalletResponse response = (WalletResponse) result.data;
            // Page 1 is a refresh: the old rows are cleared and the adapter's load state is reset
            // before the new rows are added.
            if(pageIndex == 1) {  //刷新
                walletItems.clear();
                pageToken = null;
                adapter.setLoadStateIdle();
            }

            // Stores the bank flag and message that checkBankCard later reads, and the balance
            // that is forwarded to the withdraw screen.
            if (response.detail != null) {
                bankStatus = response.detail.haveApplyFlag;
                bankMessage = response.detail.applyWarnNote;
                //总余额
                moneyText.setText(response.detail.balance);
            }
            adapter.showLoadComplete();
            // A missing or empty page returns early and leaves loadedPage unchanged. Example: if
            // page 3 is empty, loadedPage stays 2 while pageIndex stays 3.
            if (response.detail == null || response.detail.dataList == null || response.detail.dataList.size() == 0) {
                return;
            }
            walletItems.addAll(response.detail.dataList);
            loadedPage = pageIndex;
        } else if (TextUtils.equals(result.tag, "getBankInfoList")) {
            AddressListResponse response = (AddressListResponse) result.data;
            // An empty bank list shows the add-card prompt; otherwise the withdraw screen opens
            // with the displayed balance text as its "balance" extra.
            if(response.detail.items == null || response.detail.items.size() == 0) {
                PassengerUtils.showDialogSafely(getSupportFragmentManager(), promptDialog);
            }else {
                Intent intent = new Intent(WalletActivity.this, WithdrawActivity.class);
                intent.putExtra("balance",moneyText.getText().toString().trim());
                // Started for a result so onActivityResult can reload the wallet after a
                // successful withdrawal.
                startActivityForResult(intent, REQUEST_WITHDRAW);
            }
        }
        super.onNetSuccess(result);
    }


    @Override
    public void onNetError(NetworkResult result) {
        //Toast网络返回失败的提示信息
        Toast.makeText(WalletActivity.this,result.data.message,Toast.LENGTH_SHORT).show();
        // Rolls pageIndex back so the next load-more repeats the failed page.
        pageIndex = loadedPage;
        adapter.showRefreshFailed();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        pageIndex = loadedPage;
        adapter.showRefreshFailed();
        super.onNetFailure(result);
    }

    @Override
    public void onNetFinish(NetworkResult result) {
        // Runs for every request tag, so it ends the pull-to-refresh indicator and hides the
        // loading overlay for both the wallet and the bank requests.
        refreshLayout.refreshComplete();
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        loadingText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        super.onNetFinish(result);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Advances to the next page; the response is appended because pageIndex is no longer 1.
        pageIndex++;
        requestWallet(pageIndex);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the animation so it does not keep running after the screen is gone.
        if (loadingAnim != null) {
            if (loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
            loadingAnim = null;
        }
        // Matches the ActivityStack registration made in initViews.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    /** 添加银行卡 */
    public class AddBankListener implements PromptDialogFragment.ClickListener {

        /**
         * Dismisses the prompt before opening the add-card screen.
         */
        @Override public void onButtonClick(DialogFragment dialogFragment, View v) {
            dialogFragment.dismiss();
            Intent intent = new Intent(WalletActivity.this, AddBanActivity.class);
            startActivity(intent);
        }
    }

}
