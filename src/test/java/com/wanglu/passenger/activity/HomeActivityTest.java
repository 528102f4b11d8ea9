/*
 * Drives the home map screen with Robolectric and the in-process backend. open logs the demo user
 * in and builds HomeActivity through a controller kept in homeScreen so tests can pause and resume
 * it. It then waits for car markers, nearby pickups and the city update. The tests cover the
 * starting position and heading, destination search with history, calling and cancelling a car, a
 * nickname change surviving a call, the prompt when no destination is chosen, and side-menu
 * navigation. pick fakes a search result, and row lays out a list so its holders exist.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.AppConfig;
import com.wanglu.passenger.bean.Place;
import com.wanglu.passenger.history.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.HashSet;

import backend.Account;
import backend.Order;
import backend.Store;

public class HomeActivityTest extends AppTest {

    /**
     * Set by open and used by tests that pause and resume the screen around other activities.
     */
    private ActivityController<HomeActivity> homeScreen;

    private HomeActivity open() throws Exception {
        loginDemo();
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // All three startup results must be in before a test acts, or its assertions would race
        // the first requests.
        waitUntil(() -> home.carMarkers.size() > 0 && home.poiInfos.size() > 0
                && backend.received.contains("updateCityForPassenger"));
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row's view, after laying the list out as the screen would. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1000 by 1500 so that rows get bound. A
        // position that does not fit in that area still has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(HomeActivity home, int view, String name, double lat, double lng) throws Exception {
        // Clicks the address field, takes the search intent it started and answers it with
        // RESULT_OK and a Place under "place", without running the search screen.
        home.findViewById(view).performClick();
        Intent search = waitForStarted(home);
        Place place = new Place();
        place.name = name;
        place.location = new LatLng(lat, lng);
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", place));
    }

    @Test
    public void opensAtTheDevicesPositionWithCityCarsAndPickups() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor is registered before the screen opens, so the screen finds it
        // and listens for heading events.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        HomeActivity home = open();
        LatLng centre = ((MapView) home.findViewById(R.id.map_view)).getMap().getMapStatus().target;
        assertEquals(39.915, centre.latitude, 1e-9);
        assertEquals(116.404, centre.longitude, 1e-9);
        assertEquals("天安门广场", text(home, R.id.tv_start_address));
        assertEquals("北京市", backend.store.accounts.get(Store.DEMO_MOBILE).cityName);
        assertEquals(3, home.carMarkers.size());
        ListView pickups = (ListView) home.findViewById(R.id.lv_nearby_poi);
        assertTrue(pickups.getAdapter().getCount() >= 3);
        assertEquals("故宫博物院", pickups.getAdapter().getItem(1));
        // Every nearby pickup name appears only once.
        assertEquals(new HashSet<>(home.poiNames).size(), home.poiNames.size());

        // heading east: the marker turns by 180 - 90
        float half = (float) Math.sqrt(0.5);
        // With x and y zero and z equal to minus w, the quaternion is a pure 90-degree turn about
        // the vertical axis. The marker's rotation is checked to within one degree.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, -half, half}).build());
        assertEquals(90, home.userMarker.getRotate(), 1);
    }

    @Test
    public void picksADestinationBySearchAndKeepsItInTheHistory() throws Exception {
        HomeActivity home = open();
        // This test runs the real search screen with the started intent, unlike pick.
        home.findViewById(R.id.tv_end_address).performClick();
        Intent search = waitForStarted(home);
        SearchPlaceActivity page = start(SearchPlaceActivity.class, search);
        ((EditText) page.findViewById(R.id.et_search)).setText("大剧院");
        // The wait also covers the place's detail, which fills the address row read next.
        waitUntil(() -> page.places.size() == 1 && page.places.get(0).detail != null);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_places);
        View first = row(list, 0);
        assertEquals("西长安街2号", ((TextView) first.findViewById(R.id.tv_place_address)).getText().toString());
        first.performClick();
        assertTrue(page.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the page's
        // result code and intent are handed to home explicitly.
        shadowOf(home).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("国家大剧院", text(home, R.id.tv_end_address));

        // Reopened with an empty query, the search screen lists history first, and the place
        // picked above is row 0.
        SearchPlaceActivity again = start(SearchPlaceActivity.class, search);
        View remembered = row((RecyclerView) again.findViewById(R.id.rv_places), 0);
        assertEquals("国家大剧院", ((TextView) remembered.findViewById(R.id.tv_place_name)).getText().toString());
    }

    @Test
    public void callsACarWaitsAndCancelsWithAReason() throws Exception {
        AppConfig config = new AppConfig();
        config.passengerCancelList = new String[]{"行程有变", "司机太远"};
        UserStore.saveAppConfig(config);
        HomeActivity home = open();
        pick(home, R.id.tv_end_address, "北京南站", 39.8716, 116.3853);
        home.findViewById(R.id.btn_call_car).performClick();
        waitUntil(() -> home.orderInProgress);
        // reduce keeps the last order in the store's iteration order, which is the one just
        // submitted.
        Order order = backend.store.orders.values().stream().reduce((first, last) -> last).get();
        assertEquals(1, order.status);
        assertEquals("天安门广场", order.fromAddr);
        assertEquals("北京南站", order.toAddr);
        assertTrue(order.orderNo.length() >= 8);
        assertEquals("正在等待司机应答,已等待0秒", text(home, R.id.tv_wait_state));
        // A real second and a second of main-looper time both pass, so the wait counter moves past
        // 0 whichever clock it reads. The pattern accepts 1 to 9 seconds.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(home, R.id.tv_wait_state).matches("正在等待司机应答,已等待[1-9]秒"));

        // Cancelling goes through the order menu item. Its dialog lists the reasons from the
        // AppConfig saved before open, so row 1 is "司机太远".
        home.onOptionsItemSelected(home.orderMenuItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        row(reasons, 1).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("已取消叫车", waitForToast());
        assertEquals(2, order.status);
        assertEquals("司机太远", order.cancelReason);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_call_car).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_wait_state).getVisibility());
        // Once no order is in progress, the menu item's title is empty and the call button is
        // back.
        assertEquals("", home.orderMenuItem.getTitle().toString());
    }

    @Test
    public void nicknameChangedOnTheProfileStaysAfterACarIsCalled() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.iv_head).performClick();
        Intent profileIntent = waitForStarted(home);
        // Home is paused while the profile screen is in front and resumed afterwards, as Android
        // would do, so its resume path runs.
        homeScreen.pause();
        UserInfoActivity profile = start(UserInfoActivity.class, profileIntent);
        profile.findViewById(R.id.rl_update_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account_name)).setText("小王");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The nickname is saved only after the backend answers, hence the wait.
        waitUntil(() -> "小王".equals(UserStore.getUser().nickName));
        homeScreen.resume();

        pick(home, R.id.tv_end_address, "北京南站", 39.8716, 116.3853);
        home.findViewById(R.id.btn_call_car).performClick();
        waitUntil(() -> home.orderInProgress);
        // A further pause and resume while an order is in progress must still leave the new
        // nickname both in the saved user and on screen.
        homeScreen.pause().resume();
        assertEquals("小王", UserStore.getUser().nickName);
        assertEquals("小王", text(home, R.id.tv_name));
    }

    @Test
    public void callingWithoutADestinationPromptsAndSendsNothing() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.btn_call_car).performClick();
        waitUntil(() -> home.tripPromptDialog.isAdded());
        Dialog prompt = home.tripPromptDialog.getDialog();
        assertEquals("请先选择上车地点和目的地", ((TextView) prompt.findViewById(R.id.tv_message)).getText().toString());
        // The pause and a trivially true waitUntil give a wrongly sent request time to arrive
        // before asserting that submitOrder was never received.
        Thread.sleep(200);
        waitUntil(() -> true);
        assertFalse(backend.received.contains("submitOrder"));
    }

    @Test
    public void sideMenuShowsTheUserOpensEachEntryAndLogsOut() throws Exception {
        HomeActivity home = open();
        Account demo = backend.store.accounts.get(Store.DEMO_MOBILE);
        assertEquals(demo.nickName, text(home, R.id.tv_name));
        home.findViewById(R.id.tv_connect_us).performClick();
        Intent contact = waitForStarted(home);
        assertEquals(WebViewActivity.class.getName(), contact.getComponent().getClassName());
        // The contact entry opens the web view with webviewType 2.
        assertEquals(2, contact.getIntExtra("webviewType", 0));
        // entries and screens are paired by index, so a new menu entry needs its screen class at
        // the same position.
        int[] entries = {R.id.tv_completed_orders, R.id.tv_coupon, R.id.tv_message_center, R.id.tv_invite_friends,
                R.id.tv_feedback, R.id.iv_head};
        Class<?>[] screens = {CompletedOrderListActivity.class, WalletActivity.class, MessageCenterActivity.class,
                com.wanglu.passenger.wxapi.WXEntryActivity.class, FeedbackActivity.class, UserInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), waitForStarted(home).getComponent().getClassName());
        }

        // Logging out asks for confirmation. The positive button starts login and finishes home.
        home.findViewById(R.id.tv_exist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
