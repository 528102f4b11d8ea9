/*
 * Shows a finished trip's fare, coupon line, distance and time, then lets the user rate the trip.
 * The order from the extras is used only for its number: onCreate sends queryOrderDetail, and the
 * reply replaces orderInfo and fills the three texts. The rate button opens a rating dialog whose
 * confirm sends addStarClass. Both replies come to onNetSuccess and are told apart by result.tag.
 * A successful rating ends the screen with RESULT_OK; errors only show a toast and leave the
 * screen open.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.assist.netWork.NetworkResult;
import android.aracy.support.bean.AddPushIdResponse;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.request.OrderMapRequest;
import com.wanglu.passenger.bean.request.RateOrderRequest;
import com.wanglu.passenger.bean.response.OrderDetailResponse;
import com.wanglu.passenger.constants.ApiConstants;
import com.wanglu.passenger.constants.ApiUrls;
import com.wanglu.passenger.fragment.RatingBarDialogFragment;
import com.wanglu.passenger.util.JsonRequest;
import com.wanglu.passenger.util.PassengerUtils;

/**
 * The end-of-trip bill, opened by Home when the trip ends (extras orderInfo, useCoupon): fare,
 * coupon, distance and time; the user rates the driver and goes back to Home (request 4).
 */
public class TripDetailActivity extends ToolBarActivity implements View.OnClickListener {

    private OrderInfo orderInfo;
    /**
     * Read as a string flag. Only "1" shows the coupon amount; anything else, null included, shows
     * the no-coupon text.
     */
    private String useCoupon;
    private TextView moneyText;
    private TextView couponText;
    private TextView statsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        setTitle(getString(R.string.trip_detail));
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        useCoupon = getIntent().getStringExtra("useCoupon");
        moneyText = (TextView) findViewById(R.id.tv_trip_money);
        couponText = (TextView) findViewById(R.id.tv_trip_coupon);
        statsText = (TextView) findViewById(R.id.tv_trip_stats);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        // Home passes the order as it last loaded it, before the fare: the detail is fetched again.
        OrderMapRequest request = new OrderMapRequest();
        // orderInfo must be in the extras, since its orderNo is read here directly.
        request.orderNo = orderInfo.orderNo;
        sendRequest("queryOrderDetail", ApiUrls.queryOrderDetailUrl, JsonRequest.buildCommand("queryOrderDetail", request),
                OrderDetailResponse.class, ApiConstants.METHOD_POST);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new dialog, and a rating is sent only when the user confirms it.
        RatingBarDialogFragment dialog = RatingBarDialogFragment.newInstance(getString(R.string.trip_rate_title));
        dialog.setOkListener(new RatingBarDialogFragment.RatingClickListener() {
            @Override
            public void onButtonClick(RatingBarDialogFragment dialog, View button, float rating) {
                RateOrderRequest request = new RateOrderRequest();
                // Before the detail arrives, this is still the order from the extras; after that,
                // it is the fetched one.
                request.orderNo = orderInfo.orderNo;
                request.starClass = rating;
                sendRequest("addStarClass", ApiUrls.addStarClassUrl, JsonRequest.buildCommand("addStarClass", request),
                        AddPushIdResponse.class, ApiConstants.METHOD_POST);
            }
        });
        PassengerUtils.showDialogSafely(getSupportFragmentManager(), dialog);
    }

    @Override
    public void onNetSuccess(NetworkResult result) {
        // The tags match the names passed to sendRequest in onCreate and in the rating listener.
        if (TextUtils.equals(result.tag, "queryOrderDetail")) {
            orderInfo = ((OrderDetailResponse) result.data).detail;
            moneyText.setText(getString(R.string.trip_money, orderInfo.money));
            couponText.setText(TextUtils.equals(useCoupon, "1")
                    ? getString(R.string.trip_coupon, PassengerUtils.getPaymentText(orderInfo)) : getString(R.string.trip_no_coupon));
            statsText.setText(getString(R.string.trip_stats, orderInfo.arriveLocalMiles, orderInfo.arriveLocalTimes));
        } else if (TextUtils.equals(result.tag, "addStarClass")) {
            Toast.makeText(this, R.string.trip_rated, Toast.LENGTH_SHORT).show();
            // The caller gets RESULT_OK only after the rating request succeeds; leaving by the
            // back arrow sets no result here.
            setResult(RESULT_OK);
            finish();
        }
        super.onNetSuccess(result);
    }

    @Override
    public void onNetError(NetworkResult result) {
        // Covers either request. A failed detail leaves the texts as the layout has them, and a
        // failed rating keeps the screen open so the user can rate again.
        Toast.makeText(this, result.data.message, Toast.LENGTH_SHORT).show();
        super.onNetError(result);
    }

    @Override
    public void onNetFailure(NetworkResult result) {
        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        super.onNetFailure(result);
    }
}
