/*
 * Updates HomeActivity's call-car screen from messages numbered 1 to 10: a push client id, a wait
 * timer, driver accepted and arrived, trip progress with the car's position, trip end, billing,
 * forced logout and an order-change screen. Each case reads or writes the activity's fields
 * directly, so it runs on the thread whose looper the handler was built on. Cases 3 and 4 cancel
 * the self-repeating case 2 timer, and case 6 clears currentOrder, which cases 4, 5 and 10
 * dereference. Cases 6 and 8 return early without calling super.handleMessage when their data is
 * missing.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.pushBean.DriverOrderBean;
import com.wanglu.passenger.bean.pushBean.EndTripBean;
import com.wanglu.passenger.bean.pushBean.PushBaseBean;
import com.wanglu.passenger.bean.pushBean.PushTrackInfoBean;
import com.wanglu.passenger.util.PassengerUtils;

class CopyMessageHandler extends Handler {

    /**
     * Drives the call-car, waiting, trip and forced-logout UI of HomeActivity by msg.what 1 to
     * 10.
     */
    final HomeActivity activity;

    CopyMessageHandler(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // msg.obj must be the push client id string; it is passed on to addPushId.
                String clientId = (String) msg.obj;
                activity.addPushId(clientId);
                break;
            //等待司机应答
            case 2:
                // Elapsed milliseconds since the order was submitted, measured from the activity's
                // submitTime.
                int msec = (int) (System.currentTimeMillis() - activity.submitTime);
                String waitTime = PassengerUtils.formatDuration(msec / 1000);
                activity.waitStateText.setText("正在等待司机应答,已等待" + waitTime);
                // Re-posts itself every second while at most 50 whole seconds have passed. At
                // 50999 ms, 50999 / 1000 = 50 and another tick is queued; at 51000 ms the text is
                // hidden and the activity returns to idle, so the wait lasts about 51 seconds.
                if (msec / 1000 <= 50) {
                    sendEmptyMessageDelayed(2, 1000);
                } else {
                    activity.waitStateText.setVisibility(View.GONE);
                    activity.resetToIdle();
                }
                // The trip prompt dialog is dismissed on every tick, not only on the last one.
                PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                break;

            //司机已接单
            case 3:
                DriverOrderBean driverOrderBean = (DriverOrderBean) msg.obj;
                // Order details are fetched by the accepted order number, and the panels switch
                // from the call-car bottom bar to the trip state.
                activity.queryOrderDetail(driverOrderBean.orderNo);
                activity.tripStateLayout.setVisibility(View.VISIBLE);
                activity.waitStateText.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                activity.orderStateText.setText("司机已接单,正在来接您,请耐心等待");
                activity.setTitle(activity.getString(R.string.waite_car));
                activity.orderMenuItem.setTitle(activity.getString(R.string.cancel_call_car));
                // Stops the pending wait tick so the timer cannot later reset an accepted order to
                // idle.
                removeMessages(2);
                break;
            //司机已到达
            case 4:
                activity.tripStateLayout.setVisibility(View.VISIBLE);
                activity.waitStateText.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                // Details are fetched again only when the loaded order lacks the start, the
                // destination or the driver phone; currentOrder must be non-null here.
                if(TextUtils.isEmpty(activity.currentOrder.fromAddr) || TextUtils.isEmpty(activity.currentOrder.toAddr)
                        || TextUtils.isEmpty(activity.currentOrder.driverPhone)){
                    PushBaseBean pushDriverArrivedBean = (PushBaseBean) msg.obj;
                    activity.queryOrderDetail(pushDriverArrivedBean.orderNo);
                }
                activity.orderStateText.setText("司机已到达,您随时可以上车");
                activity.orderMenuItem.setTitle(activity.getString(R.string.cancel_call_car));
                removeMessages(2);
                break;
            //行程中
            case 5:
                PushTrackInfoBean trackInfoBean = (PushTrackInfoBean) msg.obj;
                activity.tripStateLayout.setVisibility(View.VISIBLE);
                activity.waitStateText.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                if(TextUtils.isEmpty(activity.currentOrder.fromAddr) || TextUtils.isEmpty(activity.currentOrder.toAddr)
                        || TextUtils.isEmpty(activity.currentOrder.driverPhone)){
                    activity.queryOrderDetail(trackInfoBean.orderNo);
                }
                // sumTimes must parse as an int and is given to formatDuration, which case 2 feeds
                // with seconds. The mileage text is used only when both the duration and sumMiles
                // are non-empty.
                String duration = PassengerUtils.formatDuration(Integer.parseInt(trackInfoBean.sumTimes));
                if(TextUtils.isEmpty(duration) || TextUtils.isEmpty(trackInfoBean.sumMiles))
                    activity.orderStateText.setText(activity.getString(R.string.trip_start));
                else
                    activity.orderStateText.setText("已行驶" + trackInfoBean.sumMiles
                            + " , 耗时" + duration);
                // The car is moved only when both coordinates arrive; a missing heading defaults
                // to 0.
                if(!TextUtils.isEmpty(trackInfoBean.driverLat) && !TextUtils.isEmpty(trackInfoBean.driverLon)){
                    double latitude = Double.parseDouble(trackInfoBean.driverLat);
                    double longitude = Double.parseDouble(trackInfoBean.driverLon);
                    LatLng latLng = new LatLng(latitude, longitude);
                    float direction = 0;
                    if(!TextUtils.isEmpty(trackInfoBean.posDirection))
                        direction = Float.parseFloat(trackInfoBean.posDirection);
                    activity.placeCarAt(latLng, direction);
                }

                // During the trip the menu item offers customer service instead of cancelling.
                activity.orderMenuItem.setTitle(activity.getString(R.string.custom_service));
                activity.setTitle(activity.getString(R.string.trip_start));
                PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                break;
            //行程结束，显示行程详情
            case 6:
                // With no currentOrder the push is dropped and super.handleMessage is skipped.
                if(activity.currentOrder != null) {
                    EndTripBean endTripBean = (EndTripBean) msg.obj;
                    Intent intent = new Intent(activity, TripDetailActivity.class);
                    intent.putExtra("orderInfo", activity.currentOrder);
                    intent.putExtra("useCoupon",endTripBean.useCoupon);
                    // The trip detail screen is started for result with request code 4, the same
                    // code HomeMessageHandler uses for it.
                    activity.startActivityForResult(intent, 4);
                    activity.orderMenuItem.setTitle("");
                    activity.tripStateLayout.setVisibility(View.GONE);
                    activity.waitStateText.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.callCarButton.setVisibility(View.GONE);
                    // The destination field reverts to its prompt text and primary color so a new
                    // trip can be entered.
                    activity.endAddressText.setText(R.string.where_you_want_to);
                    int endColor = ContextCompat.getColor(activity, R.color.colorPrimary);
                    activity.endAddressText.setTextColor(endColor);
                    activity.setTitle(activity.getString(R.string.inter_call_car));
                    PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                    // currentOrder is cleared only after it has been put into the intent.
                    activity.currentOrder = null;
                    activity.locateImage.setVisibility(View.VISIBLE);
	                activity.callCarButton.setVisibility(View.VISIBLE);
                    break;
                }
                return;
            //行程结束计费
            case 7:
                activity.tripStateLayout.setVisibility(View.VISIBLE);
                activity.waitStateText.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                // Shows the billing state only, without fetching details or touching the menu.
                activity.orderStateText.setText("行程结束计费");
                break;

            case 8:
                // Places the car with heading 0 as soon as a driver position is pushed. Without
                // both coordinates the message is dropped before super.handleMessage.
                PushTrackInfoBean createOrderBean = (PushTrackInfoBean) msg.obj;
                if(!TextUtils.isEmpty(createOrderBean.driverLat) && !TextUtils.isEmpty(createOrderBean.driverLon)){
                    double latitude = Double.parseDouble(createOrderBean.driverLat);
                    double longitude = Double.parseDouble(createOrderBean.driverLon);
                    LatLng latLng = new LatLng(latitude, longitude);
                    activity.placeCarAt(latLng, 0);
                    activity.orderMenuItem.setTitle(activity.getString(R.string.cancel_call_car));
                    break;
                }
                return;
            //强制退出
            case 9:
                // Forced logout is handled entirely by the activity.
                activity.handleLoginNotice();
                break;
            case 10:
                Log.d("debug"," msg.what==10");
                Intent intent = new Intent(activity, UpdateCallCarActivity.class);
                // Requires a non-null currentOrder. toAddr is added only when non-empty, so the
                // receiver may find no such extra.
                intent.putExtra("orderNo",activity.currentOrder.orderNo);
                intent.putExtra("fromAddr",activity.currentOrder.fromAddr);
                if(!TextUtils.isEmpty(activity.currentOrder.toAddr))
                    intent.putExtra("toAddr",activity.currentOrder.toAddr);
                intent.putExtra("beginTime",activity.currentOrder.beginTime);
                // Request code 92 matches the one HomeMessageHandler uses when a driver cancels.
                activity.startActivityForResult(intent, 92);
                break;
        }
        super.handleMessage(msg);
    }
}
