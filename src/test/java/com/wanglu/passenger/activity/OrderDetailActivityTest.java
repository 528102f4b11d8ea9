/*
 * Opens the order detail screen for orders held by the test backend and checks what it renders,
 * then rates an unrated order and retries after a server error. Only the order number travels in
 * the intent's OrderInfo, so the screen must fetch everything else itself. The loading layer
 * turning GONE marks the end of that fetch, and the tests assert the fields only after it.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.OrderInfo;

import org.junit.Test;

import backend.Account;
import backend.Order;
import backend.Store;

public class OrderDetailActivityTest extends AppTest {

    private OrderDetailActivity open(String orderNo) {
        // The OrderInfo carries nothing but orderNo, so every field asserted below must come from
        // the screen's own request.
        OrderInfo order = new OrderInfo();
        order.orderNo = orderNo;
        return start(OrderDetailActivity.class,
                new Intent().putExtra("orderInfo", order));
    }

    private static String text(OrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTripAndRatesAnUnratedOrder() throws Exception {
        loginDemo();
        // Takes the third order in the store's iteration order; the assertions below depend on
        // that entry being a finished, unrated demo trip.
        Order order = backend.store.orders.values().toArray(new Order[0])[2];
        OrderDetailActivity screen = open(order.orderNo);
        View loading = screen.findViewById(R.id.rl_loading_main);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals("中关村软件园", text(screen, R.id.tv_trip_start_address));
        assertEquals("北京南站", text(screen, R.id.tv_trip_end_address));
        assertEquals("2016-05-12 08:41:00", text(screen, R.id.tv_start_time));
        // The screen is expected to show only the last eight characters of the order number.
        assertEquals(order.orderNo.substring(order.orderNo.length() - 8), text(screen, R.id.tv_order_no));
        assertEquals("已完成", text(screen, R.id.tv_order_state));
        assertEquals("5", text(screen, R.id.tv_coupons_value));
        assertEquals("王师傅", text(screen, R.id.tv_driver_name));
        assertEquals("京A12345 白色 大众朗逸", text(screen, R.id.tv_car_info));
        assertEquals("全程共行驶12.6公里,耗时24分钟", text(screen, R.id.tv_mil_time));

        ((RatingBar) screen.findViewById(R.id.rb_order_evaluate)).setRating(4f);
        View rate = screen.findViewById(R.id.btn_evaluate_news);
        rate.performClick();
        assertEquals("评价成功", waitForToast());
        assertEquals(View.GONE, rate.getVisibility());
        assertTrue(((RatingBar) screen.findViewById(R.id.rb_order_evaluate)).isIndicator());
        // The rating is checked on the backend's own order: status must become 12, and the star
        // value 4 is stored as a string.
        assertEquals(12, order.status);
        assertEquals(4f, Float.parseFloat(order.starClass), 0.01f);

        shadowOf(screen).clickMenuItem(1993);
        assertEquals(FeedbackActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsItsMessageAndRetryLoads() throws Exception {
        loginDemo();
        Account demo = backend.store.accounts.get(Store.DEMO_MOBILE);
        // The order is built for the demo account but not added to the store yet, so the first
        // load gets the order-not-found error and the loading text turns into the tap-to-refresh
        // prompt.
        Order later = Order.finished(demo, "2016-06-01", "望京SOHO", "三里屯", "30.00", null);
        OrderDetailActivity screen = open(later.orderNo);
        assertEquals("订单不存在", waitForToast());
        TextView retry = screen.findViewById(R.id.tv_loading_text);
        assertEquals("点击刷新", retry.getText().toString());

        // The order is added only now, so the retry succeeds where the first request failed.
        backend.store.add(later);
        retry.performClick();
        waitUntil(() -> screen.findViewById(R.id.rl_loading_main).getVisibility() == View.GONE);
        assertEquals("望京SOHO", text(screen, R.id.tv_trip_start_address));
    }
}
