/*
 * Drives the completed-order list against the in-process backend and checks paging, grouping,
 * detail navigation and pull-to-refresh. Fourteen finished March orders are added to the demo
 * account, which already holds two May orders and one April order, so there are seventeen in all.
 * The test waits for the first page and scrolls to the footer to load the second page. It then
 * reads every row's visible text through texts, which row makes available by scrolling and waiting
 * until the holder is bound. Finally it taps a row to check the detail intent, and refreshes by
 * stepping the Robolectric clock until the header animation settles.
 */
package com.wanglu.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wanglu.passenger.AppTest;
import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.OrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Account;
import backend.Order;
import backend.Store;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompletedOrderListActivityTest extends AppTest {

    /** The texts a row shows, joined. */
    static String texts(View view) {
        // An invisible view adds nothing, whether or not it is a group. A visible TextView adds
        // its text and a trailing space. A visible group adds its children's texts in child order,
        // and any other visible view adds nothing.
        if (view.getVisibility() != View.VISIBLE || view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until layout has bound the row, so the
        // scroll alone is not enough and the wait covers the asynchronous layout.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ordersUnderMonthLabelsPageByPageAndATapOpensTheDetail() throws Exception {
        loginDemo();
        Account demo = backend.store.accounts.get(Store.DEMO_MOBILE);
        for (int day = 1; day <= 14; day++) {
            backend.store.add(Order.finished(demo, String.format("2016-03-%02d", day), "起点" + day, "终点" + day, "20.00", null));
        }
        CompletedOrderListActivity screen = start(CompletedOrderListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        // 15 orders of 17 under 3 month labels, then the footer; reaching it loads page 2 into March.
        row(list, 18);
        // Page two brings the last two March orders. They join the existing March group without a
        // new label, so 19 + 2 = 21 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            shown.add(texts(row(list, i)).trim());
        }
        assertEquals("2016年5月", shown.get(0));
        assertEquals("05月12日 08:30 券抵扣5元 已完成 中关村软件园 北京南站", shown.get(1));
        // A completed order's state is coloured like on the detail screen, not greyed as closed.
        assertEquals(screen.getColor(R.color.colorPrimary), ((TextView) row(list, 1).findViewById(R.id.tv_order_state)).getCurrentTextColor());
        assertEquals("已完成且评价", shown.get(2).split(" ")[3]);
        assertEquals("2016年4月", shown.get(3));
        assertEquals("2016年3月", shown.get(5));
        // March is labelled once even though its orders arrived over two pages. The oldest order,
        // day 1, is the last order row (19), above the footer (20).
        assertEquals(1, Collections.frequency(shown, "2016年3月"));
        assertTrue(shown.get(19).contains("起点1 终点1"));
        assertEquals("已全部加载", shown.get(20));

        // Row 1 is the first May order. Its click must start OrderDetailActivity with the order
        // parcelled under "orderInfo".
        row(list, 1).performClick();
        Intent detail = waitForStarted(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderInfo order = detail.getParcelableExtra("orderInfo");
        assertEquals(backend.store.orders.values().toArray(new Order[0])[2].orderNo, order.orderNo);

        // Pull to refresh starts again from page 1 with the newest order on top.
        backend.store.add(Order.finished(demo, "2016-06-01", "望京SOHO", "三里屯", "30.00", null));
        PtrFrameLayout refresh = screen.findViewById(R.id.ptr_frame_layout);
        refresh.autoRefresh();
        // The header's scroller re-posts itself until the clock passes its end: step the clock until idle.
        for (long end = System.currentTimeMillis() + 10000; (refresh.isAutoRefresh() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end; ) {
            // Each pass moves the shadow clock by one 16 ms frame and runs one main-looper task.
            // The loop ends once auto-refresh is over and the looper is idle, or after ten seconds
            // so that a stuck animation cannot hang the test.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Refresh reloads only page one: 15 orders (one June, two May, one April, eleven March)
        // under 4 labels, plus the footer, gives 15 + 4 + 1 = 20.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("2016年6月", texts(row(list, 0)).trim());
        assertTrue(texts(row(list, 1)).contains("望京SOHO 三里屯"));
    }
}
