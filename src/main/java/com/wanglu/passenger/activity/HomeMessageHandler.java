/*
 * Dispatches push, location, map and timer messages to HomeActivity's home screen, keyed by
 * msg.what: 1001 is the client id, 2021 to 2032 are order and track pushes, 3001 to 3003 are
 * location and address lookups, and 4001 and 4004 are the wait countdown and resync. Most order
 * pushes first drop messages for another order through isOtherOrder, then those that arrive while
 * orderInProgress is false, and only then update the trip panel, markers, title and menu. Location
 * fixes and reverse-geocode results rebuild startPlace and publish it as
 * CustomApplication.currentPlace. Reverse-geocode results and map moves are ignored while
 * currentOrder is set.
 */
package com.wanglu.passenger.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.wanglu.passenger.R;
import com.wanglu.passenger.app.CustomApplication;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.Place;
import com.wanglu.passenger.bean.pushBean.DriverOrderBean;
import com.wanglu.passenger.bean.pushBean.EndTripBean;
import com.wanglu.passenger.bean.pushBean.PushBaseBean;
import com.wanglu.passenger.bean.pushBean.PushTrackInfoBean;
import com.wanglu.passenger.util.PassengerUtils;

/**
 * 消息处理
 *
 */

class HomeMessageHandler extends Handler{
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1001:
                // msg.obj is the push client id string.
                String clientId = (String) msg.obj;
                activity.addPushId(clientId);
                break;
            //司机已接单
            case 2021:
                //判断不是当前订单，则不在首页进行处理
                if(msg.obj != null && activity.isOtherOrder(((PushBaseBean) msg.obj).orderNo)) return;
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                DriverOrderBean driverOrderBean = (DriverOrderBean) msg.obj;
                // A null bean can get past both guards above, because the order check runs only on
                // a non-null payload; it is dropped here.
                if(driverOrderBean == null || TextUtils.isEmpty(driverOrderBean.orderNo)) return;
                // The trip panel replaces the call panel, nearby car markers are cleared and the
                // order is reloaded by its number.
                activity.showTripPanel();
                activity.clearCarMarkers();
                activity.needsOrderRefresh = true;
                activity.queryOrderDetail(driverOrderBean.orderNo);
                activity.showUserMarker();
                activity.orderStateText.setText(activity.getString(R.string.driver_order));
                activity.setTitle(activity.getString(R.string.waite_car));
                activity.orderMenuItem.setTitle(activity.getString(R.string.cancel_call_car));
                // Stops the wait countdown (4001) now that a driver has accepted.
                removeMessages(4001);
                break;
            //司机已取消
            case 2022:
                // A push with no payload is ignored. Otherwise the driver-cancelled screen opens
                // (calling again returns to request 92) and the stored order number is cleared.
                if(msg.obj == null) return;
                String orderNo = ((PushBaseBean)msg.obj).orderNo;
                Intent intent = new Intent(activity, UpdateCallCarActivity.class);
                intent.putExtra("orderNo", orderNo);
                activity.startActivityForResult(intent, 92);
                // The stored order number is cleared only after the intent has captured it.
                activity.clearUserOrderNo(orderNo);
                break;
            //司机已到达
            case 2023:
                //判断不是当前订单，则不在首页进行处理
                if(msg.obj == null || activity.isOtherOrder(((PushBaseBean) msg.obj).orderNo)) return;
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                activity.handlePushOrder(((PushBaseBean) msg.obj).orderNo);
                // Uses the driver position already in currentOrder when latitude, longitude and
                // heading are all present, each parsed as a float. Otherwise needsOrderRefresh is
                // set and the order is fetched again.
                if(activity.currentOrder != null && activity.currentOrder.driverLatitude != null
                        && activity.currentOrder.driverLongitude != null && activity.currentOrder.posDirection != null){
                    activity.placeCarAt(new LatLng(Float.parseFloat(activity.currentOrder.driverLatitude),
                            Float.parseFloat(activity.currentOrder.driverLongitude)),
                            Float.parseFloat(activity.currentOrder.posDirection));
                }else {
                    activity.needsOrderRefresh = true;
                    activity.queryOrderDetail(((PushBaseBean) msg.obj).orderNo);
                }
                activity.showUserMarker();
                activity.orderStateText.setText(activity.getString(R.string.driver_arrived));
                activity.orderMenuItem.setTitle(activity.getString(R.string.custom_service));
                // Stops the wait countdown, as in 2021.
                removeMessages(4001);
                break;
            //行程开始
            case 2024:
                //判断不是当前订单，则不在首页进行处理
                if(msg.obj == null || activity.isOtherOrder(((PushBaseBean) msg.obj).orderNo)) return;
                // Pushes are ignored while orderStatus is 9.
                if(activity.orderStatus == 9) return;
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                // Location updates stop once the trip starts, before the order is handled.
                activity.locationClient.stop();
                activity.handlePushOrder(((PushBaseBean) msg.obj).orderNo);
                activity.orderStateText.setText(activity.getString(R.string.trip_start));
                break;
            //计费结束
            case 2025:
                //判断不是当前订单，则不在首页进行处理
                if(msg.obj == null || activity.isOtherOrder(((PushBaseBean) msg.obj).orderNo)) return;
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                activity.handlePushOrder(((PushBaseBean) msg.obj).orderNo);
                activity.orderStateText.setText(activity.getString(R.string.charging_finish));
                break;
            //更新地址信息
            case 3001:
                BDLocation location = (BDLocation) msg.obj;
                // Fixes other than GPS, network or offline types are discarded, so a failed lookup
                // never moves the map or changes the city.
                if (location == null) return;
                if(location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation) return;
                activity.city = location.getCity();
                // The passenger's city is updated when the stored one is empty or different and
                // the fix supplies a non-empty city. For example, a stored empty city and a fix
                // naming a city calls updateCityForPassenger.
                if((TextUtils.isEmpty(activity.userInfo.cityName) || !TextUtils.equals(activity.userInfo.cityName, activity.city))
                            && !TextUtils.isEmpty(activity.city)){
                    activity.updateCityForPassenger();
                }
                LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                Log.d("position", "position = " + position);
                Log.d("position", "isLocation = " + activity.followingUser);
                // Both branches rebuild startPlace from the fix and publish it as
                // CustomApplication.currentPlace. Only the not-following branch moves the map,
                // clears car markers, fills the start field and re-queries nearby vehicles.
                if(!activity.followingUser){
                    activity.moveMapTo(position, 18, 100);
                    activity.startPlace = new Place();
                    activity.startPlace.province = location.getProvince();
                    activity.startPlace.city = location.getCity();
                    activity.startPlace.district = location.getDistrict();
                    activity.startPlace.location = position;
                    activity.startPlace.address = location.getAddrStr();
                    CustomApplication.currentPlace = activity.startPlace;
                    activity.clearCarMarkers();
                    activity.showUserMarker();
                    activity.startAddressText.setText(activity.startPlace.address);
                    activity.queryNearVehicles();
                }else {
                    activity.startPlace = new Place();
                    activity.startPlace.province = location.getProvince();
                    activity.startPlace.city = location.getCity();
                    activity.startPlace.district = location.getDistrict();
                    activity.startPlace.location = position;
                    activity.startPlace.address = location.getAddrStr();
                    CustomApplication.currentPlace = activity.startPlace;
                    activity.showUserMarker();
                }
                break;
            case 3002:
                ReverseGeoCodeResult reverseGeoCodeResult = (ReverseGeoCodeResult) msg.obj;
                // Geocode results never change the pickup while an order exists.
                if(activity.currentOrder != null || reverseGeoCodeResult == null) return;
                String from = "";
                // The first POI name becomes the pickup name. With no POI it falls back to the
                // previous startPlace address, which must be read before startPlace is replaced
                // below.
                if(reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() >= 1)
                    from = reverseGeoCodeResult.getPoiList().get(0).name;
                if (TextUtils.isEmpty(from)) from = activity.startPlace.address;
                activity.startPlace = new Place();
                activity.startPlace.location = reverseGeoCodeResult.getLocation();
                activity.startPlace.address = reverseGeoCodeResult.getAddress();
                activity.startPlace.city = reverseGeoCodeResult.getAddressDetail().city;
                activity.startPlace.name = from;
                activity.startPlace.district = reverseGeoCodeResult.getAddressDetail().district;
                activity.startPlace.province = reverseGeoCodeResult.getAddressDetail().province;
                // The field is left empty only when both the POI name and the previous address are
                // empty.
                String startAddress = TextUtils.isEmpty(from) ? "" : activity.startPlace.name;
                activity.startAddressText.setText(startAddress);

                // The city comes from geocoding only if no location fix has set one yet; the same
                // update rule as in 3001 then applies.
                if(TextUtils.isEmpty(activity.city)) {
                    activity.city = activity.startPlace.city;
                    if ((TextUtils.isEmpty(activity.userInfo.cityName) || !TextUtils.equals(activity.userInfo.cityName, activity.city))
                            && !TextUtils.isEmpty(activity.city)) {
                        activity.updateCityForPassenger();
                    }
                }
                activity.queryNearVehicles();
                break;
            //地图状态改变，反查地址
            case 3003:
                MapStatus mapStatus = (MapStatus) msg.obj;
                // Map moves are ignored while an order is loaded. Otherwise the new center is
                // reverse-geocoded and the locate icon animates.
                if(activity.currentOrder != null) return;
                LatLng target = mapStatus.target;
                activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_location_icon);
                activity.locateImage.startAnimation(animation);
                break;
            case 4001:
                // Each countdown tick also dismisses the trip prompt dialog.
                activity.updateWaitCountdown();
                PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                break;
            //推送重新上线，刷新行程状态
            case 4004:
                // Sent once when the push service is back online ("offLine"): the loaded order is
                // fetched again to catch up on missed pushes. Without one nothing is fetched.
                if(activity.currentOrder == null || activity.currentOrder.orderNo == null) return;
                activity.queryOrderDetail(activity.currentOrder.orderNo);
                break;
            //行程开始推送轨迹信息
            case 2031:
                PushTrackInfoBean tripGoOrderBean = (PushTrackInfoBean) msg.obj;
                Log.d("tripGoOrderBean","tripGoOrderBean"+tripGoOrderBean.driverLat+","+tripGoOrderBean.driverLon);
                // Drops pushes for other orders or with no usable position, then those that arrive
                // while orderInProgress is false.
                if(activity.isOtherOrder(tripGoOrderBean.orderNo) || tripGoOrderBean.getLatLng() == null) return;
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                activity.handlePushOrder(tripGoOrderBean.orderNo);
                activity.clearCarMarkers();
                // Headings are mirrored as 360 minus posDirection: a pushed heading of 90 gives
                // 270, and 0 gives 360.
                activity.animateCarTo(tripGoOrderBean.getLatLng(),
                        360.0F - tripGoOrderBean.getPosDirection());
                activity.showUserMarker();
                activity.orderMenuItem.setTitle(activity.getString(R.string.cancel_call_car));
                break;
            //行程结束推送轨迹信息
            case 2032:
                PushTrackInfoBean tripEndOrderBean = (PushTrackInfoBean) msg.obj;
                if(activity.isOtherOrder(tripEndOrderBean.orderNo) || tripEndOrderBean.getLatLng() == null)
                    return;
                // Location updates stop on any such push for this order, even if the
                // orderInProgress check turns it away below.
                if(activity.locationClient.isStarted())
                    activity.locationClient.stop();
                //判断在处理其他订单
                if(!activity.orderInProgress) return;
                activity.handlePushOrder(tripEndOrderBean.orderNo);

                Log.d("time","time = "+tripEndOrderBean.sumTimes);
                // sumTimes must parse as an int; it is shown as duration text.
                String duration = PassengerUtils.formatDuration(Integer.parseInt(tripEndOrderBean.sumTimes));
                activity.orderStateText.setText(String.format("耗时%s", duration));
                Log.d("time", "time = " + duration);

                // With the car position, car marker and user marker all present, the flag
                // alternates on each push: one push calls moveCarTo and clears forceCenter, the
                // next calls placeCarAt and sets it again. Any missing piece forces placeCarAt.
                if(activity.carPosition == null || activity.carMarker == null || activity.userMarker == null
                    || !activity.forceCenter){
                    activity.forceCenter = true;
                    activity.placeCarAt(tripEndOrderBean.getLatLng(),
                            360.0F - tripEndOrderBean.getPosDirection());
                }else {
                    activity.forceCenter = false;
                    activity.moveCarTo(tripEndOrderBean.getLatLng(),
                            360.0F - tripEndOrderBean.getPosDirection());
                }
                activity.orderMenuItem.setTitle(activity.getString(R.string.custom_service));
                activity.setTitle(activity.getString(R.string.trip_start));
                PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                break;
            //行程结束，结算费用
            case 2026:
                // Settles without the orderInProgress check, so it runs even when no order is
                // marked in progress.
                if(msg.obj == null || activity.isOtherOrder(((PushBaseBean)msg.obj).orderNo)) return;
                PassengerUtils.dismissDialogSafely(activity.tripPromptDialog);
                EndTripBean endTripBean = (EndTripBean) msg.obj;
                Intent detailIntent = new Intent(activity, TripDetailActivity.class);
                // With no loaded order, a bare OrderInfo carrying only the order number is sent to
                // the detail screen.
                if(activity.currentOrder == null){
                    activity.currentOrder = new OrderInfo();
                    activity.currentOrder.orderNo = endTripBean.orderNo;
                }
                detailIntent.putExtra("orderInfo", activity.currentOrder);
                detailIntent.putExtra("useCoupon", endTripBean.useCoupon);
                activity.startActivityForResult(detailIntent, 4);
                // The home screen goes idle and the order number is cleared only after the intent
                // has been built.
                activity.resetToIdle();
                activity.clearUserOrderNo(endTripBean.orderNo);
                break;
        }
        super.handleMessage(msg);
    }
}
