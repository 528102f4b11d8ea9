/*
 * Plays whole trips between the passenger home screen and a scripted driver on the test backend.
 * call() logs in, waits for the push id and start place, supplies a destination as the place
 * picker's result and calls a car. The driver helpers then push order events (accept, arrive,
 * start, track, stopMeter, end, cancel). Updates reach home asynchronously, so each test waits for
 * every event's effect before it asserts. The last test instead plays a second device that
 * registers its own push id under the same token.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.Place;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Account;
import backend.Order;
import backend.Store;

public class TripTest extends AppTest {

    private Account demo() {
        return backend.store.accounts.get(Store.DEMO_MOBILE);
    }

    /** Home after login, its push id registered, with a car called to 北京南站. */
    private HomeActivity call() throws Exception {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        // Both the registered push id and the known start place must be present before the
        // destination is picked and the car is called.
        waitUntil(() -> demo().pushId != null && home.startPlace != null);
        home.findViewById(R.id.tv_end_address).performClick();
        Place place = new Place();
        place.name = "北京南站";
        place.location = new LatLng(39.8716, 116.3853);
        // The destination tap starts a place picker that never runs here; its started intent is
        // answered directly with a Place for 北京南站.
        shadowOf(home).receiveResult(waitForStarted(home), Activity.RESULT_OK, new Intent().putExtra("place", place));
        home.findViewById(R.id.btn_call_car).performClick();
        // orderInProgress turning true is taken as the sign that the call request was answered.
        waitUntil(() -> home.orderInProgress);
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean at(com.baidu.mapapi.map.Marker marker, double lat, double lng) {
        // Positions match within 1e-4 degrees on each axis, because marker coordinates are doubles
        // that need not come back exactly as they were sent.
        return Math.abs(marker.getPosition().latitude - lat) < 1e-4 && Math.abs(marker.getPosition().longitude - lng) < 1e-4;
    }

    @Test
    public void theDriverAcceptsComesAndDrivesWhileHomeFollows() throws Exception {
        HomeActivity home = call();
        String no = home.userInfo.orderNo;
        backend.driver.accept(no);
        waitUntil(() -> home.currentOrder != null && home.carMarker != null);
        assertEquals("司机已接单", text(home, R.id.tv_order_state));
        assertEquals("王师傅  京A12345  白色 大众朗逸", text(home, R.id.tv_driver_info));
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom).getVisibility());

        // For a driver heading of 90 the car marker is expected to rotate to 270, which equals 360
        // − 90.
        backend.driver.track(no, 39.9160, 116.4035, 90);
        waitUntil(() -> at(home.carMarker, 39.9160, 116.4035));
        assertEquals(270, home.carMarker.getRotate(), 0.1);

        backend.driver.arrive(no);
        waitUntil(() -> text(home, R.id.tv_order_state).equals("司机已到达"));
        assertEquals("联系客服", home.orderMenuItem.getTitle().toString());
        backend.driver.start(no);
        waitUntil(() -> text(home, R.id.tv_order_state).equals("行程中"));
        backend.driver.track(no, 39.9000, 116.4000, 180);
        waitUntil(() -> at(home.carMarker, 39.9000, 116.4000));
        backend.driver.track(no, 39.8800, 116.3900, 180);
        // Once the trip has started the user marker follows the car as well, so both must reach
        // the last tracked point.
        waitUntil(() -> at(home.userMarker, 39.8800, 116.3900) && at(home.carMarker, 39.8800, 116.3900));
        // During the trip the state text becomes an elapsed-seconds counter, so it is matched by
        // pattern rather than by exact value.
        assertTrue(text(home, R.id.tv_order_state).matches("耗时\\d+秒"));
        assertEquals("行程中", home.getTitle().toString());

        backend.driver.stopMeter(no);
        waitUntil(() -> text(home, R.id.tv_order_state).equals("计费结束"));
    }

    @Test
    public void theTripEndsWithItsBillTheUserRatesAndHomeIsReadyAgain() throws Exception {
        HomeActivity home = call();
        String no = home.userInfo.orderNo;
        // The events are sent back to back without waiting, so home must process them in order to
        // reach the bill.
        backend.driver.accept(no);
        backend.driver.arrive(no);
        backend.driver.start(no);
        backend.driver.track(no, 39.8900, 116.3900, 180);
        backend.driver.stopMeter(no);
        // Ending with a coupon of 5 should make home open TripDetailActivity and reset itself for
        // a new call; the bill later shows a deduction of 5 yuan.
        backend.driver.end(no, "5");
        Intent bill = waitForStarted(home);
        assertEquals(TripDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_call_car).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_trip_state).getVisibility());
        assertNull(home.userInfo.orderNo);

        TripDetailActivity trip = start(TripDetailActivity.class, bill);
        waitUntil(() -> text(trip, R.id.tv_trip_money).length() > 0);
        Order order = backend.store.orders.get(no);
        assertEquals(order.money + "元", text(trip, R.id.tv_trip_money));
        assertEquals("优惠券抵扣5元", text(trip, R.id.tv_trip_coupon));
        // The expected stats are built from the stored order's own fields, so they hold whatever
        // distance and time the backend recorded.
        assertEquals("全程共行驶" + order.arriveLocalMiles + "公里,耗时" + order.arriveLocalTimes, text(trip, R.id.tv_trip_stats));

        trip.findViewById(R.id.btn_rate).performClick();
        // The rate button opens a dialog fragment; waiting until the fragment list is non-empty
        // ensures its view exists before the rating is set.
        waitUntil(() -> trip.getSupportFragmentManager().getFragments().size() > 0);
        View dialog = trip.getSupportFragmentManager().getFragments().get(0).getView();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4.5f);
        dialog.findViewById(R.id.tv_ok).performClick();
        waitUntil(trip::isFinishing);
        assertEquals(12, order.status);
        // The rating is stored as a string, so 4.5f must come back as "4.5".
        assertEquals("4.5", order.starClass);
    }

    @Test
    public void theDriverCancelsAndCallingAgainReturnsHomeReadyToCall() throws Exception {
        HomeActivity home = call();
        String no = home.userInfo.orderNo;
        backend.driver.accept(no);
        waitUntil(() -> home.currentOrder != null);
        backend.driver.cancel(no);
        // The driver's cancel makes home start a screen; the test runs UpdateCallCarActivity with
        // that intent and then feeds its result back to home through receiveResult.
        Intent cancelled = waitForStarted(home);
        UpdateCallCarActivity page = start(UpdateCallCarActivity.class, cancelled);
        assertEquals("订单号:" + no, text(page, R.id.tv_cancel_order_id));
        page.findViewById(R.id.btn_receive_order).performClick();
        shadowOf(home).receiveResult(cancelled, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertFalse(home.orderInProgress);
        assertNull(home.userInfo.orderNo);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_call_car).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_trip_state).getVisibility());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        loginDemo();
        HomeActivity home = start(HomeActivity.class);
        waitUntil(() -> demo().pushId != null);
        // the other device, logged in, registers its own push id
        HttpURLConnection other = (HttpURLConnection) new URL("https://api.example:19081/app/addPushId").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("{\"cmd\":\"addPushId\",\"token\":\"" + demo().token + "\",\"params\":{\"pushId\":\"other\"}}").getBytes());
        }
        // Reading the response makes sure the request was answered before the wait for the dialog
        // begins.
        other.getInputStream().close();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Confirming the notice must start LoginActivity and finish home.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
