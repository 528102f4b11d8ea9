/*
 * Shows the details of one order and lets the passenger call the driver or rate the trip. onCreate
 * binds the views, reads the order from the intent and sends a detail query keyed by its order
 * number. Results come back through onNetSuccess, onNetError and onNetFailure, which tell the
 * detail query ("queryOrderDetail") from the rating request ("addStarClass") by the result tag. A
 * successful detail query fills the screen through bindOrderInfo. A failed one turns the loading
 * overlay into a retry control that calls loadOrderDetail again. The activity registers itself in
 * ActivityStack.activities while it exists.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.aracy.support.util.ImageLoader;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.request.OrderMapRequest;
import com.wanglu.passenger.bean.request.RateOrderRequest;
import com.wanglu.passenger.bean.response.OrderDetailResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.util.ActivityStack;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PassengerUtils;

public class OrderDetailActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Order passed in through the intent; only its orderNo is used, as the key for both the detail
     * query and the rating, while the screen is filled from the server's copy in the response.
     */
    private OrderInfo orderInfo;
    private AnimationDrawable loadingAnimation;
    private TextView loadingText, loadingWhiteText, loadingFailText, startAddress, endAddress;
    /**
     * Copied from canCall in bindOrderInfo, and only when the driver block is shown; the value "0"
     * blocks dialing in onClick, and it stays null otherwise.
     */
    private String callStatus;
    private RelativeLayout loadingMain;
    private ImageView loadingPic, driverHead, callPhoneButton;
    private TextView driverName, carInfo, orderNum, startTime, endTime, tripStats,
            orderState, orderNo, couponsValue, driverText;
    private RatingBar driverRating, orderRating;
    private LinearLayout evaluateLayout;
    private Button evaluateButton;
    private MenuItem feedbackMenuItem;
    /**
     * Id given to the feedback menu item so that onOptionsItemSelected can recognise it among the
     * toolbar items.
     */
    private static final int FEEDBACK_MENU_ID = 1993;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // initViews must run first because initData reads evaluateLayout, driverText and
        // loadingPic.
        initViews();
        initData();
    }

    private void initViews() {
        // Added to the shared activity list here and removed again in onDestroy.
        ActivityStack.activities.add(this);
        loadingWhiteText = (TextView) findViewById(R.id.tv_loading_white);
        loadingFailText = (TextView) findViewById(R.id.tv_loading_text_fail);
        loadingMain = (RelativeLayout) findViewById(R.id.rl_loading_main);
        loadingText = (TextView) findViewById(R.id.tv_loading_text);
        // loadingText doubles as the retry control; loadOrderDetail disables it while a query runs
        // and showLoadFailed enables it again.
        loadingText.setOnClickListener(this);
        loadingPic = (ImageView) findViewById(R.id.iv_loading_pic);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        callPhoneButton = (ImageView) findViewById(R.id.iv_call_phone);
        callPhoneButton.setOnClickListener(this);
        driverHead = (ImageView) findViewById(R.id.iv_driver_head);
        carInfo = (TextView) findViewById(R.id.tv_car_info);
        driverName = (TextView) findViewById(R.id.tv_driver_name);
        orderNum = (TextView) findViewById(R.id.tv_order_num);
        orderNo = (TextView) findViewById(R.id.tv_order_no);
        couponsValue = (TextView) findViewById(R.id.tv_coupons_value);
        orderState = (TextView) findViewById(R.id.tv_order_state);
        startAddress = (TextView) findViewById(R.id.tv_trip_start_address);
        endAddress = (TextView) findViewById(R.id.tv_trip_end_address);
        driverText = (TextView) findViewById(R.id.tv_driver);
        driverRating = (RatingBar) findViewById(R.id.rb_evaluate);
        orderRating = (RatingBar) findViewById(R.id.rb_order_evaluate);
        evaluateButton = (Button) findViewById(R.id.btn_evaluate_news);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        tripStats = (TextView) findViewById(R.id.tv_mil_time);
    }

    private void initData() {
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        // Only the presence of this extra matters, not its value; it hides the evaluation section
        // and the driver label.
        if (getIntent().hasExtra("uncompletedOrder")) {
            evaluateLayout.setVisibility(View.GONE);
            driverText.setVisibility(View.GONE);
        }
        // Requires the layout's drawable on loadingPic to be an AnimationDrawable; onClick has to
        // read it again after showLoadFailed swaps the image.
        loadingAnimation = (AnimationDrawable) loadingPic.getDrawable();
        loadOrderDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the item with order 1 and keeps it always visible as an action in the toolbar.
        feedbackMenuItem = menu.add(Menu.NONE, FEEDBACK_MENU_ID, 1, "投诉建议");
        MenuItemCompat.setShowAsAction(feedbackMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case FEEDBACK_MENU_ID:
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            default:
                break;

        }
        // Every item, including the feedback one, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the screen from the server detail; a null detail returns at once and leaves the views
     * as they were.
     */
    private void bindOrderInfo(final OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        endAddress.setText(valueOrUnknown(orderInfo.toAddr));
        startAddress.setText(valueOrUnknown(orderInfo.fromAddr));
        startTime.setText(valueOrUnknown(orderInfo.beginTime));
        endTime.setText(valueOrUnknown(orderInfo.endTime));
        String orderId = orderInfo.orderNo;
        // Shows only the last eight characters, e.g. a 20-character number is shown from index 12;
        // orderNo must be non-null and at least eight characters long.
        int left = orderId.length() - 8;
        orderNo.setText(orderId.substring(left));
        // An empty coupon value hides the coupon view; extractCouponValue is called a second time
        // for the text.
        couponsValue.setVisibility(TextUtils.isEmpty(extractCouponValue(orderInfo)) ? View.GONE : View.VISIBLE);
        couponsValue.setText(extractCouponValue(orderInfo));
        orderState.setText(PassengerUtils.getOrderStatusText(orderInfo.status));
        // Closed orders get a grey status, all others the primary colour.
        int orderStatusColor = orderInfo.isClosed() ? ContextCompat.getColor(this, android.R.color.darker_gray) : ContextCompat.getColor(this, R.color.colorPrimary);
        orderState.setTextColor(orderStatusColor);
        // The driver block needs plate, phone and name all non-empty and a status of exactly 11;
        // the same flag also gates rating.
        boolean showDriver = !TextUtils.isEmpty(orderInfo.licensePlate) && !TextUtils.isEmpty(orderInfo.driverPhone) && !TextUtils.isEmpty(orderInfo.driverName) && orderInfo.status == 11;
        String orderAverage = TextUtils.isEmpty(orderInfo.starClass) ? "0" : orderInfo.starClass;
        // The bar progress is the star value times ten, e.g. "4.5" gives 45; an empty value counts
        // as "0".
        orderRating.setProgress((int) (Float.parseFloat(orderAverage) * 10));
        // Rating is offered only when the string is exactly "0" (or was empty) and the driver is
        // shown; the bar becomes editable and the submit button is wired only then.
        if (TextUtils.equals(orderAverage, "0") && showDriver) {
            orderRating.setIsIndicator(false);
            evaluateButton.setVisibility(View.VISIBLE);
            evaluateButton.setOnClickListener(this);
        }
        LinearLayout driverLayout = (LinearLayout) findViewById(R.id.ll_driver_info);
        // Hides the driver block and the trip line when the driver is not shown and the layout
        // exists.
        if (!showDriver && driverLayout != null) {
            driverLayout.setVisibility(View.GONE);
            tripStats.setVisibility(View.GONE);
        } else {
            String distance = orderInfo.arriveLocalMiles;
            tripStats.setText(String.format("全程共行驶%s公里,耗时%s", distance, orderInfo.arriveLocalTimes));
            ImageLoader.load(this, driverHead, orderInfo.driverHeadImg, R.drawable.icon_info_head, R.drawable.icon_info_head);
            // The order count gets the unit suffix; an empty count is shown as zero.
            String orders = TextUtils.isEmpty(orderInfo.orders) ? "0单" : orderInfo.orders + "单";
            orderNum.setText(orders);
            driverName.setText(orderInfo.driverName);
            carInfo.setText(orderInfo.licensePlate + " " + orderInfo.product);
            String score = TextUtils.isEmpty(orderInfo.driverStarClass) ? "0" : orderInfo.driverStarClass;
            driverRating.setProgress((int) (Float.parseFloat(score) * 10));
            // The phone is stored as the button's tag so onClick can read it from the view; when
            // this branch is skipped the tag stays unset and onClick shows its failure toast.
            callPhoneButton.setTag(orderInfo.driverPhone);
            callStatus = orderInfo.canCall;
        }


    }

    /**
     * Returns the second element of the first payDetail entry that has at least two elements and
     * "2" as its first, e.g. {"1","30"},{"2","5"} gives "5"; a null or empty list, or no match,
     * gives "".
     */
    public String extractCouponValue(OrderInfo orderInfo) {
        if (orderInfo.payDetail == null || orderInfo.payDetail.size()==0) {
            return "";
        }
        for (String[] entry : orderInfo.payDetail) {
            if (entry != null && entry.length >= 2) {
                if (TextUtils.equals("2", entry[0])) {
                    return entry[1];
                }
            }
        }
        return "";
    }

    /**
     * Starts the loading animation and sends the detail query, or just hides the overlay when
     * there is no order to query.
     */
    private void loadOrderDetail() {
        loadingAnimation.start();
        // Disabled so the retry control cannot send a second query while this one is running.
        loadingText.setEnabled(false);
        // Without an order no request is sent, so the overlay is hidden here instead of by a
        // callback.
        if (orderInfo == null) {
            loadingAnimation.stop();
            loadingWhiteText.setVisibility(View.GONE);
            loadingMain.setVisibility(View.GONE);
        } else {
            OrderMapRequest orderMapRequest = new OrderMapRequest();
            orderMapRequest.orderNo = orderInfo.orderNo;
            // The tag "queryOrderDetail" is what onNetError checks to tell this query from the
            // rating.
            sendRequest("queryOrderDetail", "https://api.example:19081/service/queryOrderDetail", JsonRequest.buildCommand("queryOrderDetail", orderMapRequest), OrderDetailResponse.class, ApiConstants.METHOD_POST);
        }
    }

    @Override
    public void onNetSuccess(NetworkResult networkResult) {
        // "addStarClass" is the rating result; every other tag is treated as the detail query.
        if (TextUtils.equals(networkResult.tag, "addStarClass")) {
            Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
            evaluateButton.setVisibility(View.GONE);
            // After the rating is accepted the bar is locked and the button hidden, so the same
            // order cannot be rated twice from this screen.
            orderRating.setIsIndicator(true);
        } else {
            loadingAnimation.stop();
            loadingWhiteText.setVisibility(View.GONE);
            loadingMain.setVisibility(View.GONE);
            // Cast matches the response class given to sendRequest in loadOrderDetail.
            OrderDetailResponse orderDetailResponse = (OrderDetailResponse) networkResult.data;
            bindOrderInfo(orderDetailResponse.detail);
            super.onNetSuccess(networkResult);
        }
    }

    @Override
    public void onNetError(NetworkResult networkResult) {
        // Only a failed detail query switches the overlay to the retry state; any other tag is the
        // rating request and only gets a toast.
        if (TextUtils.equals(networkResult.tag, "queryOrderDetail")) {
            showLoadFailed(networkResult.data.message);
        } else {
            Toast.makeText(this, "当前网络不太稳定，请稍候再评价", Toast.LENGTH_SHORT).show();
        }
        super.onNetError(networkResult);
    }

    @Override
    public void onNetFailure(NetworkResult networkResult) {
        // Any network failure, the rating request included, puts the overlay into the retry state.
        showLoadFailed(networkResult.errorMessage);
        super.onNetFailure(networkResult);
    }

    /**
     * Turns the loading overlay into a tappable retry control and shows the message as a toast.
     */
    private void showLoadFailed(String message) {
        loadingText.setText("点击刷新");
        loadingFailText.setVisibility(View.VISIBLE);
        // Replaces the animated drawable with a static image, so loadingAnimation still points to
        // the old drawable until onClick reads it again.
        loadingPic.setImageResource(R.drawable.ic_order_cancel);
        loadingText.setTextColor(Color.BLUE);
        loadingAnimation.stop();
        loadingText.setEnabled(true);
        loadingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetFinish(NetworkResult networkResult) {
        super.onNetFinish(networkResult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_phone:
                // The tag is set in bindOrderInfo and is null when the driver block was hidden.
                String phone = (String) v.getTag();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(OrderDetailActivity.this, "电话号码获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the exact value "0" blocks the call; null or any other canCall value
                    // opens the dialer.
                    if (TextUtils.equals(callStatus, "0")) {
                        Toast.makeText(this, "不能再联系司机了，如有需要请联系客服帮忙！", Toast.LENGTH_SHORT).show();
                    } else {
                        Uri number = Uri.parse("tel:" + phone);
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, number);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_evaluate_news:
                // Progress times the bar's step size gives the rating sent, e.g. a progress of 40
                // with a step of 0.1 gives 4.0.
                float rating = orderRating.getProgress();
                float stepSize = orderRating.getStepSize();
                rating = rating * stepSize;
                RateOrderRequest rateRequest = new RateOrderRequest();
                // Without an order the rating is sent with an empty order number.
                rateRequest.orderNo = orderInfo == null ? "" : orderInfo.orderNo;
                rateRequest.starClass = rating;
                sendRequest("addStarClass", "https://api.example:19081/service/addStarClass", JsonRequest.buildCommand("addStarClass", rateRequest), AddPushIdResponse.class, ApiConstants.METHOD_POST);
                break;
            case R.id.tv_loading_text:
                loadingFailText.setVisibility(View.GONE);
                // Restores the loading drawable and reads its animation again, because
                // showLoadFailed replaced the image.
                loadingPic.setImageResource(R.drawable.loading_drawable);
                loadingAnimation = (AnimationDrawable) loadingPic.getDrawable();
                loadingWhiteText.setVisibility(View.VISIBLE);
                loadingMain.setVisibility(View.VISIBLE);
                loadingText.setTextColor(this.getColor(R.color.colorPrimary));
                loadingAnimation.start();
                loadOrderDetail();
                break;
            default:
                break;
        }
    }


    /**
     * Null or empty values are shown as the placeholder text.
     */
    private String valueOrUnknown(String value) {
        if (TextUtils.isEmpty(value)) {
            return "未知";
        } else {
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the animation and removes the activity from the list it joined in initViews.
        loadingAnimation = null;
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

}
